package com.prineren.essms.modules.selfPunch.grid

import com.prineren.core.RecyclerViewListItem

/**
 * One punch of the shown day. position (its index in the answer) keeps two punches with the same
 * times apart.
 */
data class SelfPunchRowItem(
    val position: Int,
    val punchDate: String?,
    val punchInTime: String?,
    val punchOutTime: String?,
    val remark: String?
) : RecyclerViewListItem {
    /**
     * For example, position 0 gives "0|<date>|<in-time>". The out time and remark are not part of
     * the key.
     */
    override fun getUnique(): Any = "$position|$punchDate|$punchInTime"
    override fun getViewType() = VIEW_TYPE

    companion object {
        const val VIEW_TYPE = 71
    }
}
