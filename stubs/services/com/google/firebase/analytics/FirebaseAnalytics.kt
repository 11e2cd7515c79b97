/*
 * Stand-in for Firebase Analytics, which needs Google Play services and Google's servers that these
 * machines lack. It sends nothing and keeps the user id that the app sets.
 */
package com.google.firebase.analytics

import android.content.Context

class FirebaseAnalytics private constructor() {

    private var id: String? = null

    val userId: String? get() = id

    fun setUserId(id: String?) {
        this.id = id
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
