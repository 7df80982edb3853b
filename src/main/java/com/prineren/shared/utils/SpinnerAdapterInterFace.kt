/*
 * Declares a callback that fills a TextView for an index and an optional tag.
 */
package com.prineren.shared.utils

import android.widget.TextView

interface SpinnerAdapterInterFace {
    fun setupText(index : Int , textView : TextView , tag: Int?)
}
