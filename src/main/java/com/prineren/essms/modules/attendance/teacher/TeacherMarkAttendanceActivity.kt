/*
 * Hosts the teacher attendance flow in one container. It starts with the class and section picker.
 * Once a class-section extra arrives through onClassSectionSelected, it swaps in the student list
 * built for that extra, so both screens share the same container.
 */
package com.prineren.essms.modules.attendance.teacher

import android.os.Bundle

import com.prineren.core.BaseActivity
import com.prineren.essms.R
import com.prineren.essms.navigation.MarkAttendanceStudentExtra
import com.prineren.shared.utils.addFragment
import com.prineren.shared.utils.replaceFragment

class TeacherMarkAttendanceActivity : BaseActivity(), MarkAttendanceContract {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_mark_attendance)
        // A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null) init()
    }

    private fun init() {
        addFragment(
            this,
            ClassSectionAttendanceFragment.get(),
            R.id.mark_attendance_container
        )
    }

    override fun onClassSectionSelected(extra: MarkAttendanceStudentExtra) {
        // The new fragment's own title is passed to replaceFragment along with the shared
        // container id.
        with(AttendanceStudentListFragment.get(extra)) {
            replaceFragment(
                this@TeacherMarkAttendanceActivity,
                this,
                R.id.mark_attendance_container,
                this.title
            )
        }
    }
}
