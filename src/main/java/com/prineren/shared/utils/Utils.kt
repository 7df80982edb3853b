package com.prineren.shared.utils

import android.app.Activity
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.prineren.shared.error.StandardizedError
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The date as yyyy-MM-dd, the form the server takes and LocalDate.toString() gives. */
fun Date.getCurrentDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(this)

fun String.fileName(): String = substringAfterLast('/')

fun addFragment(activity: AppCompatActivity, fragment: Fragment, containerId: Int) {
    // commit runs later on the main thread, and throws if the activity state is already saved.
    activity.supportFragmentManager.beginTransaction().add(containerId, fragment).commit()
}

/** Replaces the container's fragment and keeps the old one on the back stack under tag. */
fun replaceFragment(activity: AppCompatActivity, fragment: Fragment, containerId: Int, tag: String) {
    // Back pops this transaction and brings the previous fragment back.
    activity.supportFragmentManager.beginTransaction()
        .replace(containerId, fragment, tag).addToBackStack(tag).commit()
}

fun Activity.displayError(error: StandardizedError) {
    Toast.makeText(this, error.getDisplayError(), Toast.LENGTH_SHORT).show()
}
