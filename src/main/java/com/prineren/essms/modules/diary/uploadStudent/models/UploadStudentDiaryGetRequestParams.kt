/*
 * Request fields for a diary upload, all strings; employeeId carries comma-joined ids and
 * replyRequired carries "true" or "false".
 */
package com.prineren.essms.modules.diary.uploadStudent.models

data class UploadStudentDiaryGetRequestParams (
    val userId:String,
    val studentId:String,
    val deviceId:String,
    val authenticationId:String,
    val schoolId:String,
    val description:String,
    val employeeId:String,
    val replyRequired:String,
    val fileName: String? = null)
