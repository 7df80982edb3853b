/*
 * Builds its layout once in init and fills it in setupErrorItem, which can be called again for
 * another error or listener. The message comes from the error's getDisplayError.
 */
package com.prineren.shared.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.prineren.essms.R
import com.prineren.shared.error.StandardizedError

/**
 * Shows an error message in place of a list, with a retry button when a listener is given.
 */
class ListErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        View.inflate(context, R.layout.list_error_view, this)
    }

    fun setupErrorItem(error: StandardizedError, listener: ListErrorViewListeners?) {
        findViewById<TextView>(R.id.list_error_message_tv).text = error.getDisplayError()
        findViewById<Button>(R.id.list_error_retry_btn).apply {
            // The button is hidden without a listener. The click handler is set either way, and
            // with a null listener a click does nothing.
            visibility = if (listener != null) View.VISIBLE else View.GONE
            setOnClickListener { listener?.onTapToRetryClicked() }
        }
    }

    interface ListErrorViewListeners {
        fun onTapToRetryClicked()
    }
}
