/*
 * Holds the values for saving attempted questions, all Strings: session ids, recordId, marks and
 * attempted.
 */
package com.prineren.remote.models

data class SaveAttemptedQuestionsGetRequestParams(
    val userId: String,
    val deviceId: String,
    val authenticationId: String,
    val recordId: String,
    val marks: String,
    val attempted: String
)
