package com.prineren.essms.modules.homework.model

import com.prineren.core.RecyclerViewListItem
import com.prineren.essms.common.views.photoitem.PhotoItem

/**
 * A homework as uploaded by a teacher, read back for editing.
 */
data class UploadedHomeworkItem(
    val id: String,
    val streamId: String,
    val classId: String,
    val subjectId: String,
    val sectionIds: List<String>,
    val title: String,
    val description: String,
    val startDate: String,
    val endDate: String,
    val isActive: Boolean,
    val attachments: MutableList<PhotoItem>
) : RecyclerViewListItem {
    /**
     * Keyed by the homework id. attachments is mutable, so editing it does not change the key.
     */
    override fun getUnique(): Any = id

    // View type of an uploaded homework
    override fun getViewType() = 44
}
