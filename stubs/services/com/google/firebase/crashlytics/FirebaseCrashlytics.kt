/*
 * Stand-in for Firebase Crashlytics, which needs Google Play services and Google's servers that these
 * machines lack. It reports nothing and keeps whether collection is enabled.
 */
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {

    /**
     * Starts off, unlike Crashlytics, which collects by default.
     */
    private var enabled = false

    val isCrashlyticsCollectionEnabled: Boolean get() = enabled

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
