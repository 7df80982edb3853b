/*
 * Renders one dashboard tile in the home list. bindView casts the generic item to
 * HomeDashboardItem and prefers a local icon resource over the icon URL. It then shows the title
 * and badge and picks the text colour from ClientConstants. A tap reports the item's type to the
 * HomeViewHolderListener passed in by the adapter.
 */
package com.prineren.essms.modules.dashboard.views

import android.view.ViewGroup
import com.prineren.core.BaseViewHolder
import com.prineren.core.RecyclerViewListItem
import com.prineren.essms.R
import com.prineren.essms.common.ClientConstants
import com.prineren.essms.modules.dashboard.model.HomeDashboardItem
import com.prineren.shared.models.DashboardItems
import com.prineren.shared.utils.inflate
import com.prineren.shared.utils.makeGone
import com.prineren.shared.utils.makeVisible
import com.prineren.shared.utils.setImageRes
import kotlinx.android.synthetic.main.home_view_holder_item.view.*

class HomeViewHolder(parent: ViewGroup, private val listener: HomeViewHolderListener) :
    BaseViewHolder(parent.inflate(R.layout.home_view_holder_item)) {
    override fun bindView(item: RecyclerViewListItem) {
        val dashboardItem = item as HomeDashboardItem
        if (dashboardItem.iconResId != null){
            itemView.home_viewHolder_icon.setImageRes(itemView.context, dashboardItem.iconResId!!, showUrl = true)
        }else{
            itemView.home_viewHolder_icon.setImageRes(itemView.context, url = dashboardItem.icon, showUrl = true)
        }
        itemView.home_viewHolder_title.text = dashboardItem.name
        // The click listener is replaced on every bind, so a recycled view reports the item it
        // currently shows.
        itemView.setOnClickListener {
            listener.onItemSelected(dashboardItem.type)
        }

        // The badge container is hidden only when the count is exactly 0, and the count text is
        // set either way.
        if (dashboardItem.badgeCount == 0) itemView.home_viewHolder_badge_ll.makeGone()
        else itemView.home_viewHolder_badge_ll.makeVisible()
        itemView.home_viewHolder_badge_count_tv.text = dashboardItem.badgeCount.toString()

        // Both branches set the colour, so a recycled view never keeps the colour from an earlier
        // bind.
        if (ClientConstants.showBlueBackground()){
            itemView.home_viewHolder_title.setTextColor(itemView.context.resources.getColor(R.color.white))
        }else{
            itemView.home_viewHolder_title.setTextColor(itemView.context.resources.getColor(R.color.primaryTextColor))
        }
    }
    interface HomeViewHolderListener {
        fun onItemSelected(dashboardItem: DashboardItems)
    }
}
