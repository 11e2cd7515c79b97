/*
 * Handles push messaging. A refreshed token is stored and marked as not uploaded only when it
 * differs from the saved one. Every incoming message becomes a notification that opens
 * LaunchActivity when tapped.
 */
package com.drasaren.pickupai

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.drasaren.pickupai.activities.LaunchActivity

class FirebaseService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        val prefs = UserPreferences(this)

        // If the same token arrives again, the uploaded flag is left as it is.
        if (token != prefs.getFirebaseToken()) {
            prefs.saveFirebaseToken(token)
            prefs.setFirebaseTokenUploaded(false)
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        this.showNotification(message)
    }

    private fun showNotification(notification: RemoteMessage) {
        val intent = Intent(this, LaunchActivity::class.java)
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A random request code from 0 to 1000 usually keeps PendingIntents apart; Android M
            // and later get FLAG_IMMUTABLE, older versions FLAG_ONE_SHOT.
            PendingIntent.getActivity(this, (0..1000).random(), intent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getActivity(this, (0..1000).random(), intent, PendingIntent.FLAG_ONE_SHOT)
        }

        val channelId =  getString(R.string.notification_channel_id)
        val builder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_stat_name)
            .setContentTitle(notification.notification?.title)
            .setContentText(notification.notification?.body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notification.notification?.body ?: ""))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from Android O; creating one again with an existing ID does not
        // duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
            manager.createNotificationChannel(channel)
        }

        // The millisecond time truncated to Int gives each notification its own ID, so a new one
        // does not replace earlier ones.
        manager.notify(System.currentTimeMillis().toInt(), builder.build())
    }
}
