package com.prineren.essms.common.views

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.prineren.shared.appController.AppController

/**
 * Greets the signed-in user by name; shown by the dashboard for clients that want it
 * (ClientConstants.showWelcomeDialog()).
 */
class WelcomeDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val name = AppController.get().user?.name
        val message = if (name.isNullOrBlank()) "Welcome!" else "Welcome, $name!"
        return AlertDialog.Builder(requireContext())
            .setTitle("Welcome")
            .setMessage(message)
            .setPositiveButton("OK") { _, _ -> dismiss() }
            .create()
    }
}
