package com.prineren.essms.modules.attendance.model

data class AttendanceClassGetRequestParam(
    val userId: String,
    val deviceId: String,
    val authenticationId: String
)
