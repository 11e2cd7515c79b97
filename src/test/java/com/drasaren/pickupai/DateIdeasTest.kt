/*
 * Covers the date-ideas flow: the generator tab of BottomNavActivity at a fixed network location,
 * its map circle and radius label, the DateIdeas handed to DateResultsActivity, and the results
 * list with its search and share actions. It also covers the quota and paywall path and the server
 * errors. openDateTab fills the activity and root fields, so each test calls it, directly or
 * through map, before root, text, generate or started are used. Results screens are built straight
 * from a DateIdeas extra, so the list can be checked without the generator.
 */
package com.drasaren.pickupai

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.drasaren.pickupai.activities.BottomNavActivity
import com.drasaren.pickupai.activities.DateResultsActivity
import com.drasaren.pickupai.activities.SubscriptionActivity
import com.drasaren.pickupai.dataClasses.DateIdea
import com.drasaren.pickupai.dataClasses.DateIdeas
import com.drasaren.pickupai.dataClasses.LocationInfo
import com.drasaren.pickupai.fragments.DateGeneratorFragment
import com.drasaren.pickupai.stubs.ApiServer
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.revenuecat.purchases.Purchases
import com.smartlook.android.core.api.Smartlook
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class DateIdeasTest : AppTest() {

    private lateinit var activity: BottomNavActivity
    private lateinit var root: View

    /** Opens the date tab at a known device location; the map is not ready until the looper runs. */
    private fun openDateTab(): DateGeneratorFragment {
        // Coarse permission plus an enabled network provider with a last known fix makes the tab
        // centre on 48.85, 2.35, as the circle check later shows; time = 1 gives the fix a nonzero
        // timestamp.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val location = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 48.85; longitude = 2.35; time = 1 }
        shadowOf(app.getSystemService(LocationManager::class.java)).apply {
            setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
            setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location)
        }
        activity = Robolectric.buildActivity(BottomNavActivity::class.java).setup().get()
        // The condition pops every activity started for result at launch and the body does
        // nothing, so started() later sees only what the date tab opens.
        while (shadowOf(activity).nextStartedActivityForResult != null) Unit
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.date_ideas_generator
        // Runs the tab switch at once, so the fragment can be found by its tag.
        activity.supportFragmentManager.executePendingTransactions()
        val fragment = activity.supportFragmentManager.findFragmentByTag("date_generator") as DateGeneratorFragment
        root = fragment.requireView()
        return fragment
    }

    /**
     * getMapAsync's callback runs only once the main looper idles, so map is null until then; the
     * !! fails if the map never becomes ready.
     */
    private fun map(fragment: DateGeneratorFragment): GoogleMap {
        var map: GoogleMap? = null
        (fragment.childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        shadowOf(Looper.getMainLooper()).idle()
        return map!!
    }

    private fun text(id: Int, view: View = root) = view.findViewById<TextView>(id).text.toString()

    /** The next screen that [activity] opens, with the request code of a result launcher or -1. */
    private fun started(): IntentForResult {
        // Each poll takes the next started activity off the queue, and the first non-null one is
        // returned, so one call consumes exactly one start.
        var started: IntentForResult? = null
        waitUntil { started = shadowOf(activity).nextStartedActivityForResult; started != null }
        return started!!
    }

    private fun generate(): Intent {
        // Taps generate and returns only the started intent, dropping its request code.
        root.findViewById<View>(R.id.generateButton).performClick()
        return started().intent
    }

    private fun alert(): AlertDialog {
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun results(ideas: DateIdeas) = Robolectric.buildActivity(
        DateResultsActivity::class.java, Intent(app, DateResultsActivity::class.java).putExtra("dateIdeas", ideas)
    ).setup().get()

    /**
     * Position 0 only; its holder exists because setup() has laid out the list.
     */
    private fun item(results: Activity) =
        results.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView

    @Test
    @Config(qualifiers = "en-rUS")
    fun generatesIdeasAroundTheDeviceAndShowsSearchesAndSharesThem() {
        val fragment = openDateTab()
        val map = map(fragment)
        assertEquals(LatLng(48.85, 2.35), map.circles[0].center)
        assertEquals("Radius: 3 mi", text(R.id.radiusLabel))
        // In both locale tests the circle radius is the progress plus 5 km. Progress 23 gives
        // 28,000 m, labelled 17 mi, and 45 gives 50,000 m, labelled 50 km; the default 5 km reads
        // as 3 mi in en-US.
        root.findViewById<SeekBar>(R.id.radiusSlider).progress = 23
        assertEquals("Radius: 17 mi", text(R.id.radiusLabel))
        assertEquals(28_000.0, map.circles[0].radius, 0.0)
        root.findViewById<EditText>(R.id.interestsInput).setText("coffee, art")
        root.findViewById<View>(R.id.radio_date_activities).performClick()

        val started = generate()
        assertEquals(DateResultsActivity::class.java.name, started.component?.className)
        assertEquals("2 free responses remaining", text(R.id.remainingCallsLabel))
        val sent = started.getParcelableExtra("dateIdeas", DateIdeas::class.java)!!
        // Writing the parcel and reading it back from position 0 checks that DateIdeas survives
        // the trip to DateResultsActivity unchanged.
        val parcel = Parcel.obtain().apply { sent.writeToParcel(this, 0); setDataPosition(0) }
        val ideas = DateIdeas.createFromParcel(parcel)
        assertEquals(sent, ideas)
        // The plan names the interests in input order and the radius in the locale's unit.
        assertEquals("Start with coffee and art, in that order, all within 17 mi.", ideas.plan)

        val results = results(ideas)
        // Opening the results screen records a Smartlook event, and last() reads the newest one.
        assertEquals("Date Generated", Smartlook.instance.trackedEvents.last().name)
        assertEquals(ideas.plan, text(R.id.plan_body, results.window.decorView))
        val place = item(results)
        assertEquals("Coffee at 48.9319, 2.3500", text(R.id.title, place))
        assertEquals("Something active: coffee together.", text(R.id.subtitle, place))
        // 48.9319 lies about 0.082 degrees of latitude north of 48.85, which is near 9.1 km and so
        // 5.7 mi.
        assertEquals("5.7 mi", text(R.id.distance, place))
        assertEquals("Coordinates: 48.9319, 2.3500", text(R.id.body, place))
        place.performClick()
        // Tapping an item opens a web search for its title, with spaces and commas
        // percent-encoded.
        assertEquals("https://www.google.com/search?q=Coffee%20at%2048.9319%2C%202.3500",
            shadowOf(results).nextStartedActivity.dataString)

        results.findViewById<View>(R.id.optionsButton).performClick()
        val chooser = shadowOf(results).nextStartedActivity
        // The options button starts a chooser that wraps the share intent; its stream is a content
        // Uri for the picture written to the cache's Screenshots folder.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Uri.parse("content://com.drasaren.pickupai.provider/screenshots/screenshot.png"),
            share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        assertTrue(File(results.cacheDir, "Screenshots/screenshot.png").length() > 0)
    }

    @Test
    @Config(qualifiers = "en-rGB")
    fun kilometresOutsideMileCountriesWithDefaultInterests() {
        // en-GB is not a mile country, so the radius shows in km. Empty interests fall back to
        // coffee, dinner and a walk in the park.
        val map = map(openDateTab())
        assertEquals("Radius: 5 km", text(R.id.radiusLabel))
        root.findViewById<SeekBar>(R.id.radiusSlider).progress = 45
        assertEquals("Radius: 50 km", text(R.id.radiusLabel))
        assertEquals(50_000.0, map.circles[0].radius, 0.0)
        val ideas = generate().getParcelableExtra("dateIdeas", DateIdeas::class.java)!!
        assertEquals("Start with coffee, dinner and a walk in the park, in that order, all within 50 km.", ideas.plan)
        assertEquals("A relaxed date around coffee.", ideas.dateIdeas[0].shortDescription)
    }

    @Test
    fun emptyResultsPlanAndNoBrowser() {
        // An empty list hides the plan and shows a single placeholder row.
        val empty = results(DateIdeas(emptyList(), 0, ""))
        assertEquals(View.GONE, empty.findViewById<View>(R.id.plan_layout).visibility)
        assertEquals("No date ideas found", ((item(empty) as ViewGroup).getChildAt(0) as TextView).text.toString())

        // A LocationInfo holding only a distance leaves the body hidden.
        val results = results(DateIdeas(listOf(DateIdea("Cafe", "Quiet", listOf(LocationInfo("distance", "1 km")))), 0, "Go"))
        val place = item(results)
        assertEquals(View.GONE, place.findViewById<View>(R.id.body).visibility)
        // With checkActivities(true), Robolectric's startActivity throws when no activity resolves
        // the intent, so the tap falls through to the toast.
        shadowOf(app).checkActivities(true)
        place.performClick()
        assertEquals("No app can do this", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun outOfResponsesOpensThePaywallThenAlertsTheSubscriber() {
        // With a quota of 1, the first generation uses it up and the second tap opens the paywall.
        ApiServer.quotas["date"] = 1
        map(openDateTab())
        generate()
        assertEquals("No free responses remaining. Get unlimited", text(R.id.remainingCallsLabel))
        root.findViewById<View>(R.id.generateButton).performClick()
        // A request code other than -1 shows the paywall came from a result launcher, so its
        // result comes back to the tab.
        val paywall = started().run { assertTrue(requestCode != -1); intent }
        assertEquals(SubscriptionActivity::class.java.name, paywall.component?.className)

        val subscribe = Robolectric.buildActivity(SubscriptionActivity::class.java, paywall).setup().get()
        // approveNextPurchase lets the unlock tap finish the subscription screen with a result
        // code, which is then handed back to the tab.
        Purchases.approveNextPurchase()
        subscribe.findViewById<View>(R.id.buttonUnlock).performClick()
        waitUntil { subscribe.isFinishing }
        shadowOf(activity).receiveResult(paywall, shadowOf(subscribe).resultCode, null)
        // For a subscriber, tapping the label opens the subscription screen as a plain start, with
        // request code -1.
        root.findViewById<View>(R.id.remainingCallsLabel).performClick()
        started().run { assertEquals(-1, requestCode); assertEquals(paywall.component, intent.component) }

        // After subscribing, the label counts the responses left this week instead of free ones.
        ApiServer.quotas["date"] = 3
        generate()
        assertEquals("1 response remaining this week", text(R.id.remainingCallsLabel))
        generate()
        assertEquals("No responses remaining this week", text(R.id.remainingCallsLabel))
        root.findViewById<View>(R.id.generateButton).performClick()
        // Past the weekly quota the tap shows an alert instead of the paywall.
        assertEquals("You have used all your date generations for this week.", alert().message())
    }

    @Test
    fun serverDetailAndThrownCallShowAlerts() {
        val fragment = openDateTab()
        // Generate before the map is ready: no point is chosen yet, and the server says so.
        root.findViewById<View>(R.id.generateButton).performClick()
        val detail = alert()
        assertEquals("Missing latitude", detail.message())
        detail.dismiss()

        // With the server stopped, the call throws and the generic failure alert shows; its
        // positive button retries once the server runs again.
        ApiServer.stop()
        root.findViewById<View>(R.id.generateButton).performClick()
        val failure = alert()
        assertEquals("Something went wrong. Please check your connection and try again.", failure.message())
        ApiServer.start()
        failure.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val ideas = started().intent.getParcelableExtra("dateIdeas", DateIdeas::class.java)!!
        assertEquals("Coffee at 48.8608, 2.3500", ideas.dateIdeas[0].location)

        // The view goes while a call runs (the fragment stays): the answer is dropped, no crash
        var crash: Throwable? = null
        // The default handler is swapped to catch a crash on any thread while the call finishes
        // after the detach, then restored before the assert.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        root.findViewById<View>(R.id.generateButton).performClick()
        // commitNow detaches at once, so the view is destroyed while the call still runs.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        // The wait ends when lifecycleScope's job has no child coroutines left, so the call has
        // finished and its answer has been handled.
        waitUntil { fragment.lifecycleScope.coroutineContext.job.children.none() }
        Thread.setDefaultUncaughtExceptionHandler(handler)
        assertNull(crash)
    }
}
