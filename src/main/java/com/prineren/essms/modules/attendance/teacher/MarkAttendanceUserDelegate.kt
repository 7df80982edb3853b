/*
 * Creates a MarkAttendanceUserViewHolder for each new row and hands every holder the same
 * listeners object, so all status changes reach one receiver.
 */
package com.prineren.essms.modules.attendance.teacher

import android.view.ViewGroup

import com.prineren.core.BaseDelegate

class MarkAttendanceUserDelegate(private val listeners: MarkAttendanceUserViewHolder.MarkUserAttendanceListeners) :
    BaseDelegate() {
    override fun onCreateViewHolder(parent: ViewGroup): MarkAttendanceUserViewHolder {
        return MarkAttendanceUserViewHolder(parent, listeners)
    }
}
