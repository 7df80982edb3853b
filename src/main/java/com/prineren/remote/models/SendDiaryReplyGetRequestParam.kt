/*
 * Holds the values for sending a diary reply, all Strings, so flags such as replyRequired and
 * isParent are text too.
 */
package com.prineren.remote.models

data class SendDiaryReplyGetRequestParam(
    val userId: String,
    val studentId: String,
    val deviceId: String,
    val authenticationId: String,
    val schoolId: String,
    val detail: String,
    val replyRequired: String,
    val fileName: String,
    val diaryUploadId: String,
    val isParent: String
)
