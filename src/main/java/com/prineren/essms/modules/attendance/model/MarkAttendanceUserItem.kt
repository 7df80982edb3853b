package com.prineren.essms.modules.attendance.model

import com.prineren.core.RecyclerViewListItem
import com.prineren.remote.models.AttendanceStatus

/**
 * One student row of the mark attendance list. The student id identifies the row; equality over
 * all fields (status included) tells DiffUtil when its content changed.
 */
data class MarkAttendanceUserItem(
    val name: String,
    val studentId: String,
    val admissionNumber: String,
    val imageUrl: String,
    var status: AttendanceStatus
) : RecyclerViewListItem {
    override fun getUnique(): Any = studentId

    // View type of a student attendance row (MarkAttendanceUserDelegate)
    override fun getViewType() = 35
}
