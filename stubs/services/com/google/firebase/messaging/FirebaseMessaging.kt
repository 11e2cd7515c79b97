/*
 * Stand-in for Firebase Cloud Messaging's token source. The real one needs Google Play services and
 * Google's servers, which these machines lack. It hands out one random token for this install,
 * the same for every call while the process runs, through a real play-services-tasks Task.
 */
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    /**
     * New on each process run, whereas FCM's token survives restarts until rotated.
     */
    private val installToken = UUID.randomUUID().toString()

    val token: Task<String>
        get() = Tasks.forResult(installToken)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
