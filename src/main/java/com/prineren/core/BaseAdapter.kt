package com.prineren.core

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindView(item: RecyclerViewListItem)
}

abstract class BaseDelegate {
    abstract fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder
}

/**
 * Rows are drawn by the delegate registered for their view type. updateData diffs the old and new
 * rows (same row: equal getUnique(); same content: equals), so an unchanged list rebinds nothing.
 */
abstract class BaseAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    protected val delegates = mutableMapOf<Int, BaseDelegate>()
    private val items = mutableListOf<RecyclerViewListItem>()

    abstract fun initDelegates()

    fun updateData(newItems: List<RecyclerViewListItem>) {
        val old = items.toList()
        val new = newItems.toList()
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = new.size
            override fun areItemsTheSame(o: Int, n: Int) = old[o].unique == new[n].unique
            override fun areContentsTheSame(o: Int, n: Int) = old[o] == new[n]
        })
        items.clear()
        items.addAll(new)
        diff.dispatchUpdatesTo(this)
    }

    fun getItemAt(position: Int): RecyclerViewListItem? = items.getOrNull(position)

    override fun getItemViewType(position: Int) = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        delegates.getValue(viewType).onCreateViewHolder(parent)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.bindView(items[position])

    override fun getItemCount() = items.size
}
