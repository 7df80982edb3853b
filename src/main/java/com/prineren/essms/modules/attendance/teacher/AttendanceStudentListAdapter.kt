package com.prineren.essms.modules.attendance.teacher

import com.prineren.core.BaseAdapter

/**
 * Adapter of the student attendance rows (view type 35).
 */
class AttendanceStudentListAdapter(
    private val listeners: MarkAttendanceUserViewHolder.MarkUserAttendanceListeners
) : BaseAdapter() {
    init {
        initDelegates()
    }

    override fun initDelegates() {
        delegates[35] = MarkAttendanceUserDelegate(listeners)
    }
}
