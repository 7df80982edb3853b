package com.prineren.essms.modules.attendance.model

data class AttendanceSectionsGetRequestParam(
    val userId: String,
    val deviceId: String,
    val authenticationId: String,
    val classId: String
)
