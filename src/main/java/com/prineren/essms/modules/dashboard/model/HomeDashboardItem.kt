package com.prineren.essms.modules.dashboard.model

import com.prineren.core.RecyclerViewListItem
import com.prineren.shared.models.DashboardItems

/**
 * One dashboard tile. icon is the module's image URL (empty in Constants.defaultDashboard);
 * iconResId, when set, is a local icon that takes priority; a badgeCount of 0 hides the badge.
 * Both vars are constructor properties so that DiffUtil sees a changed badge or icon.
 */
data class HomeDashboardItem(
    val name: String,
    val icon: String,
    val type: DashboardItems,
    var iconResId: Int? = null,
    var badgeCount: Int = 0
) : RecyclerViewListItem {
    /**
     * Keyed by type, so each tile type should appear at most once in a list.
     */
    override fun getUnique(): Any = type

    /**
     * Type 0, the one HomeDelegate serves.
     */
    override fun getViewType() = 0
}
