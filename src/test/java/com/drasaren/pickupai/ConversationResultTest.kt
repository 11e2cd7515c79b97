/*
 * Drives the pickup-line screen end to end under Robolectric. Each test writes a PNG whose tEXt
 * chunk carries the words to be read, opens ConversationResultActivity on its Uri, and checks the
 * lines, the quota label, the dialogs and the errors that follow. CropTest reuses the companion
 * helpers to build screenshots and read lines the same way. Quotas and availability go through
 * ApiServer, so each test sets them before opening the activity that calls it.
 */
package com.drasaren.pickupai

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.ClipboardManager
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import com.drasaren.pickupai.activities.BottomNavActivity
import com.drasaren.pickupai.activities.ConversationResultActivity
import com.drasaren.pickupai.activities.SubscriptionActivity
import com.drasaren.pickupai.customViews.FlexTagView
import com.drasaren.pickupai.dialogs.PersonalityDialog
import com.drasaren.pickupai.dialogs.TranslateDialog
import com.drasaren.pickupai.stubs.ApiServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.zip.CRC32
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The alert dialog that shows next. */
private fun AppTest.alert(): AlertDialog {
    // Waiting on isShowing skips a dialog that exists but is not shown yet or is already
    // dismissed. The second read then casts, so a non-alert dialog at that moment fails with
    // ClassCastException.
    waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
    return ShadowDialog.getLatestDialog() as AlertDialog
}

/**
 * Reads the platform's android.R.id.message view; the !! makes a dialog without a message fail at
 * once.
 */
private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

class ConversationResultTest : AppTest() {

    companion object {
        /** [png] with a tEXt chunk carrying [text], what the ML Kit stand-in recognises. */
        fun withText(png: ByteArray, text: String): ByteArray {
            // The chunk bytes are type, keyword, a zero separator byte and Latin-1 text, the
            // layout a PNG tEXt chunk uses; the keyword is always "Comment".
            val chunk = "tEXt".toByteArray() + "Comment".toByteArray() + 0 + text.toByteArray(Charsets.ISO_8859_1)
            // Turns an Int into four big-endian bytes, ByteBuffer's default order and the order
            // PNG uses for lengths and CRCs.
            val int = { v: Int -> ByteBuffer.allocate(4).putInt(v).array() }
            // PNG computes the CRC over the type and data together, which is exactly chunk; toInt
            // keeps the low 32 bits of the Long.
            val crc = CRC32().apply { update(chunk) }.value.toInt()
            // Offset 33 is the 8-byte PNG signature plus the 25-byte IHDR chunk (4 length, 4 type,
            // 13 data, 4 CRC), so the new chunk lands right after IHDR. The length field leaves
            // out the 4 type bytes, hence chunk.size - 4. For "Hi" the data is 7 + 1 + 2 = 10
            // bytes, and 10 is written.
            return png.copyOf(33) + int(chunk.size - 4) + chunk + int(crc) + png.copyOfRange(33, png.size)
        }

        /** A 200x400 PNG screenshot showing [text] (none when null). */
        fun screenshot(dir: File, text: String?, name: String = "shot.png"): Uri {
            // An all-black 200x400 RGB image, since the words travel only in the tEXt chunk;
            // ImageIO writes the signature and IHDR first, which withText relies on.
            val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(200, 400, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
            // A file with the same name is overwritten on each call, so a second screenshot that
            // must not replace the first passes its own name, as "new.png" does.
            return Uri.fromFile(File(dir, name).apply { writeBytes(if (text == null) png else withText(png, text)) })
        }

        /** The texts of the shown pickup lines, once typed out. */
        fun ConversationResultActivity.lines(): List<String> {
            // Advancing the main looper's clock 10 seconds lets delayed main-thread work such as
            // the typing-out finish. Without it, a line still being typed would be compared half
            // written.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            // Children are read in layout order, so index 0 is the oldest line and the last index
            // is the newest.
            return binding.llResponses.children.map { it.findViewById<TextView>(R.id.tv_line).text.toString() }.toList()
        }
    }

    // setup() runs create, start and resume before the activity is returned.
    private fun open(uri: Uri) = Robolectric.buildActivity(
        ConversationResultActivity::class.java,
        Intent(app, ConversationResultActivity::class.java).putExtra("imageUri", uri)
    ).setup().get()

    // count is the total number of rows expected after the tap, not the number added.
    private fun ConversationResultActivity.more(count: Int) {
        binding.btnUpload.performClick()
        waitUntil { binding.llResponses.childCount == count }
    }

    private val ConversationResultActivity.label get() = binding.tvRemainingCalls.text.toString()

    @Test
    fun screenshotGivesPickupLines() {
        // Two stored languages let the translate step show that the second one, Spanish, is the
        // one used.
        UserPreferences(app).setTranslationLanguagesList(listOf("English", "Spanish"))
        val nav = Robolectric.buildActivity(BottomNavActivity::class.java).setup().get()
        // Selecting the tab and idling the looper creates the fragment's views before btn_upload
        // is looked up on the activity.
        nav.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.pickup_line_generator
        shadowOf(Looper.getMainLooper()).idle()
        nav.findViewById<View>(R.id.btn_upload).performClick()
        // The upload button starts a picker for result. Answering it with RESULT_OK and a
        // screenshot Uri makes the tab start ConversationResultActivity, whose intent is then
        // built into a real activity.
        val pick = shadowOf(nav).nextStartedActivityForResult
        shadowOf(nav).receiveResult(pick.intent, RESULT_OK, Intent().setData(screenshot(app.cacheDir, "Hi!\nI just got back from climbing mountains")))
        val a = Robolectric.buildActivity(ConversationResultActivity::class.java, shadowOf(nav).nextStartedActivity).setup().get()
        waitUntil { a.binding.llResponses.childCount == 1 }
        assertEquals(listOf("I was going to say something clever about mountains, but you already won that round. Rematch over drinks?"), a.lines())
        assertEquals("9 free replies remaining", a.label)

        // "more" asks with count 2, the next topic
        a.more(2)
        assertTrue(a.lines()[1].contains("climbing"))

        // A chosen personality is sent with the next line
        waitUntil { a.personalities.size == 3 }
        a.binding.bPersonality.performClick()
        val dialog = ShadowDialog.getLatestDialog() as PersonalityDialog
        val tags = dialog.findViewById<ViewGroup>(R.id.ftg_personalities)!!
        tags.children.first { it.findViewById<TextView>(R.id.tag_title).text == "Romantic" }.performClick()
        // Setting the active tag again keeps it active; new tags start with none active.
        val flex = tags as FlexTagView
        flex.setTag(flex.getActivateTagIndex())
        assertTrue(flex.getChildAt(flex.getActivateTagIndex()).isActivated)
        dialog.findViewById<View>(R.id.b_set_personality)!!.performClick()
        flex.addTags(listOf("Shy"))
        assertEquals(-1, flex.getActivateTagIndex())
        // The third line takes the "Every time you mention" form, the same form the restaurant
        // line shows later under the chosen personality.
        a.more(3)
        assertTrue(a.lines()[2].startsWith("Every time you mention"))

        // Copy puts the line on the clipboard and sends its conversation id
        val last = a.binding.llResponses.getChildAt(2)
        last.findViewById<View>(R.id.b_copy).performClick()
        // The conversation id reaches the server asynchronously, so ApiServer.copied is compared
        // only once it holds an entry.
        waitUntil { ApiServer.copied.isNotEmpty() }
        assertEquals(setOf(a.currentConversationId), ApiServer.copied)
        assertEquals(a.lines()[2], app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)

        // Translate shows the line in the second stored language
        last.findViewById<View>(R.id.b_translate).performClick()
        val translate = ShadowDialog.getLatestDialog() as TranslateDialog
        waitUntil { translate.binding.translationLayout.childCount == 1 }
        val translated = translate.binding.translationLayout.getChildAt(0).findViewById<TextView>(R.id.tv_line).text
        // The "(Spanish) " prefix shows which stored language was sent with the line.
        assertEquals("(Spanish) " + a.lines()[2], translated)

        // A new screenshot starts over with its own line, in the chosen personality
        a.binding.btnUploadNew.performClick()
        val pickNew = shadowOf(a).nextStartedActivityForResult
        shadowOf(a).receiveResult(pickNew.intent, RESULT_OK, Intent().setData(screenshot(app.cacheDir, "What is your favourite restaurant", "new.png")))
        // Waiting on imageText, not on the row count, tells the new screenshot's result apart from
        // the old list.
        waitUntil { a.imageText == "What is your favourite restaurant" }
        // The new screenshot replaces the earlier rows, so exactly one line is left.
        assertEquals(listOf("Every time you mention restaurant I want to hear the whole story, ideally over dinner."), a.lines())
        a.more(2)
        assertTrue(a.lines()[1].contains("favourite"))
    }

    @Test
    fun remainingRepliesAndPaywall() {
        // No free reply left at once: the paywall opens, and closing it leaves the empty screen
        ApiServer.quotas["conversation"] = 0
        val empty = open(screenshot(app.cacheDir, "Want to grab coffee sometime"))
        waitUntil { shadowOf(empty).peekNextStartedActivityForResult() != null }
        val paywall = shadowOf(empty).nextStartedActivityForResult
        assertEquals(SubscriptionActivity::class.java.name, paywall.intent.component!!.className)
        // Cancelling the paywall while no line exists finishes the activity.
        shadowOf(empty).receiveResult(paywall.intent, RESULT_CANCELED, null)
        assertTrue(empty.isFinishing)

        // With a quota of 2, the first line leaves "1 free reply remaining" and the second leaves
        // none.
        ApiServer.quotas["conversation"] = 2
        val a = open(screenshot(app.cacheDir, "Want to grab coffee sometime"))
        waitUntil { a.binding.llResponses.childCount == 1 }
        assertEquals("1 free reply remaining", a.label)
        a.more(2)
        assertEquals("No free replies remaining. Get unlimited", a.label)

        // The third asks past the quota: paywall, the lines stay, and a subscription shows unlimited
        a.binding.btnUpload.performClick()
        waitUntil { shadowOf(a).peekNextStartedActivityForResult() != null }
        val sub = shadowOf(a).nextStartedActivityForResult
        assertEquals(SubscriptionActivity::class.java.name, sub.intent.component!!.className)
        // The button stays enabled while the paywall is up, so asking again works after returning.
        assertTrue(a.binding.btnUpload.isEnabled)
        // The subscription flag is set before RESULT_OK arrives, so the label reads "Unlimited" as
        // soon as the result is handled.
        UserData.getInstance().setIsSubscribed(true)
        shadowOf(a).receiveResult(sub.intent, RESULT_OK, null)
        assertEquals("Unlimited. Manage account", a.label)
        // Returning from the paywall keeps both earlier lines and fetches no third one.
        assertEquals(2, a.binding.llResponses.childCount)
    }

    @Test
    fun serverDetailAndUnreadableImage() {
        // A screenshot without text: the server's "detail" shows, and dismissing leaves the screen
        val a = open(screenshot(app.cacheDir, null))
        val alert = alert()
        // The alert shows the server's "detail" text unchanged.
        assertEquals("Missing input", alert.message())
        alert.getButton(BUTTON_POSITIVE).performClick()
        waitUntil { a.isFinishing }

        // A file that is no image
        val bad = open(Uri.fromFile(File(app.cacheDir, "bad.png").apply { writeText("not an image") }))
        waitUntil { bad.isFinishing }
        assertEquals("Could not process the image", ShadowToast.getTextOfLatestToast())

        // "more" before the screenshot is read: a toast, and the button stays usable
        val gate = CountDownLatch(1)
        val slow = Uri.parse("content://media/external/images/2")
        // The supplier blocks on the latch, so the read of this content Uri stays pending until
        // gate.countDown(). setup() still returns, which means the read runs off the main thread.
        shadowOf(app.contentResolver).registerInputStreamSupplier(slow) { gate.await(); "x".byteInputStream() }
        val early = Robolectric.buildActivity(ConversationResultActivity::class.java,
            Intent(app, ConversationResultActivity::class.java).putExtra("imageUri", slow)).setup()
        // No text has been read yet, so the tap has nothing to send.
        early.get().binding.btnUpload.performClick()
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
        assertTrue(early.get().binding.btnUpload.isEnabled)
        // Leaving while loading stops the overlay's text swaps too
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        early.destroy()
        // The read is released only after destroy, so it finishes against a destroyed activity.
        // The following minute of idle time would run any text swap still scheduled, and the
        // unchanged text shows that none runs.
        gate.countDown()
        val loadingText = early.get().loadingAlert.binding.loadingText
        val shown = loadingText.text
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        assertEquals(shown, loadingText.text)
    }

    @Test
    fun thrownCallOffersRetry() {
        // With the server stopped, both the personality list and the first line fail: the first
        // failure shows as a toast and the second as the retry alert.
        ApiServer.stop()
        val a = open(screenshot(app.cacheDir, "Want to grab coffee sometime"))
        val alert = alert()
        assertEquals("Could not load the personalities", ShadowToast.getTextOfLatestToast())
        assertEquals(app.getString(R.string.alert_message_failure), alert.message())
        ApiServer.start()
        // The server is restarted before the tap, so the retry produces the first line.
        alert.getButton(BUTTON_POSITIVE).performClick()
        waitUntil { a.binding.llResponses.childCount == 1 }
        assertTrue(a.lines()[0].contains("sometime"))
    }
}
