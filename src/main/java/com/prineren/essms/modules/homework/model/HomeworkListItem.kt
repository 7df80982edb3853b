package com.prineren.essms.modules.homework.model

import com.prineren.core.RecyclerViewListItem
import com.prineren.essms.navigation.HomeworkDetailExtra

/**
 * One row of the homework list.
 */
data class HomeworkListItem(
    val id: String,
    val title: String,
    val subject: String,
    val assignedDate: String,
    val dueDate: String,
    val unread: Boolean,
    val homeworkDetailExtra: HomeworkDetailExtra?
) : RecyclerViewListItem {
    /**
     * Keyed by the homework id, so a row whose read state changes stays the same item.
     */
    override fun getUnique(): Any = id

    // View type of a homework list row
    override fun getViewType() = 43
}
