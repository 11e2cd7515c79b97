/*
 * Tests the bottom navigation screen: shared images, switching tabs and recreating the screen, the
 * profile tools links, token upload, the notification prompt and the date tab's location
 * permission. open builds and sets up a fresh BottomNavActivity for any intent. starts drains
 * every recorded start from the shadow, so each check sees only the starts since the previous one.
 * Permission state is set on the shadow application and package manager before a screen opens,
 * because opening the screen already decides whether to prompt.
 */
package com.drasaren.pickupai

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Activity
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.NETWORK_PROVIDER
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.drasaren.pickupai.activities.*
import com.drasaren.pickupai.fragments.*
import com.drasaren.pickupai.stubs.ApiServer
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.job
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class BottomNavTest : AppTest() {

    private val prefs get() = UserPreferences(app)

    private fun open(intent: Intent = Intent()) =
        Robolectric.buildActivity(BottomNavActivity::class.java, intent.setClass(app, BottomNavActivity::class.java)).setup()

    // the activities a screen opened (the permission prompt is no activity of the app)
    private fun starts(a: Activity) = generateSequence { shadowOf(a).nextStartedActivity }.filter { it.component != null }.toList()

    private fun started(a: Activity) = starts(a).map { it.component!!.className }

    private fun tab(a: Activity, id: Int) {
        a.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = id
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * single fails when zero or several fragments are visible, so each tab check also proves that
     * the other tabs are hidden.
     */
    private fun shown(a: BottomNavActivity) = a.supportFragmentManager.fragments.single { it.isVisible }

    private fun requested(a: Activity) = shadowOf(a).lastRequestedPermission?.requestedPermissions?.toList()

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    private fun click(button: Int) {
        dialog()!!.getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun sharedImageOpensPickupLineScreen() {
        val uri = Uri.parse("content://media/external/images/7")
        fun share(type: String) = Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri)
        // A JPEG share with an image uri must open exactly one screen, ConversationResultActivity,
        // which carries the same uri under imageUri.
        val next = starts(open(share("image/jpeg")).get()).single()
        assertEquals(ConversationResultActivity::class.java.name, next.component!!.className)
        assertEquals(uri, next.getParcelableExtra("imageUri", Uri::class.java))

        // A text share, and an image share without EXTRA_STREAM, open nothing.
        assertEquals(listOf<String>(), started(open(share("text/plain")).get()))
        assertEquals(listOf<String>(), started(open(Intent(Intent.ACTION_SEND).setType("image/png")).get()))
    }

    @Test
    fun tabsSwitchFragmentsShowBroomOnCoachAndPremiumOpensBalance() {
        val c = open()
        val a = c.get()
        val profile = shown(a)
        assertTrue(profile is ProfileToolsFragment)
        for ((id, type) in listOf(R.id.pickup_line_generator to ConversationsFragment::class,
                R.id.date_ideas_generator to DateGeneratorFragment::class, R.id.dating_coach to DatingCoachFragment::class)) {
            tab(a, id)
            assertTrue(type.isInstance(shown(a)))
            // The toolbar's back button is shown on the dating coach tab only.
            assertEquals(id == R.id.dating_coach, a.findViewById<View>(R.id.backButton).isShown)
        }
        tab(a, R.id.profile_tools)
        // Going back to the first tab shows the same fragment instance, so tab fragments are kept,
        // not rebuilt.
        assertSame(profile, shown(a))
        assertFalse(a.findViewById<View>(R.id.backButton).isShown)
        a.findViewById<View>(R.id.optionsButton).performClick()
        assertEquals(listOf(SubscriptionTiesActivity::class.java.name), started(a))

        // recreated on the coach tab: broom kept, the coach fragment is reused
        tab(a, R.id.dating_coach)
        val b = c.recreate().get()
        assertTrue(b.findViewById<View>(R.id.backButton).isShown)
        tab(b, R.id.profile_tools)
        // The counts by type check that fragments restored after recreation are not added a second
        // time when their tabs are chosen again.
        assertEquals(1, b.supportFragmentManager.fragments.count { it is ProfileToolsFragment })
        tab(b, R.id.dating_coach)
        assertEquals(1, b.supportFragmentManager.fragments.count { it is DatingCoachFragment })
        assertTrue(b.findViewById<View>(R.id.backButton).isShown)
    }

    @Test
    fun profileToolsOpenBioGeneratorAndPhotoAnalyzer() {
        val a = open().get()
        for ((id, target) in listOf(R.id.lay_bio_generator to BioGeneratorActivity::class, R.id.btn_generate_bio to BioGeneratorActivity::class,
                R.id.lay_photo_analyzer to PhotoAnalyzerActivity::class, R.id.btn_analyze_now to PhotoAnalyzerActivity::class)) {
            a.findViewById<View>(id).performClick()
            assertEquals(listOf(target.java.name), started(a))
        }
    }

    @Test
    fun tokenStaysNotUploadedWhenUploadIsRejectedOrServerDown() {
        // A screen's upload is over when its lifecycle scope has no child jobs left.
        fun upload() = open().get().also { a -> waitUntil { a.lifecycleScope.coroutineContext.job.children.none() } }
        upload() // no token yet: the server answers 4xx
        assertFalse(prefs.isFirebaseTokenUploaded())
        prefs.saveFirebaseToken("token-2")
        ApiServer.stop()
        upload()
        assertFalse(prefs.isFirebaseTokenUploaded())
        // Neither the rejected upload nor the one made with the server stopped marks the token
        // uploaded or records it in ApiServer.
        assertTrue(ApiServer.tokens.isEmpty())
    }

    @Test
    fun notificationPromptWithRationaleAndDontAskAgain() {
        // When no rationale is needed, opening the screen asks for POST_NOTIFICATIONS at once.
        assertEquals(listOf(POST_NOTIFICATIONS), requested(open().get()))

        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(POST_NOTIFICATIONS, true)
        var a = open().get()
        // When a rationale is due, a dialog comes first, and the request waits for its positive
        // button.
        assertNull(requested(a))
        click(BUTTON_POSITIVE)
        assertEquals(listOf(POST_NOTIFICATIONS), requested(a))
        assertEquals(0, shadowOf(a).lastRequestedPermission.requestCode)

        a = open().get()
        // The negative button turns the prompt off: the next screen shows no new dialog and
        // requests nothing.
        click(BUTTON_NEGATIVE)
        assertFalse(prefs.shouldAskNotificationPermission())
        val last = dialog()
        a = open().get()
        assertSame(last, dialog())
        assertNull(requested(a))

        // Even with asking turned back on, an already granted permission gives no dialog and no
        // request.
        prefs.shouldAskNotificationPermission(true)
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        assertNull(requested(open().get()))
        assertSame(last, dialog())
    }

    @Test
    fun dateTabRequestsCoarseLocationAndUsesTheGrant() {
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        var a = open().get()
        tab(a, R.id.date_ideas_generator)
        val req = shadowOf(a).lastRequestedPermission
        assertEquals(listOf(ACCESS_COARSE_LOCATION), req.requestedPermissions.toList())

        shadowOf(app.getSystemService(LocationManager::class.java)).apply {
            setProviderEnabled(NETWORK_PROVIDER, true)
            setLastKnownLocation(NETWORK_PROVIDER, Location(NETWORK_PROVIDER).apply { latitude = 48.85; longitude = 2.35 })
        }
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION)
        // The grant is delivered to the activity by the test itself, using the request's own code
        // and permissions.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        var map: GoogleMap? = null
        (shown(a).childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        waitUntil { map != null }
        // The map is read through getMapAsync. A marker at the last known network location, 48.85
        // and 2.35, shows that the grant was used.
        assertTrue(map!!.markers.any { it.position == LatLng(48.85, 2.35) })

        shadowOf(app).denyPermissions(ACCESS_COARSE_LOCATION)
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(ACCESS_COARSE_LOCATION, true)
        a = open().get()
        tab(a, R.id.date_ideas_generator)
        // With the permission denied and a rationale due, choosing the tab shows a dialog first,
        // and the request follows its positive button.
        assertNull(requested(a))
        click(BUTTON_POSITIVE)
        assertEquals(listOf(ACCESS_COARSE_LOCATION), requested(a))
    }
}
