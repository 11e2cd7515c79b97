/*
 * Drives the bio generator screen against ApiServer. It covers typing interests, generating,
 * copying, translating and clearing bios, running out of free calls, and recovering from errors.
 * The activity is set up lazily on first access. Small helpers read the bio container, the
 * remaining calls label and each bio's text by index.
 */
package com.drasaren.pickupai

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.drasaren.pickupai.activities.BioGeneratorActivity
import com.drasaren.pickupai.activities.SubscriptionActivity
import com.drasaren.pickupai.dialogs.TranslateDialog
import com.drasaren.pickupai.stubs.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class BioGeneratorTest : AppTest() {

    private val activity by lazy { Robolectric.buildActivity(BioGeneratorActivity::class.java).setup().get() }
    private fun <T : View> v(id: Int): T = activity.findViewById(id)
    private val bios get() = v<LinearLayout>(R.id.bioContainer)
    private val label get() = v<TextView>(R.id.remainingCallsLabel).text.toString()
    private fun bio(i: Int) = bios.getChildAt(i)
    private fun text(i: Int) = bio(i).findViewById<TextView>(R.id.tv_line).text.toString()

    /** Clicks generate and waits until [count] bios are shown and the last one is typed out. */
    private fun generate(count: Int) {
        v<View>(R.id.generateButton).performClick()
        waitUntil { bios.childCount == count && v<View>(R.id.generateButton).isEnabled }
    }

    private fun alert() = ShadowDialog.getLatestDialog() as? AlertDialog
    private fun alertMessage() = alert()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun generateMoreCopyTranslateClear() {
        UserPreferences(app).setTranslationLanguagesList(ApiServer.LANGUAGES)
        // The counter shows length over 200. The text "hiking, jazz" has 12 characters, hence
        // 12/200.
        assertEquals("0/200", v<TextView>(R.id.textInputCounter).text.toString())
        v<EditText>(R.id.interestsInput).setText("hiking, jazz")
        assertEquals("12/200", v<TextView>(R.id.textInputCounter).text.toString())

        generate(1)
        assertEquals("Hiking enthusiast who also loves jazz. Looking for someone to share hiking with.", text(0))
        // One call leaves four, so ApiServer allows five free bio calls unless quotas is changed,
        // as the paywall test does.
        assertEquals("4 free responses remaining", label)
        generate(2)
        // Same interests: the server continues the same bio, so the text moves on.
        assertNotEquals(text(0), text(1))
        bio(0).findViewById<View>(R.id.b_copy).performClick()
        waitUntil { ApiServer.copied.size == 1 }
        bio(1).findViewById<View>(R.id.b_copy).performClick()

        v<EditText>(R.id.interestsInput).setText("chess")
        generate(3)
        assertEquals("Chess enthusiast. Looking for someone to share chess with.", text(2))
        bio(2).findViewById<View>(R.id.b_copy).performClick()
        waitUntil { ApiServer.copied.size >= 2 }
        // Three copy clicks must leave exactly two entries, so copying the bio that continues the
        // first one adds no entry. Waiting for at least two and then checking for exactly two
        // rules out a late third entry.
        assertEquals(2, ApiServer.copied.size)

        bio(1).findViewById<View>(R.id.b_translate).performClick()
        // The translated row arrives asynchronously. Its text is the bio prefixed with the
        // language from the saved list set at the start of this test.
        val dialog = ShadowDialog.getLatestDialog() as TranslateDialog
        waitUntil { dialog.binding.translationLayout.childCount == 1 }
        assertEquals("(Spanish) ${text(1)}",
            dialog.binding.translationLayout.findViewById<TextView>(R.id.tv_line).text.toString())
        dialog.dismiss()

        v<View>(R.id.clearButton).performClick()
        assertEquals(0, bios.childCount)
        assertEquals(View.GONE, v<View>(R.id.clearButton).visibility)
        generate(1)
        // Cleared: a new bio id, so the server starts the bio afresh.
        assertEquals("Chess enthusiast. Looking for someone to share chess with.", text(0))
    }

    @Test
    fun remainingCountsThenPaywall() {
        // With a quota of two, the label reads one left and then none, and the third click opens
        // the paywall instead of calling the server.
        ApiServer.quotas["bio"] = 2
        v<EditText>(R.id.interestsInput).setText("chess")
        generate(1)
        assertEquals("1 free response remaining", label)
        generate(2)
        assertEquals("No free responses remaining. Get unlimited", label)

        v<View>(R.id.generateButton).performClick()
        val shadow = shadowOf(activity)
        waitUntil { shadow.peekNextStartedActivityForResult() != null }
        val paywall = shadow.nextStartedActivityForResult
        assertEquals(SubscriptionActivity::class.java.name, paywall.intent.component?.className)
        assertEquals(2, bios.childCount)
        assertNull(alert())

        // An OK result from the paywall changes the label to the unlimited text, and the label
        // then opens the subscription screen when tapped.
        shadow.receiveResult(paywall.intent, Activity.RESULT_OK, null)
        assertEquals("Unlimited. Manage account", label)
        v<View>(R.id.remainingCallsLabel).performClick()
        assertEquals(SubscriptionActivity::class.java.name, shadow.nextStartedActivity.component?.className)
    }

    @Test
    fun serverDetailAlertAndRetryAfterThrownCall() {
        v<View>(R.id.generateButton).performClick()
        // With empty interests the server's error detail becomes the alert message, and no bio is
        // added.
        waitUntil { alertMessage() == "Missing interests" }
        assertEquals(0, bios.childCount)
        alert()!!.dismiss()

        // With the server down the call throws and the generic failure alert appears. Its positive
        // button retries after the server is back.
        ApiServer.stop()
        v<EditText>(R.id.interestsInput).setText("chess")
        v<View>(R.id.generateButton).performClick()
        waitUntil { alertMessage() == activity.getString(R.string.alert_message_failure) }
        ApiServer.start()
        alert()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { bios.childCount == 1 }
        // The rejected call and the thrown call used no quota, so the first success still leaves
        // four.
        assertEquals("4 free responses remaining", label)
    }
}
