/*
 * Checks the translate sheet opened from the bio generator: its default language pair, picking
 * languages through the chooser dialog, a failed call, and a language list that is too short. open
 * first stores the language list in UserPreferences, where the dialog reads its choices, then
 * builds the activity and shows a TranslateDialog for a fixed line. Translations are read from the
 * first tv_line row and compared with the line prefixed by the target language in brackets.
 */
package com.drasaren.pickupai

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drasaren.pickupai.activities.BioGeneratorActivity
import com.drasaren.pickupai.dialogs.LanguageChooserDialog
import com.drasaren.pickupai.dialogs.TranslateDialog
import com.drasaren.pickupai.stubs.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class TranslateDialogTest : AppTest() {

    private fun open(languages: List<String>): TranslateDialog {
        UserPreferences(app).setTranslationLanguagesList(languages)
        val activity = Robolectric.buildActivity(BioGeneratorActivity::class.java).setup().get()
        return TranslateDialog(activity, "Hello there").apply { show() }
    }

    private fun TranslateDialog.shown() =
        binding.translationLayout.findViewById<TextView>(R.id.tv_line)?.text?.toString()

    /** Clicks [button], then the row [index] of the language chooser that it opens. */
    private fun pick(button: View, index: Int, title: String) {
        button.performClick()
        val chooser = ShadowDialog.getLatestDialog() as LanguageChooserDialog
        // The chooser title tells which of the two buttons opened it.
        assertEquals(title, chooser.findViewById<TextView>(R.id.title)!!.text.toString())
        val list = chooser.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Rows bind after the chooser shows, so the test waits for the row before clicking it.
        waitUntil { list.findViewHolderForAdapterPosition(index) != null }
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        // Choosing a row closes the chooser.
        assertFalse(chooser.isShowing)
    }

    @Test
    fun pickLanguagesAndTranslate() {
        val dialog = open(ApiServer.LANGUAGES)
        // The sheet translates straight away using the defaults for this list, English to Spanish.
        waitUntil { dialog.shown() == "(Spanish) Hello there" }
        assertEquals("English", dialog.binding.buttonTranslateFrom.text.toString())
        assertEquals("Spanish", dialog.binding.buttonTranslateTo.text.toString())

        pick(dialog.binding.buttonTranslateTo, 2, "Translate to")
        assertEquals("French", dialog.binding.buttonTranslateTo.text.toString())
        waitUntil { dialog.shown() == "(French) Hello there" }
        // A new target replaces the earlier translation, leaving one row, and that row's translate
        // button is hidden.
        assertEquals(1, dialog.binding.translationLayout.childCount)
        assertEquals(View.GONE, dialog.binding.translationLayout.findViewById<View>(R.id.b_translate).visibility)

        // Changing the source to German reruns the call, and once loading ends the shown line is
        // unchanged.
        pick(dialog.binding.buttonTranslateFrom, 3, "Translate from")
        assertEquals("German", dialog.binding.buttonTranslateFrom.text.toString())
        waitUntil { dialog.binding.llLoading.visibility == View.GONE }
        assertEquals("(French) Hello there", dialog.shown())
    }

    @Test
    fun failedCallToastsAndTooFewLanguagesClose() {
        val dialog = open(ApiServer.LANGUAGES)
        waitUntil { dialog.shown() != null }
        ApiServer.stop()
        // The server is stopped before index 4 is picked, so the call fails: a toast appears and
        // the loading view hides.
        pick(dialog.binding.buttonTranslateTo, 4, "Translate to")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Could not translate the text" }
        assertEquals(View.GONE, dialog.binding.llLoading.visibility)

        // Languages not yet stored: the sheet closes itself instead of showing blank buttons.
        val empty = open(listOf("English"))
        waitUntil { true }
        assertFalse(empty.isShowing)
    }
}
