/*
 * Holds the values for closing a task, all Strings: session ids, schoolId, taskId, remarks and
 * status.
 */
package com.prineren.remote.models

data class CloseTaskParams(
    val userId: String,
    val deviceId: String,
    val authenticationId: String,
    val schoolId: String,
    val remarks: String,
    val taskId: String,
    val status: String
)
