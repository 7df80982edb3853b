package com.prineren.essms.common.views.multipleSelectItemView

import com.prineren.essms.common.views.mutlipleSelectSpinner.MultipleSelectSpinnerItem

/**
 * What MultipleSelectItemView shows: the id that stands for "All", the label of the things chosen,
 * the choices and the search hint.
 */
data class MultipleSelectItemsItem(
    val allItemsId: String?,
    val selectionFor: String?,
    val items: MutableList<MultipleSelectSpinnerItem>?,
    val searchHintText: String?
)
