/*
 * Builds spinner adapters whose first row always shows a fixed hint and whose other rows are
 * labelled by a callback, in both the closed spinner and its drop-down list.
 */
package com.prineren.shared.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

object Helpers {
    /**
     * A spinner adapter over items whose rows are labelled by callback.setupText(position, view, tag);
     * hint is the text of the first (placeholder) row.
     */
    fun customSpinner(
        context: Context,
        items: List<*>,
        hint: String,
        callback: SpinnerAdapterInterFace,
        tag: Int
    ): ArrayAdapter<*> = object : ArrayAdapter<Any?>(context, android.R.layout.simple_spinner_item, items) {
        init {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup) =
            label(super.getView(position, convertView, parent), position)

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup) =
            label(super.getDropDownView(position, convertView, parent), position)

        // Both views go through here. The cast relies on the simple_spinner layouts, whose root is
        // a TextView. Position 0 never reaches the callback, so with three items it is called for
        // positions 1 and 2 only.
        private fun label(view: View, position: Int) = view.apply {
            val textView = this as TextView
            if (position == 0) textView.text = hint else callback.setupText(position, textView, tag)
        }
    }
}
