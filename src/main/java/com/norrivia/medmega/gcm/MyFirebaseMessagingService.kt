/*
 * Shows each incoming push message as a system notification that opens BrowserActivity, passing
 * along any URL from the payload. onMessageReceived picks the text, title and URL, and
 * sendNotification builds the tap intent, the channel and the notification, then posts it. Fields
 * from the data payload take priority over the notification payload. onNewToken does nothing here.
 */
package com.norrivia.medmega.gcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.norrivia.medmega.BrowserActivity
import com.norrivia.medmega.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {

    }
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        var messageBody: String? = null
        var messageTitle: String? = null
        var notificationURL: String? = null
        // The data payload is read first, so its "notification_message" wins over a notification
        // body. For example, data {"notification_message": "Hi"} plus a notification titled "T"
        // gives body "Hi" and a null title, so the app name is shown.
        if (remoteMessage.data.isNotEmpty()) {
            messageBody = remoteMessage.data["notification_message"]
            notificationURL = remoteMessage.data["notification_url"]
        }
        // The notification payload is used only when the data had no message. In that case its
        // body and title are taken together.
        remoteMessage.notification?.let {
            if (messageBody == null) {
                messageBody = it.body
                messageTitle = it.title
            }
        }

        // With no body from either payload, no notification is shown and any URL is dropped.
        if (messageBody != null) {
            sendNotification(messageTitle, messageBody!!, notificationURL)
        }
    }

    private fun sendNotification(
        messageTitle: String?, messageBody: String, notificationURL: String?
    ) {
        val intent = Intent(this, BrowserActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        // All whitespace is removed from the URL, so "a b\n" becomes "ab". A missing URL is put as
        // a null extra.
        intent.putExtra("NOTIFICATION_URL", notificationURL?.replace("\\s".toRegex(), ""))

        // A request code of its own per alert, so an earlier untapped alert's intent isn't reused.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            this, System.currentTimeMillis().toInt(), intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
        )
        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notificationBuilder =
            NotificationCompat.Builder(this, channelId).setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(messageTitle ?: getString(R.string.app_name)).setContentText(messageBody)
                .setAutoCancel(true).setSound(defaultSoundUri)
                .setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
                .setContentIntent(pendingIntent)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The channel is registered before every notify. Its id comes from the same resource as
        // the builder's, so the two match.
        val channel = NotificationChannel(
            channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationManager.createNotificationChannel(channel)

        // The id comes from the current time, so each alert normally gets its own entry instead of
        // replacing the last one.
        notificationManager.notify(
            System.currentTimeMillis().toInt(), notificationBuilder.build()
        )
    }

}
