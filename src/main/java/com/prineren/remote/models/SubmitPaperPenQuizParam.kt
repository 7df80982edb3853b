/*
 * Holds the user, attempt, device and authentication ids of a paper pen quiz submission, all
 * Strings.
 */
package com.prineren.remote.models

data class SubmitPaperPenQuizParam(
    val userID: String,
    val attemptID: String,
    val deviceId: String,
    val authenticationID: String
)
