/*
 * Handles Firebase Cloud Messaging events: each refreshed registration token goes to
 * SharedPrefsManager, and each incoming message with a notification payload is shown as a system
 * notification. showNotification builds a back stack rooted at the dashboard when the user is
 * logged in, or at login otherwise, and may put the message's click action on top before wrapping
 * it as the notification's tap intent.
 */
package com.prineren.essms.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.prineren.essms.R
import com.prineren.essms.navigation.Navigator
import com.prineren.shared.appController.AppController
import com.prineren.shared.sharedPrefs.SharedPrefsManager

class AppFirebaseInstanceIdService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        Log.e("Firebase ", "Token refreshed")
        // Firebase calls this each time the token changes, so every new token is passed to
        // SharedPrefsManager.
        SharedPrefsManager.saveFcmToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // Data-only messages have no notification part, so they are dropped here without showing
        // anything.
        if (message.notification != null) {
            showNotification(message.notification?.title, message.notification?.body, message.notification?.clickAction)
        }
    }

    private fun showNotification(title: String?, body: String?, action: String?) {
        val stackBuilder: TaskStackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addNextIntent(
            if (AppController.get().isLoggedIn)
                Navigator.getDashboardIntent(this)
            else Navigator.getLoginIntent(this)
        )

        // The click action is pushed only for logged-in users, so pressing Back from it returns to
        // the dashboard; logged-out users get the login screen alone.
        if (action != null && AppController.get().isLoggedIn) {
            val intent = Intent(action)
            stackBuilder.addNextIntent(intent)
        }
        // Request code 0 is reused for every notification, so FLAG_UPDATE_CURRENT replaces the
        // intents held by the earlier PendingIntent.
        val resultPendingIntent: PendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val audio = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // Pattern in milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000.
        val vibrateLong = longArrayOf(0, 1000, 500, 1000)
        // From Android O a channel is required; re-creating an existing channel id leaves its
        // user-visible settings unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel("my_channel_id_01", "My Notifications", NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.description = "Channel description"
            notificationChannel.enableLights(true)
            notificationChannel.vibrationPattern = vibrateLong
            notificationChannel.enableVibration(true)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val notification = NotificationCompat.Builder(this, "my_channel_id_01")
            .setContentTitle(title).setContentText(body)
            .setContentIntent(resultPendingIntent).setSmallIcon(R.mipmap.ic_launcher)
            .setSound(audio).setVibrate(vibrateLong)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)).build()
        // The fixed id 0 means each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(0, notification)
    }
}
