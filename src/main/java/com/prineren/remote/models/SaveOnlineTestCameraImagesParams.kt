/*
 * Holds the session ids and attemptID for saving online test camera images, all Strings.
 */
package com.prineren.remote.models

data class SaveOnlineTestCameraImagesParams(
    val userID: String,
    val attemptID: String,
    val deviceId: String,
    val authenticationID: String
)
