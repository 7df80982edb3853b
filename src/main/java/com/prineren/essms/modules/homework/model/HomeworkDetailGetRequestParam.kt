package com.prineren.essms.modules.homework.model

/**
 * udId is the device id, actId the authentication id, id the homework's id.
 */
data class HomeworkDetailGetRequestParam(
    val userId: String,
    val udId: String,
    val actId: String,
    val studentId: String,
    val userType: String,
    val id: String
)
