package com.prineren.essms.navigation

import com.prineren.essms.modules.homework.model.UploadedHomeworkItem
import java.io.Serializable

/**
 * The class, section and date (yyyy-MM-dd) whose students are listed for marking attendance.
 */
data class MarkAttendanceStudentExtra(
    val classId: String,
    val sectionId: String,
    val attendanceDate: String
) : Serializable

/**
 * Says whether the upload screen adds a new item or edits an existing one.
 */
enum class CrudExtra {
    Create,
    Update
}

/**
 * isForced is true when the server ended the session (the user is told so), false when the user
 * chose to log out.
 */
data class LogoutExtra(val isForced: Boolean)

/**
 * Not Serializable, unlike AddSelfPunchExtra, so it cannot go into an intent extra as it stands.
 */
data class HomeworkDetailExtra(val homeworkId: String)

data class UploadHomeworkExtra(
    val homeworkId: String,
    val crud: CrudExtra,
    val homework: UploadedHomeworkItem?
)

/**
 * Passed to AddSelfPunchActivity in its intent (Navigator.ADD_SELF_PUNCH_EXTRA), so it is
 * Serializable.
 */
data class AddSelfPunchExtra(val employeeId: String) : Serializable
