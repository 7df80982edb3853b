package com.prineren.shared.utils

import android.app.DatePickerDialog
import android.content.Context
import java.util.Calendar

object AlertHelper {
    /** Opens a date picker at millis; the picked date reaches onPicked as yyyy-MM-dd. */
    fun showDatePicker(context: Context, millis: Long, onPicked: (String) -> Unit) {
        // Only the year, month and day of millis seed the dialog.
        val calendar = Calendar.getInstance().apply { timeInMillis = millis }
        DatePickerDialog(context, { _, year, month, day ->
            onPicked(Calendar.getInstance().apply { set(year, month, day) }.time.getCurrentDate())
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }
}
