package com.prineren.essms.common.views.mutlipleSelectSpinner

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.doAfterTextChanged

/**
 * A text field showing the chosen names (or the hint text while none is chosen). A tap opens a
 * dialog with a search box that narrows the list and a multi-choice list of the items; OK stores
 * the checked items as selected and reports them to the listener, Cancel changes nothing.
 */
class MultiSpinnerSearch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var items: MutableList<MultipleSelectSpinnerItem> = mutableListOf()
    private var listener: SpinnerListener? = null

    /** The dialog of the last tap; null before the first one. */
    var dialog: AlertDialog? = null
        private set

    init {
        setOnClickListener { showDialog() }
    }

    /** position preselects that item; -1 (or any index outside the list) preselects none. */
    fun setItems(items: MutableList<MultipleSelectSpinnerItem>, position: Int, listener: SpinnerListener?) {
        this.items = items
        this.listener = listener
        items.getOrNull(position)?.selected = true
        refreshText()
    }

    fun setHintText(text: String?) {
        hint = text
    }

    fun getSelectedIds(): List<Long> = items.filter { it.selected }.map { it.id }

    /** The items whose name contains query, ignoring case; an empty query keeps them all. */
    fun filterItems(query: String): List<MultipleSelectSpinnerItem> =
        items.filter { (it.name ?: "").contains(query, ignoreCase = true) }

    private fun refreshText() {
        text = items.filter { it.selected }.joinToString(", ") { it.name ?: "" }
    }

    private fun showDialog() {
        // Checks made in the dialog are kept here until OK, so they survive a change of search.
        val checked = items.filter { it.selected }.toMutableSet()
        var shown = filterItems("")
        val adapter = ArrayAdapter(
            context, android.R.layout.simple_list_item_multiple_choice, ArrayList(shown.map { it.name ?: "" })
        )
        val list = ListView(context).apply {
            choiceMode = ListView.CHOICE_MODE_MULTIPLE
            this.adapter = adapter
        }
        fun showChecks() = shown.forEachIndexed { i, item -> list.setItemChecked(i, item in checked) }
        list.setOnItemClickListener { _, _, position, _ ->
            if (list.isItemChecked(position)) checked.add(shown[position]) else checked.remove(shown[position])
        }
        val search = EditText(context).apply {
            hint = this@MultiSpinnerSearch.hint ?: "Search"
            setSingleLine()
            doAfterTextChanged {
                shown = filterItems(it?.toString() ?: "")
                adapter.clear()
                adapter.addAll(shown.map { item -> item.name ?: "" })
                showChecks()
            }
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val pad = (16 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, 0)
            addView(search, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        dialog = AlertDialog.Builder(context)
            .setView(content)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                items.forEach { it.selected = it in checked }
                refreshText()
                listener?.onItemsSelected(items.filter { it.selected })
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        showChecks()
    }

    interface SpinnerListener {
        fun onItemsSelected(items: List<MultipleSelectSpinnerItem>)
    }
}
