package com.prineren.essms.common.views.photoitem

import com.prineren.core.RecyclerViewListItem
import java.io.File

/**
 * An attached photo or file: a local one (file, filePath) or a remote one (smallUri, largeUri,
 * id, fileName).
 */
data class PhotoItem(
    val file: File?,
    val filePath: String? = null,
    val viewMode: ViewMode,
    val smallUri: String? = null,
    val largeUri: String? = null,
    val id: String? = null,
    val fileName: String? = null
) : RecyclerViewListItem {
    override fun getUnique(): Any = id ?: filePath ?: largeUri ?: this

    // View type of a photo row
    override fun getViewType() = 8
}
