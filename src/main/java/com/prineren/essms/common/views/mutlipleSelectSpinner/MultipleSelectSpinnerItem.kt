package com.prineren.essms.common.views.mutlipleSelectSpinner

/**
 * One choice of MultiSpinnerSearch; selected is kept in the item itself.
 */
class MultipleSelectSpinnerItem {
    var name: String? = null
    var id: Long = 0
    var selected = false
}
