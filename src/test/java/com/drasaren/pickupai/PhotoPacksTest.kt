/*
 * Checks the photo analysis packs screen: the three packs it lists, a refused purchase and
 * approved ones. open builds PhotoAnalyzerSubscriptionActivity, optionally with
 * finish_on_purchase, and waits for three package rows, since offerings load after setup. The test
 * subscribes to PurchaseEventBus to collect what each purchase publishes.
 * Purchases.approveNextPurchase lets the next buy succeed, and a buy made without it is refused.
 */
package com.drasaren.pickupai

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drasaren.pickupai.activities.PhotoAnalyzerSubscriptionActivity
import com.revenuecat.purchases.Purchases
import com.smartlook.android.core.api.Smartlook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class PhotoPacksTest : AppTest() {

    private fun open(finishOnPurchase: Boolean): Pair<PhotoAnalyzerSubscriptionActivity, LinearLayout> {
        val intent = Intent(app, PhotoAnalyzerSubscriptionActivity::class.java)
        // The extra is added only when asked for, so the false case also covers an intent that has
        // no such extra.
        if (finishOnPurchase) intent.putExtra("finish_on_purchase", true)
        val activity = Robolectric.buildActivity(PhotoAnalyzerSubscriptionActivity::class.java, intent).setup().get()
        val packs = activity.findViewById<LinearLayout>(R.id.lay_packages)
        // Rows appear asynchronously, so all three must be there before any is read by index.
        waitUntil { packs.childCount == 3 }
        return activity to packs
    }

    private fun LinearLayout.text(pack: Int, id: Int) = getChildAt(pack).findViewById<TextView>(id)

    private fun LinearLayout.buy(pack: Int) = getChildAt(pack).findViewById<View>(R.id.btn_select).performClick()

    @Test
    fun listsPacksAndBuysOne() {
        val events = mutableListOf<PurchaseEvent>()
        // Every published event lands in events; the subscription is disposed at the end of the
        // test.
        val subscription = PurchaseEventBus.purchaseEventSubject.subscribe { events += it }
        var (activity, packs) = open(true)
        assertEquals(listOf("5 photo analyses $2.99", "15 photo analyses $6.99", "50 photo analyses $14.99"),
            (0..2).map { "${packs.text(it, R.id.txt_title).text} ${packs.text(it, R.id.txt_price).text}" })
        // The first pack's flag is hidden with INVISIBLE, so it keeps its space, while the other
        // two carry labels.
        assertEquals(View.INVISIBLE, packs.text(0, R.id.flag).visibility)
        assertEquals(listOf("Popular", "Best value"), (1..2).map { packs.text(it, R.id.flag).text.toString() })

        // Unpaid: the store refuses, nothing is published and the screen stays.
        packs.buy(1)
        // The refused buy shows up as a cancel event that carries the pack id, photoanalysis_15
        // for the 15-analysis pack.
        waitUntil { Smartlook.instance.trackedEvents.last().name == "Photo Analysis Package Cancelled" }
        assertEquals("photoanalysis_15", Smartlook.instance.trackedEvents.last().properties["Package"])
        assertTrue(events.isEmpty())
        assertFalse(activity.isFinishing)

        Purchases.approveNextPurchase()
        packs.buy(1)
        waitUntil { activity.isFinishing }
        // An approved buy publishes one IN_APP_PURCHASE event flagged subscriptionsShouldFinish,
        // since the screen was opened with finish_on_purchase, and the screen finishes.
        assertEquals(listOf(PurchaseEvent(PurchaseType.IN_APP_PURCHASE)), events)
        assertTrue(events[0].subscriptionsShouldFinish)
        assertEquals(app.getString(R.string.toast_success), ShadowToast.getTextOfLatestToast())

        // Opened without finish_on_purchase, the screen stays open after a purchase.
        open(false).let { activity = it.first; packs = it.second }
        Purchases.approveNextPurchase()
        packs.buy(2)
        // A second event comes from the pack 2 purchase; this time it does not ask screens to
        // finish.
        waitUntil { events.size == 2 }
        assertFalse(events[1].subscriptionsShouldFinish)
        assertFalse(activity.isFinishing)
        subscription.dispose()
    }
}
