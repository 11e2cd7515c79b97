/*
 * Drives the launch screen under Robolectric and checks what it sets up and where it forwards. The
 * launch helper builds LaunchActivity with a given intent, waits for it to start another activity,
 * requires that it is finishing, and returns the intent it started. After each run the tests read
 * UserPreferences to see what was stored. The ApiServer stub supplies the languages and records
 * uploaded tokens, and when it is stopped the calls fail. The push test depends on order: a new
 * token is stored first, and only the later BottomNavActivity setup marks it uploaded.
 */
package com.drasaren.pickupai

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import com.drasaren.pickupai.activities.BottomNavActivity
import com.drasaren.pickupai.activities.LaunchActivity
import com.drasaren.pickupai.stubs.ApiServer
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService.Companion.EXTRA_BODY
import com.google.firebase.messaging.FirebaseMessagingService.Companion.EXTRA_TITLE
import com.revenuecat.purchases.Purchases
import com.smartlook.android.core.api.Smartlook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LaunchTest : AppTest() {

    /**
     * A getter, so each read builds a fresh UserPreferences over the app context rather than
     * holding one across a test.
     */
    private val prefs get() = UserPreferences(app)

    private fun launch(intent: Intent = Intent(app, LaunchActivity::class.java)): Intent {
        val activity = Robolectric.buildActivity(LaunchActivity::class.java, intent).setup().get()
        // The forward can happen after setup returns, so this polls for it; peek leaves the intent
        // queued for the nextStartedActivity read below, which takes it.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun startSetsUpServicesStoresLanguagesAndForwardsSharedImage() {
        // These checks run before launch is called, so they pass only if the services are already
        // configured when the app starts, not by LaunchActivity.
        assertTrue(Smartlook.instance.isRecording)
        assertEquals(Constants.SMART_LOOK_PROJECT_KEY, Smartlook.instance.preferences.projectKey)
        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled)
        assertEquals(app, Purchases.sharedInstance.configuration.context)

        val uri = Uri.parse("content://media/external/images/7")
        val next = launch(Intent(Intent.ACTION_SEND).setClass(app, LaunchActivity::class.java)
            .setType("image/png").putExtra(Intent.EXTRA_STREAM, uri))

        // The forwarded intent keeps the share action, type and stream, so BottomNavActivity
        // receives the image with the same extras the launch screen got.
        assertEquals(BottomNavActivity::class.java.name, next.component!!.className)
        assertEquals(Intent.ACTION_SEND, next.action)
        assertEquals("image/png", next.type)
        assertEquals(uri, next.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        assertEquals(ApiServer.LANGUAGES, prefs.getTranslationLanguagesList())
        // The token is stored but not yet flagged as uploaded; the push test shows that the upload
        // happens on a later screen.
        assertEquals(FirebaseMessaging.getInstance().token.result, prefs.getFirebaseToken())
        assertFalse(prefs.isFirebaseTokenUploaded())
        assertEquals(DEVICE_ID, FirebaseAnalytics.getInstance(app).userId)
    }

    @Test
    fun startProceedsWhenApiIsDownAndKeepsAnUploadedToken() {
        // With the current token already stored and flagged as uploaded, launch must leave the
        // flag set even though the API cannot be reached.
        prefs.saveFirebaseToken(FirebaseMessaging.getInstance().token.result)
        prefs.setFirebaseTokenUploaded(true)
        ApiServer.stop()

        val next = launch()

        assertEquals(BottomNavActivity::class.java.name, next.component!!.className)
        // With the server down, the language list stays empty and the launch still goes on.
        assertTrue(prefs.getTranslationLanguagesList().isEmpty())
        assertTrue(prefs.isFirebaseTokenUploaded())
    }

    @Test
    fun pushStoresNewTokenUploadsItAndShowsMessageOpeningLaunch() {
        // Calling onNewToken directly stores the token but leaves it flagged as not uploaded.
        Robolectric.buildService(FirebaseService::class.java).create().get().onNewToken("token-1")
        assertEquals("token-1", prefs.getFirebaseToken())
        assertFalse(prefs.isFirebaseTokenUploaded())

        // Setting up BottomNavActivity sends the token; the stub records it under DEVICE_ID, and
        // the flag flips only once that call has completed.
        Robolectric.buildActivity(BottomNavActivity::class.java).setup()
        waitUntil { prefs.isFirebaseTokenUploaded() }
        assertEquals("token-1", ApiServer.tokens[DEVICE_ID])

        // the same token again is not uploaded again
        Robolectric.buildService(FirebaseService::class.java).create().get().onNewToken("token-1")
        // The flag is still true, so onNewToken with an unchanged token does not reset it.
        assertTrue(prefs.isFirebaseTokenUploaded())

        // A title and a body given as extras and delivered through startCommand reach the service
        // as a push message.
        val message = Intent().putExtra(EXTRA_TITLE, "Hi").putExtra(EXTRA_BODY, "New lines are ready")
        Robolectric.buildService(FirebaseService::class.java, message).create().startCommand(0, 1)
        // single() fails unless exactly one notification was posted, and its content intent must
        // reopen LaunchActivity.
        val n = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Hi", shadowOf(n).contentTitle)
        assertEquals("New lines are ready", shadowOf(n).contentText)
        assertEquals(LaunchActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
    }
}
