/*
 * Exercises the dating-coach chat tab. Cached messages show first and give way to the server's
 * thread, and a sent message appears locally before the server's copy replaces it. Older pages
 * load on pull, and a deleted thread, an empty quota and a failing call each leave the list in a
 * known state. The properties look up the fragment, list and adapter again on each access, so they
 * see the current views after openCoach. post talks to the backend as the same device, which lets
 * a test fill or delete the thread without the app.
 */
package com.drasaren.pickupai

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drasaren.pickupai.activities.BottomNavActivity
import com.drasaren.pickupai.activities.SubscriptionActivity
import com.drasaren.pickupai.adapters.MessagesAdapter
import com.drasaren.pickupai.dataClasses.DatingCoachMessage
import com.drasaren.pickupai.dialogs.TranslateDialog
import com.drasaren.pickupai.stubs.ApiServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

class DatingCoachTest : AppTest() {

    private lateinit var activity: BottomNavActivity
    /**
     * The !! fails if the coach tab has not been opened.
     */
    private val coach get() = activity.supportFragmentManager.findFragmentByTag("DatingCoachFragment")!!.requireView()
    private val list get() = coach.findViewById<RecyclerView>(R.id.rv_messages)
    private val adapter get() = list.adapter as MessagesAdapter
    private val texts get() = adapter.messages.map { it.message }
    private val input get() = coach.findViewById<EditText>(R.id.messageInput)
    private val sendButton get() = coach.findViewById<View>(R.id.btn_send)
    /**
     * The messages saved in UserPreferences; comparing them with the adapter shows the cache
     * follows what is displayed.
     */
    private val stored get() = UserPreferences(app).getDatingCoachMessages()

    /** Opens the app's main screen and taps the coach tab; the fragment's view exists on return. */
    private fun openCoach() {
        activity = Robolectric.buildActivity(BottomNavActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.dating_coach
        activity.supportFragmentManager.executePendingTransactions()
    }

    private fun send(text: String) {
        input.setText(text)
        sendButton.performClick()
    }

    /** Another client of the same device talking to the backend directly. */
    private fun post(path: String, body: String) =
        (URL(System.getProperty("pickupai.api.url", "http://localhost:8080/") + path).openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            outputStream.use { it.write("""{"device_id":"$DEVICE_ID"$body}""".toByteArray()) }
            assertEquals(200, responseCode)
        }

    /** The user scrolls up to the oldest message shown. */
    private fun pull() = list.scrollToPosition(0)

    /** 23 messages on the server: the greeting and 11 questions with their replies. */
    private fun fillThread() = repeat(11) { post("dating-coach/send", ""","message":"question ${it + 1}?"""") }

    private fun lastDialog() = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
    private fun dialogText(d: androidx.appcompat.app.AlertDialog) = d.findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun coachChat() {
        val prefs = UserPreferences(app)
        prefs.setTranslationLanguagesList(ApiServer.LANGUAGES)
        val cached = listOf(DatingCoachMessage("c1", "Cached question", "user", 1), DatingCoachMessage("c2", "Cached answer", "assistant", 2))
        prefs.saveDatingCoachMessages(cached)
        openCoach()
        // The cached pair shows before the server answers, then the server's thread, holding only
        // the greeting, replaces it.
        assertEquals(cached, adapter.messages)
        waitUntil { texts == listOf(GREETING) }
        assertEquals(adapter.messages, stored)
        assertEquals(1, adapter.itemCount)

        send("How do I ask her out?")
        // the user's bubble at once, with the typing row after it
        assertEquals(DatingCoachMessage.ID_LOCAL, adapter.messages.last().id)
        // Three items: the greeting, the local user bubble and the typing row.
        assertEquals(3, adapter.itemCount)
        // The button stays disabled until the reply arrives.
        assertFalse(sendButton.isEnabled)
        assertEquals("", input.text.toString())
        waitUntil { sendButton.isEnabled }
        val thread = adapter.messages
        // the local bubble is replaced by the server's copy and the reply follows; no typing row
        assertEquals(listOf(GREETING, "How do I ask her out?"), texts.take(2))
        assertEquals(listOf("assistant", "user", "assistant"), thread.map { it.role })
        // ID_LOCAL marks a bubble shown before the server's copy; none is left once the copy
        // arrives.
        assertTrue(thread.none { it.id == DatingCoachMessage.ID_LOCAL })
        assertEquals(3, adapter.itemCount)
        assertEquals(thread, stored)

        val reply = list.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals(thread[2].message, reply.findViewById<TextView>(R.id.tv_message).text.toString())
        reply.findViewById<View>(R.id.b_copy).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(thread[2].message, clipboard.primaryClip!!.getItemAt(0).text.toString())
        reply.findViewById<View>(R.id.b_translate).performClick()
        val translate = ShadowDialog.getLatestDialog()
        assertTrue(translate is TranslateDialog && translate.isShowing)
        translate.dismiss()

        // the toolbar's broom deletes the thread after the confirmation
        val shown = mutableListOf<Int>()
        // The observer records the message count at each full change, so the delete shows as two
        // changes: cleared to 0, then the new greeting at 1.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { shown += adapter.messages.size }
        })
        val broom = activity.findViewById<View>(R.id.backButton)
        assertTrue(broom.isShown)
        broom.performClick()
        val confirm = lastDialog()
        assertEquals(app.getString(R.string.alert_message_delete_dating_coach), dialogText(confirm))
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { shown.size == 2 }
        assertEquals(listOf(0, 1), shown)
        assertEquals(listOf(GREETING), texts)
        // A different id shows the greeting is a new one from the server, not the old one kept.
        assertTrue(adapter.messages[0].id != thread[0].id)
        assertEquals(adapter.messages, stored)
    }

    @Test
    fun earlierPagesLoadOnPull() {
        fillThread()
        openCoach()
        waitUntil { adapter.messages.size == ApiServer.PAGE_SIZE }
        // The first page holds the newest PAGE_SIZE messages, so it starts at "question 2?" and
        // leaves out the greeting, question 1 and its reply.
        assertEquals("question 2?", texts[0])
        pull()
        waitUntil { adapter.messages.size == 23 && !coach.findViewById<SwipeRefreshLayout>(R.id.srl_loading).isRefreshing }
        // The second pull starts at the head of the thread; the id checks show no message came
        // twice and the order stayed ascending.
        pull()
        waitUntil { !coach.findViewById<SwipeRefreshLayout>(R.id.srl_loading).isRefreshing }
        val ids = adapter.messages.map { it.id.toLong() }
        assertEquals(ids.distinct().sorted(), ids)
        assertEquals(23, ids.size)
        assertEquals(GREETING, texts[0])
        assertEquals((1..11).map { "question $it?" }, texts.filter { it.startsWith("question") })
    }

    @Test
    fun errors() {
        fillThread()
        openCoach()
        waitUntil { adapter.messages.size == ApiServer.PAGE_SIZE }
        val page = adapter.messages
        // the thread was deleted elsewhere: the server's detail shows in an alert
        post("dating-coach/delete", "")
        pull()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Unknown after_id ${page[0].id}", dialogText(lastDialog()))
        lastDialog().dismiss()
        // The failed pull leaves the shown page unchanged.
        assertEquals(page, adapter.messages)

        // no free replies left: the paywall opens and the unsent bubble goes
        ApiServer.quotas["coach"] = 0
        send("Help?")
        waitUntil { sendButton.isEnabled }
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(page, adapter.messages)
        // The item count equals the message count, so no typing row is left behind.
        assertEquals(page.size, adapter.itemCount)

        // the call throws: a toast, and the text is back in the field
        ApiServer.stop()
        send("Still there?")
        waitUntil { sendButton.isEnabled }
        assertEquals(app.getString(R.string.alert_message_failure), ShadowToast.getTextOfLatestToast())
        // After a thrown call, the text goes back into the field so it can be sent again.
        assertEquals("Still there?", input.text.toString())
        assertEquals(adapter.messages.size, adapter.itemCount)
    }

    companion object {
        const val GREETING = "Hi, I'm your dating coach. What would you like help with?"
    }
}
