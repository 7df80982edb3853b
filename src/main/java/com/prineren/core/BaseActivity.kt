package com.prineren.core

import android.app.ProgressDialog
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    private var loader: ProgressDialog? = null

    @JvmOverloads
    fun showLoader(message: String? = null) {
        val dialog = loader ?: ProgressDialog(this).apply { setCancelable(false) }
        dialog.setMessage(message ?: "Loading ...")
        loader = dialog
        if (!dialog.isShowing && !isFinishing) dialog.show()
    }

    fun dismissLoader() {
        loader?.dismiss()
    }

    override fun onDestroy() {
        dismissLoader()
        super.onDestroy()
    }
}
