/*
 * Creates the view holder for self punch rows; SelfPunchGridAdapter registers it under
 * SelfPunchRowItem.VIEW_TYPE.
 */
package com.prineren.essms.modules.selfPunch.grid

import android.view.ViewGroup

import com.prineren.core.BaseDelegate

class SelfPunchGridDelegate : BaseDelegate() {
    override fun onCreateViewHolder(parent: ViewGroup): SelfPunchGridViewHolder {
        return SelfPunchGridViewHolder(parent)
    }
}
