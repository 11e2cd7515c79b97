/*
 * Stand-in for Firebase Cloud Messaging's service and message. The real ones need Google Play
 * services and Google's servers, which these machines lack. A sender (a test or the start) starts
 * the app's subclass with an intent whose extras EXTRA_TITLE and EXTRA_BODY hold the notification;
 * onStartCommand hands it to onMessageReceived as a RemoteMessage.
 */
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

open class FirebaseMessagingService : Service() {

    /**
     * Never called by this stub, whereas FCM calls it when a token is first made or refreshed.
     */
    open fun onNewToken(token: String) {}

    open fun onMessageReceived(message: RemoteMessage) {}

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.extras?.let { onMessageReceived(RemoteMessage(it)) }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    companion object {
        const val EXTRA_TITLE = "com.google.firebase.messaging.notification.title"
        const val EXTRA_BODY = "com.google.firebase.messaging.notification.body"
    }
}

/** A message built from the delivering intent's extras; without title and body it has no notification. */
class RemoteMessage(extras: Bundle) {

    class Notification(val title: String?, val body: String?)

    val notification: Notification? =
        if (extras.containsKey(FirebaseMessagingService.EXTRA_TITLE) || extras.containsKey(FirebaseMessagingService.EXTRA_BODY)) {
            Notification(extras.getString(FirebaseMessagingService.EXTRA_TITLE), extras.getString(FirebaseMessagingService.EXTRA_BODY))
        } else {
            null
        }
}
