/*
 * Exercises the photo analyzer screen against the stub server: picking photos, paging through
 * results, sharing one, and the error paths. Test photos are real PNG files written to the cache
 * dir, so the upload carries actual image bytes. pick opens the activity, clicks upload and
 * answers the captured picker request with a result whose ClipData holds the uris. The results
 * pager's first child is a RecyclerView, which page polls for a bound holder. The indicator marks
 * the current page by widening one dot, which wideDot finds, and alert waits because answers
 * arrive after the call returns.
 */
package com.drasaren.pickupai

import android.app.Activity
import android.content.ClipData
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.drasaren.pickupai.activities.PhotoAnalyzerActivity
import com.drasaren.pickupai.activities.PhotoAnalyzerSubscriptionActivity
import com.drasaren.pickupai.adapters.PhotoAnalyzeResultAdapter
import com.drasaren.pickupai.stubs.ApiServer
import com.smartlook.android.core.api.Smartlook
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class PhotoAnalyzerTest : AppTest() {

    /** A real PNG in the cache dir, [size] px square, one grey level. */
    private fun png(name: String, size: Int, grey: Int = 140): Uri {
        val image = BufferedImage(size, size, BufferedImage.TYPE_INT_RGB)
        // TYPE_INT_RGB has no alpha, and multiplying the level by 0x10101 copies it into the red,
        // green and blue bytes, so each photo is a single even grey.
        for (y in 0 until size) for (x in 0 until size) image.setRGB(x, y, grey * 0x10101)
        val file = File(app.cacheDir, name)
        ImageIO.write(image, "png", file)
        return Uri.fromFile(file)
    }

    /** Opens the analyzer, taps upload and answers the photo picker with [uris]. */
    private fun pick(vararg uris: Uri): PhotoAnalyzerActivity {
        val activity = Robolectric.buildActivity(PhotoAnalyzerActivity::class.java).setup().get()
        activity.binding.splash.buttonUpload.performClick()
        // The upload click must start an activity for result, and that request is what
        // receiveResult answers.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        // newRawUri takes the first uri and addItem appends the rest, so three uris give a clip of
        // three items in the order they were picked.
        val clip = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().apply { clipData = clip })
        return activity
    }

    private fun page(activity: PhotoAnalyzerActivity, i: Int): PhotoAnalyzeResultAdapter.ViewHolder {
        // Pages bind lazily, so this waits until position i has a view holder; an unbound page
        // would give null.
        waitUntil { (activity.binding.main.viewPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(i) != null }
        return (activity.binding.main.viewPager.getChildAt(0) as RecyclerView)
            .findViewHolderForAdapterPosition(i) as PhotoAnalyzeResultAdapter.ViewHolder
    }

    private fun wideDot(activity: PhotoAnalyzerActivity): Int {
        val dots = activity.binding.main.pageIndicator
        // Each dot is compared with the first dot's height, and exactly one must be wider than
        // that; single fails if there are none or several, which would catch a mark left behind on
        // another page.
        return (0 until dots.childCount).single { dots.getChildAt(it).layoutParams.width > dots.getChildAt(0).layoutParams.height }
    }

    /** The alert on screen once the call has answered, after waiting for it. */
    private fun alert(): AlertDialog {
        // getLatestDialog can be an older or closed dialog while the call is still running, so
        // both its type and isShowing are checked.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * android.R.id.message is the view in which AlertDialog shows its message text.
     */
    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun picksAnalyzesPagesAndShares() {
        // The photos are read off the main thread
        var readOnMain = false
        val first = Uri.parse("content://media/external/images/1")
        val firstFile = File(png("a.png", 100).path!!)
        // The shadow resolver serves the content uri from the first file, and the supplier notes
        // whether it is opened on the main looper, which is checked at the end.
        shadowOf(app.contentResolver).registerInputStreamSupplier(first) {
            if (Looper.getMainLooper().isCurrentThread) readOnMain = true
            firstFile.inputStream()
        }
        // The three photos, 100 and 700 px grey and 40 px dark, score 4, 5 and 1; the summary
        // averages them as 10 / 3 = 3.3 and leads with photo 2, the 5.
        val activity = pick(first, png("b.png", 700), png("c.png", 40, 30))
        val main = activity.binding.main
        // The results view replaces the splash only after the analysis call has answered.
        waitUntil { main.root.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.binding.splash.root.visibility)
        assertEquals("Average score 3.3/5. Lead with photo 2 (5/5).", main.txtGeneralSummary.text.toString())
        page(activity, 0).binding.let {
            assertEquals("Score: 4/5", it.score.text.toString())
            assertEquals("100x100 pixels, low in resolution; use a larger photo, and well lit.", it.description.text.toString())
            // A 4/5 score still gives five children, so the view draws the whole scale and not
            // only the points earned.
            assertEquals(5, it.scoreView.childCount)
        }
        assertEquals(3, main.pageIndicator.childCount)
        assertEquals(0, wideDot(activity))
        // On the first page only Next shows; on the last page only Previous shows.
        assertEquals(View.GONE, main.buttonPrevious.visibility)
        assertEquals(View.VISIBLE, main.buttonNext.visibility)

        // A jump over a page marks the dot of the page reached, and the buttons follow.
        main.viewPager.currentItem = 2
        assertEquals(2, wideDot(activity))
        assertEquals(View.VISIBLE, main.buttonPrevious.visibility)
        assertEquals(View.GONE, main.buttonNext.visibility)
        assertEquals("Score: 1/5", page(activity, 2).binding.score.text.toString())
        main.buttonPrevious.performClick()
        // Previous steps back one page, from 2 to 1, and Next shows again because 1 is not the
        // last page.
        assertEquals(1, main.viewPager.currentItem)
        assertEquals(View.VISIBLE, main.buttonNext.visibility)

        // Sharing writes a screenshot into the cache and hands it out as a content uri under the
        // app's provider authority, wrapped in a chooser.
        page(activity, 1).binding.shareButton.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", uri.scheme)
        assertEquals("com.drasaren.pickupai.provider", uri.authority)
        assertTrue(File(activity.cacheDir, "Screenshots/screenshot.png").length() > 0)
        assertEquals("Photo Analyzed", Smartlook.instance.trackedEvents.last().name)
        // readOnMain would have been set by the supplier if any read of the first photo had run on
        // the main looper.
        assertFalse(readOnMain)

        // Quick moves back and forth end on the dot of the page shown
        fun pages(vararg to: Int): Int {
            to.forEach { main.viewPager.currentItem = it }
            // Two seconds of looper time let any dot animation started by the moves run to its end
            // before the dot is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            return wideDot(activity)
        }
        // Each sequence must leave the mark on its last page; for example 2, 1, 2 ends on 2 even
        // though a move toward 1 started in between.
        assertEquals(2, pages(2, 1, 2))
        assertEquals(1, pages(1))
        assertEquals(0, pages(0, 1, 0))
        // A jump during a slide ends on the page jumped to
        main.pageIndicator.nextPage()
        main.pageIndicator.setPage(0)
        // With no moves, pages only idles, so the result is where the indicator settles after
        // nextPage was followed by setPage(0).
        assertEquals(0, pages())
    }

    @Test
    fun failuresShowAlertsRetryAndQuotaOpensPacks() {
        // A file that is no image: the server's detail shows, and dismiss starts the analyzer afresh.
        var activity = pick(Uri.fromFile(File(app.cacheDir, "x.png").apply { writeText("not a png") }))
        // Confirming the alert finishes this screen and starts a new analyzer, which shows up as
        // the next started activity.
        alert().apply { assertEquals("Photo 1 is not an image", message()) }.getButton(BUTTON_POSITIVE).performClick()
        waitUntil { activity.isFinishing }
        assertEquals(PhotoAnalyzerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // An unreadable photo is left out, so fewer results come back than photos were picked.
        pick(png("a.png", 100), Uri.fromFile(File(app.cacheDir, "gone.png")))
        // The missing file leaves fewer results than photos picked, and the screen reports this
        // with the generic API message, not a server detail.
        assertEquals(app.getString(R.string.alert_message_unknown_api), alert().message())

        // That call used the one free analysis: 460 opens the packs screen and closes this one.
        activity = pick(png("a.png", 100))
        waitUntil { activity.isFinishing }
        val packs = shadowOf(activity).nextStartedActivity
        assertEquals(PhotoAnalyzerSubscriptionActivity::class.java.name, packs.component!!.className)
        // finish_on_purchase asks the packs screen to close itself after a buy, which
        // PhotoPacksTest checks.
        assertTrue(packs.getBooleanExtra("finish_on_purchase", false))

        // A call that throws offers a retry, which sends the photos again.
        ApiServer.stop()
        // With the server stopped the call throws instead of answering, which brings up the
        // failure message and a retry.
        activity = pick(png("a.png", 100))
        val failure = alert()
        assertEquals(app.getString(R.string.alert_message_failure), failure.message())
        ApiServer.start()
        // The server is restarted before Retry so that the resend succeeds, and the same 100 px
        // photo scores 4/5 again.
        failure.getButton(BUTTON_POSITIVE).performClick()
        waitUntil { activity.binding.main.root.visibility == View.VISIBLE }
        assertEquals("Score: 4/5", page(activity, 0).binding.score.text.toString())
    }
}
