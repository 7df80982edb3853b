/*
 * Shows one student row with name, admission number and a present/absent button, and reports each
 * status the button shows to a shared listener, along with the row's adapter position. Binding
 * paints the button from the item's status, and a click paints the opposite status. Both paths go
 * through markPresent or markAbsent, which restyle the button, set its label and notify the
 * listener.
 */
package com.prineren.essms.modules.attendance.teacher

import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.prineren.core.BaseViewHolder
import com.prineren.core.RecyclerViewListItem
import com.prineren.essms.R
import com.prineren.essms.modules.attendance.model.MarkAttendanceUserItem
import com.prineren.remote.models.AttendanceStatus
import com.prineren.shared.utils.inflate

class MarkAttendanceUserViewHolder(
    parent: ViewGroup,
    private val listeners: MarkUserAttendanceListeners
) : BaseViewHolder(parent.inflate(R.layout.mark_attendance_user_view_holder_item)) {
    override fun bindView(item: RecyclerViewListItem) {
        item as MarkAttendanceUserItem
        itemView.findViewById<TextView>(R.id.mark_attendance_user_name_tv).text =
            item.name
        itemView.findViewById<TextView>(R.id.mark_attendance_admission_no_tv).text =
            item.admissionNumber
        // Painting during bind also calls the listener, so every bind reports the row's current
        // status for its position.
        if (item.status == AttendanceStatus.P) markPresent() else markAbsent()

        itemView.findViewById<Button>(R.id.mark_attendance_status_btn)
            .setOnClickListener {
                // The choice reads item.status when the click happens, so the toggle follows
                // whatever the item holds at that moment.
                if (item.status == AttendanceStatus.P)
                    markAbsent()
                else
                    markPresent()
            }
    }

    private fun markPresent() {
        itemView.findViewById<Button>(R.id.mark_attendance_status_btn)
            .setBackgroundResource(R.drawable.present_marked_bg)
        itemView.findViewById<Button>(R.id.mark_attendance_status_btn).text =
            AttendanceStatus.P.toString()
        listeners.markAttendance(AttendanceStatus.P, adapterPosition)
    }

    private fun markAbsent() {
        itemView.findViewById<Button>(R.id.mark_attendance_status_btn)
            .setBackgroundResource(R.drawable.absent_marked_bg)
        itemView.findViewById<Button>(R.id.mark_attendance_status_btn).text =
            AttendanceStatus.A.toString()
        listeners.markAttendance(AttendanceStatus.A, adapterPosition)
    }

    /**
     * Receiver for status changes; position is the holder's adapterPosition at the moment of the
     * call.
     */
    interface MarkUserAttendanceListeners {
        fun markAttendance(status: AttendanceStatus, position: Int)
    }
}
