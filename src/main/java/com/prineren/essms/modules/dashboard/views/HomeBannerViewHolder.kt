package com.prineren.essms.modules.dashboard.views

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prineren.core.BaseViewHolder
import com.prineren.core.RecyclerViewListItem
import com.prineren.essms.R
import com.prineren.essms.modules.dashboard.model.HomeBannerItem
import com.prineren.shared.utils.inflate
import com.prineren.shared.utils.setImageRes

/**
 * Shows every banner (image with its title below) side by side in a horizontally scrolling strip.
 */
class HomeBannerViewHolder(parent: ViewGroup) :
    BaseViewHolder(parent.inflate(R.layout.home_banner_view_holder_item)) {

    /**
     * Holds the banner views. bindView replaces all of its children every time.
     */
    private val container: LinearLayout = itemView.findViewById(R.id.home_banner_container_ll)

    override fun bindView(item: RecyclerViewListItem) {
        // The cast is unchecked: anything but a HomeBannerItem bound here throws a
        // ClassCastException.
        val bannerItem = item as HomeBannerItem
        // Rebuilt on every bind, so a recycled row never keeps banners of an earlier bind.
        container.removeAllViews()
        for (banner in bannerItem.banners) {
            // One inflated view per banner, in list order. An empty list leaves the strip empty.
            val bannerView = container.inflate(R.layout.home_banner_item)
            bannerView.findViewById<ImageView>(R.id.home_banner_image)
                .setImageRes(itemView.context, url = banner.image)
            bannerView.findViewById<TextView>(R.id.home_banner_title_tv).text = banner.title
            container.addView(bannerView)
        }
    }
}
