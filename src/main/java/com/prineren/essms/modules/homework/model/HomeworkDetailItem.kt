package com.prineren.essms.modules.homework.model

import com.prineren.core.RecyclerViewListItem

/**
 * The header of a homework's detail screen.
 */
data class HomeworkDetailItem(
    val subject: String,
    val title: String,
    val empRefered: String,
    val uploadDate: String,
    val description: String
) : RecyclerViewListItem {
    /**
     * Keyed by title, so two headers with the same title count as one item.
     */
    override fun getUnique(): Any = title

    // View type of the homework detail header
    override fun getViewType() = 41
}
