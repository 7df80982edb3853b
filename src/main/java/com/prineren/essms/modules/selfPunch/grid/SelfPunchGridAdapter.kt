/*
 * A list adapter with one kind of row, the self punch row, which SelfPunchGridDelegate draws.
 */
package com.prineren.essms.modules.selfPunch.grid

import com.prineren.core.BaseAdapter

class SelfPunchGridAdapter : BaseAdapter() {
    init {
        initDelegates()
    }

    override fun initDelegates() {
        delegates[SelfPunchRowItem.VIEW_TYPE] = SelfPunchGridDelegate()
    }
}
