/*
 * Adds a selector block in which a radio group chooses between all items of a kind and a
 * hand-picked subset shown in a searchable multi-select spinner. initialize must run first: it
 * sets the labels, stores the id that stands for all items and wires the radio group to hide or
 * show the list. setItems can replace the spinner's items later. getSelectedIds reads the current
 * state on demand and returns either that stored id or the picked ids joined by commas.
 */
package com.prineren.essms.common.views.multipleSelectItemView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.prineren.essms.R
import com.prineren.essms.common.views.mutlipleSelectSpinner.MultiSpinnerSearch
import com.prineren.essms.common.views.mutlipleSelectSpinner.MultipleSelectSpinnerItem
import com.prineren.shared.utils.makeGone
import com.prineren.shared.utils.makeVisible

class MultipleSelectItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyle
) {
    private val view = View.inflate(context, R.layout.multiple_selection_item_view, this)
    /**
     * Returned by getSelectedIds when the all option is checked. It stays "-1" until initialize
     * supplies an id, and also when the item or its allItemsId is null.
     */
    private var allItemsId: String ="-1"
    fun initialize(
        item: MultipleSelectItemsItem?,
        listener: MultiSpinnerSearch.SpinnerListener?,
        allItemsSelectedListener: MultipleSelectItemViewListeners?,
    ) {
        allItemsId=item?.allItemsId ?:"-1"
        view.findViewById<RadioButton>(R.id.multiple_selection_item_all_radioBtn).text = "All ${item?.selectionFor}"
        view.findViewById<RadioButton>(R.id.multiple_selection_items_radioBtn).text = "Selected ${item?.selectionFor}"
        view.findViewById<TextView>(R.id.multiple_selection_item_for_tv).text = item?.selectionFor
        // Checking the all option hides the item list and reports the all id to the listener.
        // Checking the selected option only reveals the list and makes no callback.
        view.findViewById<RadioGroup>(R.id.multiple_selection_item_radioGroup)
            .setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.multiple_selection_item_all_radioBtn -> {

                        view.findViewById<LinearLayout>(R.id.multiple_selection_items_ll).makeGone()
                        allItemsSelectedListener?.onAllItemsRadioBtnSelected(item?.allItemsId ?:"-1")

                    }
                    R.id.multiple_selection_items_radioBtn -> {
                        view.findViewById<LinearLayout>(R.id.multiple_selection_items_ll).makeVisible()
                    }
                }
            }

        // Spinner items are set only when the item carries a list; otherwise the spinner keeps
        // what it already had.
        item?.items?.let {
            view.findViewById<MultiSpinnerSearch>(R.id.multiple_selection_items_spinner)
                .setItems(it, -1, listener)
        }
        view.findViewById<MultiSpinnerSearch>(R.id.multiple_selection_items_spinner).setHintText(
            item?.searchHintText
        )
    }
    fun setItems(items:MutableList<MultipleSelectSpinnerItem>,listener: MultiSpinnerSearch.SpinnerListener?){
        view.findViewById<MultiSpinnerSearch>(R.id.multiple_selection_items_spinner)
            .setItems(items, -1, listener)
    }
    /**
     * With the all option checked this returns allItemsId. Otherwise, including when neither
     * option is checked, it joins the spinner's selected ids with commas: ids 3 and 7 give "3,7",
     * and no selection gives an empty string.
     */
    fun getSelectedIds(): String {
        return if(view.findViewById<RadioButton>(R.id.multiple_selection_item_all_radioBtn).isChecked) {
             allItemsId
        } else
             view.findViewById<MultiSpinnerSearch>(R.id.multiple_selection_items_spinner)
                 .getSelectedIds().joinToString(separator = ",")
    }

    interface MultipleSelectItemViewListeners{
        fun onAllItemsRadioBtnSelected(allItemsId: String)

    }
}
