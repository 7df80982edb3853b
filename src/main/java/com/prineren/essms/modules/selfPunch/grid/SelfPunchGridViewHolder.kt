/*
 * Fills one self_punch_grid_item row with the date, in time, out time and remark. A null or blank
 * time shows as "-", and a null date or remark shows as empty text.
 */
package com.prineren.essms.modules.selfPunch.grid

import android.view.ViewGroup
import android.widget.TextView

import com.prineren.core.BaseViewHolder
import com.prineren.core.RecyclerViewListItem
import com.prineren.essms.R
import com.prineren.shared.utils.inflate

class SelfPunchGridViewHolder(parent: ViewGroup) :
    BaseViewHolder(parent.inflate(R.layout.self_punch_grid_item)) {

    override fun bindView(item: RecyclerViewListItem) {
        // This smart cast throws for any other item type, so this holder must receive only rows of
        // SelfPunchRowItem.VIEW_TYPE.
        item as SelfPunchRowItem
        itemView.findViewById<TextView>(R.id.self_punch_item_date_tv).text = item.punchDate.orEmpty()
        itemView.findViewById<TextView>(R.id.self_punch_item_in_tv).text =
            "In: ${item.punchInTime.orDash()}"
        itemView.findViewById<TextView>(R.id.self_punch_item_out_tv).text =
            "Out: ${item.punchOutTime.orDash()}"
        itemView.findViewById<TextView>(R.id.self_punch_item_remark_tv).text = item.remark.orEmpty()
    }

    private fun String?.orDash() = if (isNullOrBlank()) "-" else this
}
