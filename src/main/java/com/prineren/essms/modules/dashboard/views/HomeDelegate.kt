/*
 * Creates dashboard tile holders and hands each one the listener given at construction, so every
 * tile reports taps to that same listener.
 */
package com.prineren.essms.modules.dashboard.views

import android.view.ViewGroup
import com.prineren.core.BaseDelegate

/**
 * View type 0: a dashboard tile (HomeDashboardItem).
 */
class HomeDelegate(private val listener: HomeViewHolder.HomeViewHolderListener) : BaseDelegate() {
    override fun onCreateViewHolder(parent: ViewGroup): HomeViewHolder {
        return HomeViewHolder(parent, listener)
    }
}
