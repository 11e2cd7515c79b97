/*
 * Checks cropping from the pickup-line screen. A two-line screenshot gives a first line, the crop
 * screen cuts off its lower quarter, and the cropped file, given the second line as its tEXt
 * chunk, becomes the image for later lines. Control goes from ConversationResultActivity to
 * CropActivity through a for-result intent, and back through receiveResult with the crop's result
 * intent. The transition listeners are called by hand so that the cropper appears.
 */
package com.drasaren.pickupai

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.transition.Transition.TransitionListener
import com.canhub.cropper.CropImageView
import com.drasaren.pickupai.ConversationResultTest.Companion.lines
import com.drasaren.pickupai.ConversationResultTest.Companion.screenshot
import com.drasaren.pickupai.ConversationResultTest.Companion.withText
import com.drasaren.pickupai.activities.ConversationResultActivity
import com.drasaren.pickupai.activities.CropActivity
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

class CropTest : AppTest() {

    @Test
    fun cropGivesLineForCroppedText() {
        // CanHub asks EGL for the GPU's texture limit, which the JVM can't load (javax.microedition
        // comes from outside Robolectric's sandbox): the device's limit is given instead.
        ReflectionHelpers.setStaticField(Class.forName("com.canhub.cropper.BitmapUtils"), "mMaxTextureSize", 2048)
        val a = Robolectric.buildActivity(
            ConversationResultActivity::class.java,
            Intent(app, ConversationResultActivity::class.java)
                .putExtra("imageUri", screenshot(app.cacheDir, "Want to grab coffee sometime\nLoved the sushi place downtown yesterday"))
        ).setup().get()
        waitUntil { a.binding.llResponses.childCount == 1 }
        // "yesterday" in the first line shows that the whole screenshot's text was used.
        assertTrue(a.lines()[0].contains("yesterday"))

        a.binding.btnCrop.performClick()
        val request = shadowOf(a).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(CropActivity::class.java, request.intent).setup().get()
        val view = crop.findViewById<CropImageView>(R.id.civ_crop)
        waitUntil { view.wholeImageRect != null }
        // The shared element arrives: the cropper shows (no transition runs here)
        val transition = crop.window.sharedElementEnterTransition
        // toList iterates a copy, so a listener that removes itself in onTransitionEnd does not
        // disturb the loop.
        ReflectionHelpers.getField<List<TransitionListener>>(transition, "mListeners").toList().forEach { it.onTransitionEnd(transition) }
        shadowOf(Looper.getMainLooper()).idle()
        // On the 200x400 screenshot, Rect(0, 300, 200, 400) keeps the full width and the bottom
        // 100 rows, which gives the 200 by 100 result checked below.
        view.cropRect = Rect(0, 300, 200, 400)
        crop.findViewById<android.view.View>(R.id.btn_crop).performClick()
        waitUntil { crop.isFinishing }
        assertEquals(RESULT_OK, shadowOf(crop).resultCode)
        // The result intent carries the cropped file's path under "crop".
        val file = File(shadowOf(crop).resultIntent.getStringExtra("crop")!!)
        assertEquals(listOf(200, 100), ImageIO.read(file).let { listOf(it.width, it.height) })

        // No OCR runs here and Bitmap.compress writes no text chunk: the cropped picture gets the text it shows
        file.writeBytes(withText(file.readBytes(), "Loved the sushi place downtown yesterday"))
        shadowOf(a).receiveResult(request.intent, RESULT_OK, shadowOf(crop).resultIntent)
        waitUntil { a.binding.llResponses.childCount == 2 }
        // The activity now holds the cropped file, so "more" reads the cropped text ("loved")
        // instead of the first screenshot's.
        assertEquals(file, a.imageFile)
        assertTrue(a.lines()[1].contains("downtown"))
        // "more" goes on with the cropped text
        a.binding.btnUpload.performClick()
        waitUntil { a.binding.llResponses.childCount == 3 }
        assertTrue(a.lines()[2].contains("loved"))
    }
}
