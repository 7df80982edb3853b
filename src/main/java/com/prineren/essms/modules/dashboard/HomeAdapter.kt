package com.prineren.essms.modules.dashboard

import com.prineren.core.BaseAdapter
import com.prineren.essms.modules.dashboard.views.HomeBannerDelegate
import com.prineren.essms.modules.dashboard.views.HomeDelegate
import com.prineren.essms.modules.dashboard.views.HomeViewHolder

/**
 * Adapter for the Recyclerview present in the home screen - list of dashboard items.
 */

class HomeAdapter(private val listener: HomeViewHolder.HomeViewHolderListener) : BaseAdapter() {

    /**
     * Fills the delegate table during construction, so view types 0 and 54 are available before
     * the first bind.
     */
    init {
        initDelegates()
    }

    override fun initDelegates() {
        // The keys are view types, and each item's type must match one of them.
        delegates[0] = HomeDelegate(listener)
        delegates[54] = HomeBannerDelegate()
    }
}
