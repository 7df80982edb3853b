package com.prineren.shared.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.doAfterTextChanged

/**
 * A search field: every change of its text is handed to the config's onSearch.
 */
class ESSMSSearchBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    fun initialize(config: SearchBarConfig) {
        hint = config.hint
        // Each call adds another listener, so onSearch runs once per call for every change. It
        // also fires on setText, and a cleared field sends "".
        doAfterTextChanged { config.onSearch(it?.toString().orEmpty()) }
    }

    class SearchBarConfig(val hint: String, val onSearch: (String) -> Unit)
}
