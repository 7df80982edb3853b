/*
 * Wraps DownloadManager for one activity: downloadFile enqueues a request and keeps its id, and
 * the receiver compares each completion broadcast with that id before telling the listener.
 * Completions are only seen between registerReceiver and unRegisterReceiver, so registration comes
 * first and unregistering before the activity goes. Below Android 10 without the storage
 * permission, downloadFile only asks for it and returns; the answer goes through
 * processPermissionsResult, and a new downloadFile call is needed to start the download.
 */
package com.prineren.shared.providers

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.prineren.shared.utils.fileName

/**
 * Downloads files with Android's DownloadManager and tells the listener when a download it started
 * has finished. Before Android 10 it first asks for the storage permission.
 */
class FileProvider(private val activity: Activity, private val listener: FileDownloadListeners) {

    /**
     * -1 means no download of ours is outstanding; only the latest enqueued id is kept, so a
     * second download before the first finishes replaces it.
     */
    private var downloadId = -1L

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The default of -2 keeps an intent without the extra from matching, even while
            // downloadId is -1.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -2L) == downloadId) {
                // Reset before notifying, so a repeated broadcast with the same id is ignored.
                downloadId = -1L
                listener.onFileDownloaded()
            }
        }
    }

    /**
     * A completion that arrives while the receiver is not registered is missed, and the listener
     * never hears of it.
     */
    fun registerReceiver() {
        activity.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    fun unRegisterReceiver() {
        // Android throws IllegalArgumentException for a receiver that is not registered, so each
        // call must pair with registerReceiver.
        activity.unregisterReceiver(receiver)
    }

    fun downloadFile(url: String, title: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
            ContextCompat.checkSelfPermission(activity, STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {
            // The answer reaches the activity's onRequestPermissionsResult under PERMISSION_CODE.
            ActivityCompat.requestPermissions(activity, arrayOf(STORAGE), PERMISSION_CODE)
            return
        }
        // The file is saved in the public Downloads folder under the text after the url's last
        // '/', so ".../files/notes.pdf" is saved as notes.pdf.
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(title)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, url.fileName())
        downloadId = (activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        listener.onFileDownloadStarted()
    }

    /** True when every permission asked for was granted. */
    fun processPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) =
        requestCode == PERMISSION_CODE && grantResults.isNotEmpty() &&
            grantResults.all { it == PackageManager.PERMISSION_GRANTED }

    interface FileDownloadListeners {
        fun onFileDownloadStarted()
        fun onFileDownloaded()
    }

    companion object {
        const val PERMISSION_CODE = 1
        private const val STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE
    }
}
