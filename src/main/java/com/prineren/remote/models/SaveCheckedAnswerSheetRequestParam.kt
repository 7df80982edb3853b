/*
 * Holds the values for saving a checked answer sheet, all Strings: session ids, attemptId,
 * recordId, fileId and fullFileName.
 */
package com.prineren.remote.models

data class SaveCheckedAnswerSheetRequestParam(
    val userId: String,
    val attemptId: String,
    val deviceId: String,
    val authenticationId: String,
    val recordId: String,
    val fileId: String,
    val fullFileName: String
)
