package com.prineren.essms.modules.dashboard.model

import com.prineren.core.RecyclerViewListItem

/**
 * The row of all banners; it spans the full width of the dashboard grid.
 */
data class HomeBannerItem(val banners: ArrayList<BannerListItems>) : RecyclerViewListItem {
    /**
     * A constant key: any two banner rows count as the same item.
     */
    override fun getUnique(): Any = "home_banners"

    /**
     * Must stay 54, the type HomeBannerDelegate serves.
     */
    override fun getViewType() = 54
}
