/*
 * Callback a host implements to receive the chosen class, section and date.
 */
package com.prineren.essms.modules.attendance.teacher

import com.prineren.essms.navigation.MarkAttendanceStudentExtra

interface MarkAttendanceContract {
    fun onClassSectionSelected(extra: MarkAttendanceStudentExtra)
}
