package com.prineren.remote.models

/**
 * One request form for both reading a class+section's attendance (saveStudents = null) and saving
 * it (saveStudents = the JSON array of SaveStudentsModel).
 */
data class GetAttendanceStudentListGetRequestParam(
    val userId: String,
    val deviceId: String,
    val authenticationId: String,
    val schoolId: String,
    val userTypeId: String,
    val classId: String,
    val sectionId: String,
    val attendanceDate: String,
    val saveStudents: String?
) {
    // No caller knows the session; the server takes the current one when it is empty.
    val sessionId: String? = null

    /**
     * One student's mark as the server reads it: Gson writes {"id":"12","st":"P"}.
     */
    data class SaveStudentsModel(val id: String, var st: AttendanceStatus)
}
