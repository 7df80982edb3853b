package com.prineren.essms.modules.attendance.model

import com.google.gson.annotations.SerializedName

/**
 * ["MarkAttendance"] when the teacher may mark the class+section asked about, empty otherwise.
 */
data class MarkAttendancePermissionApiModel(
    @SerializedName("Permissions") val permissions: List<String>
)
