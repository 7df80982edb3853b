/*
 * Carries the values an online class request takes, every one a non-null String: session ids,
 * class placement, topic, link, userName and password, date, and from and to times.
 */
package com.prineren.remote.models

data class AddOnlineClassParams(
    val userId: String,
    val deviceId: String,
    val authenticationId: String,
    val sessionId: String,
    val streamId: String,
    val classId: String,
    val sectionId: String,
    val subjectId: String,
    val topicName: String,
    val onlineClassLink: String,
    val userName: String,
    val password: String,
    val classDate: String,
    val fromTime: String,
    val toTime: String,
    val studentId: String,
    val groupId: String
)
