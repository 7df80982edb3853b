/*
 * Holds one exam's display data as an immutable value and plugs it into a RecyclerView list by
 * implementing RecyclerViewListItem.
 */
package com.prineren.essms.modules.exam.model

import com.prineren.core.RecyclerViewListItem

data class ExamGridItem(

    val attemptId: String,

    val title: String,

    val subjectName: String,

    val duration: String,

    val detail: String,

    val activeDate: String,

    val link: String,

    val allowUpload: Boolean,

    val isSecurityAllowed: Boolean,

    val monitorStudentTimeInSeconds: Int,

    val reviewTimeInMin: Int,

    val showMcqButton: Boolean,

    val screenSwitchCount: Int,

    val canCaptureScreen: Boolean,

    val totalMarks: String,

    val obtainedMarks: String,

    val testStatus: String,


    ): RecyclerViewListItem {
    /**
     * Returns the item itself; as a data class its equals compares all seventeen fields, not only
     * attemptId.
     */
    override fun getUnique(): ExamGridItem {
        return this
    }

    /**
     * Every instance returns the same constant, so all exam grid items share one view type.
     */
    override fun getViewType(): Int {
        return 13
    }
}
