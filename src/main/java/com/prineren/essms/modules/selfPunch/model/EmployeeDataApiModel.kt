package com.prineren.essms.modules.selfPunch.model

import com.google.gson.annotations.SerializedName

/**
 * The signed-in staff member's employee record.
 */
data class EmployeeDataApiModel(
    @SerializedName("EmployeeId") val employeeId: String,
    @SerializedName("EmployeeName") val employeeName: String
)
