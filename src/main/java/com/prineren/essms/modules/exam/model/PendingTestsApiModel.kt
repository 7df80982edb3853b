/*
 * Maps the pending-tests JSON response for Gson. The outer class holds the list found under the
 * "PendingTest" key, and each nested entry binds one test's JSON keys to typed properties.
 */
package com.prineren.essms.modules.exam.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection, so Kotlin's non-null types are not checked at parse time.
 */
data class PendingTestsApiModel(@SerializedName("PendingTest") val pendingTest: List<PendingTest>) {
    /**
     * The annotation string, not the property name, selects the JSON key; for example,
     * "screenswitchingcount" fills screenSwitchCount. Properties marked nullable become null when
     * their key is absent.
     */
    data class PendingTest(
        @SerializedName("ActiveFrom") val activeFrom: String,
        @SerializedName("ActiveUpto") val activeUpto: String,
        @SerializedName("AllowUpload") val allowUpload: Boolean,
        @SerializedName("AttemptID") val attemptID: Int,
        @SerializedName("ClassSection") val classSection: String,
        @SerializedName("DurationInMin") val durationInMin: Int,
        @SerializedName("QuizName") val quizName: String,
        @SerializedName("SessionName") val sessionName: String,
        @SerializedName("SubjectName") val subjectName: String,
        @SerializedName("TestDescription") val testDescription: String,
        @SerializedName("TestID") val testID: Int,
        @SerializedName("TestName") val testName: String,
        @SerializedName("TestURL") val testURL: String?,
        @SerializedName("PhotoUploadTime") val photoUploadTime: Int?,
        @SerializedName("PhotoClickSeconds") val photoClickedSeconds: Int?,
        @SerializedName("CheatingProtection") val cheatingProtection: Int?,
        @SerializedName("MCQSubmitButton") val mcqSubmitButton: Int?,
        @SerializedName("screenswitchingcount") val screenSwitchCount: Int?,
        @SerializedName("screensharing") val screenSharing: Int?
    )

}
