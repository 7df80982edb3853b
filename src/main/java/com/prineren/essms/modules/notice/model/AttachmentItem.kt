package com.prineren.essms.modules.notice.model

import com.prineren.core.RecyclerViewListItem

/**
 * An attached file shown by name; fileUrl is where it is downloaded from.
 */
data class AttachmentItem(
    val fileUrl: String,
    val fileName: String,
    val displayName: String
) : RecyclerViewListItem {
    /**
     * Keyed by fileUrl, so the same file listed twice counts as one item.
     */
    override fun getUnique(): Any = fileUrl

    // View type of an attachment row
    override fun getViewType() = 42
}
