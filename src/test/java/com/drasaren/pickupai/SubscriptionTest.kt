/*
 * Covers the balance screen, the subscription screen with its plan-change dialog, and helpers for
 * billing periods and error bodies. Every activity goes through open, which records its controller
 * for the @After step. Quotas come from the stub server, and a test can change them before a
 * reload. Purchases go through Purchases, where approveNextPurchase lets the next buy succeed.
 * plan reads back the unlimited entitlement's plan id to confirm which plan a purchase produced.
 */
package com.drasaren.pickupai

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.drasaren.pickupai.activities.PhotoAnalyzerSubscriptionActivity
import com.drasaren.pickupai.activities.SubscriptionActivity
import com.drasaren.pickupai.activities.SubscriptionTiesActivity
import com.drasaren.pickupai.dataClasses.RemainingRequestsResponse
import com.drasaren.pickupai.dialogs.ManageSubscriptionDialog
import com.drasaren.pickupai.stubs.ApiServer
import com.google.gson.JsonObject
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PackageType
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.StoreProduct
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.Response

class SubscriptionTest : AppTest() {

    private val opened = mutableListOf<ActivityController<*>>()
    /**
     * also records the controller before setup, so closeScreens destroys the screen even if a
     * later step fails.
     */
    private fun <T : Activity> open(c: Class<T>): T = Robolectric.buildActivity(c).also { opened += it }.setup().get()

    /** Screens left open would keep receiving purchase events in later tests. */
    @After
    fun closeScreens() = opened.forEach { it.destroy() }

    private fun tiles(a: Activity): List<String> {
        val lay = a.findViewById<ViewGroup>(R.id.lay_ties)
        // Only every second child is a tile, so step 2 skips the views between them; the four
        // tiles sit at 0, 2, 4 and 6.
        return (0 until lay.childCount step 2).map { lay.getChildAt(it) }.map { "${text(it, R.id.title)}: ${text(it, R.id.count)}" }
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun offer(v: View) = "${text(v, R.id.price)} ${text(v, R.id.period)}"

    private fun plan(): String? {
        // "?" means no answer yet, because the callback may set null when there is no unlimited
        // entitlement.
        var plan: String? = "?"
        Purchases.sharedInstance.getCustomerInfoWith({}) { plan = it.entitlements["unlimited"]?.productPlanIdentifier }
        waitUntil { plan != "?" }
        return plan
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun balanceScreenShowsUsageOpensPurchasesAndReloadsOnPurchase() {
        // The bio quota is set to 7 before opening, so the first tile shows it, while the other
        // tiles keep the server's defaults.
        ApiServer.quotas["bio"] = 7
        val a = open(SubscriptionTiesActivity::class.java)
        waitUntil { tiles(a).size == 4 }
        assertEquals(listOf("Bio generations: 0 of 7 used", "Conversation responses: 0 of 10 used",
            "Photo analyses: 0 of 1 used", "Date generations: 0 of 3 used"), tiles(a))
        assertEquals("Free", a.findViewById<TextView>(R.id.subscription_status).text.toString())
        assertEquals(View.GONE, a.findViewById<View>(R.id.subscription_period).visibility)

        val shadow = shadowOf(a)
        // Child 4 is the third tile, photo analyses, and its button opens the packs screen.
        a.findViewById<ViewGroup>(R.id.lay_ties).getChildAt(4).findViewById<View>(R.id.btn).performClick()
        assertEquals(PhotoAnalyzerSubscriptionActivity::class.java.name, shadow.nextStartedActivity.component?.className)
        a.findViewById<View>(R.id.btn_manage_in_app_store).performClick()
        shadow.nextStartedActivity.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://play.google.com/store/account/subscriptions", it.dataString)
        }
        a.findViewById<View>(R.id.lay_subscription_status).performClick()
        assertEquals(SubscriptionActivity::class.java.name, shadow.nextStartedActivity.component?.className)

        ApiServer.quotas["photo"] = 6
        // Raising the photo quota and then publishing an in-app purchase makes the screen reload;
        // the tile shows 6 and the count stays four, so the reload replaces the tiles rather than
        // adding to them.
        PurchaseEventBus.purchaseEventSubject.onNext(PurchaseEvent(PurchaseType.IN_APP_PURCHASE))
        waitUntil { tiles(a)[2] == "Photo analyses: 0 of 6 used" }
        assertEquals(4, tiles(a).size)
        // A subscription event flagged subscriptionsShouldFinish closes the screen at once, with
        // no wait needed.
        PurchaseEventBus.purchaseEventSubject.onNext(PurchaseEvent(PurchaseType.SUBSCRIPTION).apply { subscriptionsShouldFinish = true })
        assertTrue(a.isFinishing)
    }

    @Test
    fun balanceTilesWordingForSubscriberAndBoughtAnalyses() {
        val a = open(SubscriptionTiesActivity::class.java)
        waitUntil { tiles(a).size == 4 }
        // setupViews is called with a response built in the test, which checks the wording for a
        // subscriber without the server: unlimited conversations, bought analyses shown as
        // remaining, and dates as used of limit.
        a.setupViews(RemainingRequestsResponse("Unlimited", "Monthly", 3, -999999999999L, 2, 50L, 1, 3, -3, 10))
        assertEquals(listOf("Bio generations: 50", "Conversation responses: Unlimited",
            "Photo analyses: 13 remaining", "Date generations: 1 of 3 used"), tiles(a))
        assertEquals("Monthly", a.findViewById<TextView>(R.id.subscription_period).text.toString())
    }

    @Test
    fun balanceScreenOffersRetryWhenTheCallFails() {
        // With the server stopped the balance call fails, and the screen offers a retry alert
        // instead of finishing.
        ApiServer.stop()
        val a = open(SubscriptionTiesActivity::class.java)
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val retry = ShadowDialog.getLatestDialog() as AlertDialog
        ApiServer.start()
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { tiles(a).size == 4 }
        assertFalse(a.isFinishing)
    }

    @Test
    fun subscribeRestoresNothingFailsUnpaidThenPurchases() {
        val events = mutableListOf<PurchaseEvent>()
        val sub = PurchaseEventBus.purchaseEventSubject.subscribe { events += it }
        val a = open(SubscriptionActivity::class.java)
        val regular = a.findViewById<ViewGroup>(R.id.subButtons)
        waitUntil { regular.childCount == 2 }
        // The week offer has its own best-value button, and the month and year offers fill
        // subButtons in that order.
        assertEquals("\$4.99 week", offer(a.findViewById(R.id.btn_best_value_sub)))
        assertEquals(listOf("\$12.99 month", "\$59.99 year"), (0..1).map { offer(regular.getChildAt(it)) })
        // A theme colour given as a plain value, not a colour resource, is that colour.
        a.theme.applyStyle(com.google.android.material.R.style.AndroidThemeColorAccentYellow, true)
        // resolveColorAttr must return the plain value, opaque yellow, and not treat it as a
        // resource id.
        assertEquals(0xFFFFFF00.toInt(), with(ColorUtils) { a.resolveColorAttr(android.R.attr.colorAccent) })

        // Restore without a purchase only shows a toast; then an unapproved buy of the year offer
        // fails with a store message, and neither one finishes the screen or sets the
        // subscription.
        a.findViewById<View>(R.id.buttonRestore).performClick()
        waitUntil { toast() == "No subscription to restore" }
        regular.getChildAt(1).performClick()
        a.findViewById<View>(R.id.buttonUnlock).performClick()
        waitUntil { toast() == "The store is not available" }
        assertFalse(a.isFinishing)
        assertFalse(UserData.getInstance().isSubscribed())

        Purchases.approveNextPurchase()
        a.findViewById<View>(R.id.buttonUnlock).performClick()
        waitUntil { a.isFinishing }
        sub.dispose()
        assertTrue(UserData.getInstance().isSubscribed())
        assertEquals(listOf(PurchaseEvent(PurchaseType.SUBSCRIPTION)), events)
        // A successful buy finishes with RESULT_OK after exactly one SUBSCRIPTION event, and plan
        // then reports the year offer as annual.
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals("Subscription purchased", toast())
        assertEquals("annual", plan())
    }

    @Test
    fun subscriberChangesPlanInManageDialog() {
        val a = open(SubscriptionActivity::class.java)
        waitUntil { a.findViewById<ViewGroup>(R.id.subButtons).childCount == 2 }
        // Already subscribed to the monthly plan.
        Purchases.approveNextPurchase()
        // Child 0 is the month offer; buying it first means the second screen opens for an
        // existing subscriber.
        a.findViewById<ViewGroup>(R.id.subButtons).getChildAt(0).performClick()
        a.findViewById<View>(R.id.buttonUnlock).performClick()
        waitUntil { a.isFinishing }

        val b = open(SubscriptionActivity::class.java)
        // For a subscriber, Unlock opens the manage dialog instead of starting a buy.
        b.findViewById<View>(R.id.buttonUnlock).performClick()
        val d = ShadowDialog.getLatestDialog() as ManageSubscriptionDialog
        val offers = d.findViewById<ViewGroup>(R.id.ll_offerings)!!
        waitUntil { offers.childCount == 3 }
        val labels = (0..2).map { text(offers.getChildAt(it), R.id.button) }
        // The dialog lists all three offers with slash separators and marks the monthly one as the
        // current plan.
        assertEquals(listOf("\$4.99 / week", "\$12.99 / month (current plan)", "\$59.99 / year"), labels)

        fun pick(i: Int) = offers.getChildAt(i).findViewById<View>(R.id.button).performClick()
        val subscribe = d.findViewById<View>(R.id.b_subscribe)!!
        // Picking the current plan only shows a toast, without any call to the store.
        pick(1); subscribe.performClick()
        assertEquals("This is already your plan", toast())
        pick(2); subscribe.performClick()
        val loading = d.findViewById<View>(R.id.ll_loading)!!
        // The year plan without approval fails: the loading view hides again and the dialog stays
        // open for another try.
        waitUntil { loading.visibility == View.GONE }
        assertTrue(d.isShowing)
        Purchases.approveNextPurchase()
        // Once approved, the same button changes the plan and closes the dialog, and the customer
        // info then reports annual.
        subscribe.performClick()
        waitUntil { !d.isShowing }
        assertEquals("Subscription updated", toast())
        assertEquals("annual", plan())
    }

    @Test
    fun currentPlanMatchesOnlyTheBasePlanOfATwoPartId() {
        val a = open(SubscriptionActivity::class.java)
        val d = ManageSubscriptionDialog(a)
        fun p(id: String) = Package(PackageType.MONTHLY, StoreProduct(id, "", Price("")))
        val packages = listOf(p("monthly"), p("x:monthly:y"), p("sub:weekly"), p("sub:monthly"))
        // The plan is matched against the part after the colon of a two-part id: plain monthly and
        // three-part x:monthly:y are skipped, so sub:monthly is chosen.
        assertEquals("sub:monthly", d.getCurrentPlan(packages, "monthly"))
        assertEquals("sub:weekly", d.getCurrentPlan(packages, "weekly"))
        assertNull(d.getCurrentPlan(packages, null))
        // A null plan, or one that matches only the part before the colon, gives null.
        assertNull(d.getCurrentPlan(packages, "sub"))
    }

    @Test
    fun billingPeriodForEveryPackageType() {
        // Building the map from values() means every PackageType must appear; UNKNOWN and CUSTOM
        // map to no period text.
        val periods = PackageType.values().associate { it.name to Utils.parseBillingPeriod(app.resources, it) }
        assertEquals(mapOf("UNKNOWN" to "", "CUSTOM" to "", "LIFETIME" to "lifetime", "ANNUAL" to "year",
            "SIX_MONTH" to "6 months", "THREE_MONTH" to "3 months", "TWO_MONTH" to "2 months",
            "MONTHLY" to "month", "WEEKLY" to "week"), periods)
    }

    @Test
    fun errorBodyJsonAndStringOrNull() {
        // Response.error with code 400 keeps the given body as the error body.
        fun error(body: String) = Response.error<Any>(400, ResponseBody.create(null, body))
        val r = error("""{"detail":"Missing bio","code":4,"none":null,"list":["a"]}""")
        val json = r.getErrorBodyAsJson()
        // getStringOrNull returns only string values; a number, a JSON null, an array or a missing
        // key all give null.
        assertEquals("Missing bio", json.getStringOrNull("detail"))
        listOf("code", "none", "list", "absent").forEach { assertNull(json.getStringOrNull(it)) }
        // A second read of the same response gives an empty object, because a response body can be
        // consumed only once.
        assertEquals(JsonObject(), r.getErrorBodyAsJson())
        // Text that is not JSON, a JSON array and a successful response all give an empty object
        // instead of throwing.
        assertEquals(JsonObject(), error("not json").getErrorBodyAsJson())
        assertEquals(JsonObject(), error("[1]").getErrorBodyAsJson())
        assertEquals(JsonObject(), Response.success(1).getErrorBodyAsJson())
    }
}
