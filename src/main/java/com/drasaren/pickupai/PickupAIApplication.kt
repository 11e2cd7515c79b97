/*
 * On process start, sets the Smartlook project key and a device identifier and starts Smartlook,
 * then enables Crashlytics collection and passes the application to RevCat.configure.
 */
package com.drasaren.pickupai

import android.app.Application

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.smartlook.android.core.api.Smartlook

class PickupAIApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        Smartlook.instance.apply {
            preferences.projectKey = Constants.SMART_LOOK_PROJECT_KEY
            user.identifier = UserData.getInstance().getDeviceId(contentResolver)
            start()
        }

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        RevCat.configure(this)
    }
}
