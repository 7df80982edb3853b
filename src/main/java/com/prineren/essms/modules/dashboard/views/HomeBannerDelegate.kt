/*
 * Creates a HomeBannerViewHolder for each banner row the list needs; it keeps no state of its own.
 */
package com.prineren.essms.modules.dashboard.views

import android.view.ViewGroup
import com.prineren.core.BaseDelegate

/**
 * View type 54: the banner row (HomeBannerItem).
 */
class HomeBannerDelegate : BaseDelegate() {
    override fun onCreateViewHolder(parent: ViewGroup): HomeBannerViewHolder {
        return HomeBannerViewHolder(parent)
    }
}
