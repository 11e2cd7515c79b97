/*
 * Shows a bottom sheet that sends one fixed text to a translation endpoint and displays the answer
 * as a single line view. The language names come from UserPreferences, and two index fields pick
 * entries from that list. Choosing a language in a LanguageChooserDialog updates the button label
 * and starts a fresh request. Each request shows a looping Lottie loader, runs the blocking
 * Retrofit call on IO, then on Main either replaces the result view or shows an error toast, and
 * every path hides the loader. onCreate must fill the list before any index is read.
 */
package com.drasaren.pickupai.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import com.drasaren.pickupai.Constants
import com.drasaren.pickupai.R
import com.drasaren.pickupai.UserPreferences
import com.drasaren.pickupai.Utils
import com.drasaren.pickupai.api.RetrofitBuilder
import com.drasaren.pickupai.customViews.PickupLineView
import com.drasaren.pickupai.databinding.DialogTranslateBinding
import com.smartlook.android.core.api.Smartlook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TranslateDialog(
    context: Context, private val translateString: String,
) : BottomSheetDialog(context, R.style.TransparentBottomSheetDialogTheme) {
    lateinit var binding: DialogTranslateBinding
    /**
     * Filled once in onCreate; both index fields point into this list.
     */
    private val languages = ArrayList<String>()

    /**
     * The defaults 0 and 1 make the two sides differ, so the list needs at least two entries; with
     * only one entry, languages[1] would throw.
     */
    private var toLanguageIndex = 1
    private var fromLanguageIndex = 0
    private var translateJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogTranslateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        languages.addAll(UserPreferences(context).getTranslationLanguagesList())
        if (languages.size < 2) {
            // Posted: a dismiss while show() is still creating the dialog is ignored.
            binding.root.post { dismiss() }
            return
        }
        // Both buttons start on the default entries, and only a chooser callback changes them
        // later.
        binding.buttonTranslateFrom.text = languages[fromLanguageIndex]
        binding.buttonTranslateTo.text = languages[toLanguageIndex]

        binding.buttonTranslateFrom.setOnClickListener {
            val languageDialog = LanguageChooserDialog(
                context,
                languages,
                fromLanguageIndex,
                context.getString(R.string.translate_dialog_title_from)
            )
            // The chosen index is used directly on languages, so the chooser must return a
            // position inside this same list.
            languageDialog.setLanguageSelectedListener { languageIndex: Int ->
                binding.buttonTranslateFrom.text = languages[languageIndex]
                fromLanguageIndex = languageIndex
                // The request body carries only the text and the target language, so a new source
                // language still sends the same body.
                translate()
            }
            languageDialog.show()
        }
        binding.buttonTranslateTo.setOnClickListener {
            val languageDialog = LanguageChooserDialog(
                context,
                languages,
                toLanguageIndex,
                context.getString(R.string.translate_dialog_title_to)
            )
            languageDialog.setLanguageSelectedListener { languageIndex: Int ->
                binding.buttonTranslateTo.text = languages[languageIndex]
                toLanguageIndex = languageIndex
                translate()
            }
            languageDialog.show()
        }

        val lottieAnimationView = binding.lottieView
        // The loader is set up once here; showLoading and hideLoading only start and cancel it, so
        // it loops until an answer or error arrives.
        lottieAnimationView.setAnimation(R.raw.fire_loading)
        lottieAnimationView.repeatCount = LottieDrawable.INFINITE
        lottieAnimationView.repeatMode = LottieDrawable.RESTART

        // The first translation starts as soon as the views exist, using the default indexes.
        translate()
    }

    private fun translate() {
        showLoading()
        // Tracked on every request, including each language change.
        Smartlook.instance.trackEvent(Constants.SMARTLOOK_EVENT_TRANSLATED)
        val translateBody = JsonObject()

        translateBody.addProperty("text", translateString)
        translateBody.addProperty("target_language", languages[toLanguageIndex])

        // execute() blocks, so the request runs on IO. Every view update switches back to Main. A
        // new request cancels the one before, so an older answer never replaces a newer one.
        translateJob?.cancel()
        translateJob = lifecycleScope.launch(Dispatchers.IO) {
            // Only exceptions thrown by execute reach this catch, such as a network failure; an
            // HTTP error status comes back as a response and is handled below.
            val call = try {
                RetrofitBuilder.apiService.translate(translateBody).execute()
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        context,
                        R.string.toast_error_translating,
                        Toast.LENGTH_SHORT
                    ).show()
                    hideLoading()
                }
                return@launch
            }

            withContext(Dispatchers.Main) {
                // Read before the status check; Retrofit gives a null body for unsuccessful
                // responses, and the safe call turns that into a null translation.
                val translation = call.body()?.translation

                if (call.isSuccessful) {
                    // A missing or empty translation gets the same toast as a failed request.
                    if (!translation.isNullOrEmpty()) {
                        hideLoading()

                        // Cleared first so each new translation replaces the old one instead of
                        // stacking below it.
                        binding.translationLayout.removeAllViews()
                        binding.translationLayout.addView(getBioLineView(translation))
                    } else {
                        Toast.makeText(
                            context,
                            R.string.toast_error_translating,
                            Toast.LENGTH_SHORT
                        ).show()
                        hideLoading()
                    }
                } else {
                    Toast.makeText(context, R.string.toast_error_translating, Toast.LENGTH_SHORT)
                        .show()
                    hideLoading()
                }
            }
        }
    }

    /**
     * Builds a full-width line view with a 12dp bottom gap, sets the text without animation and
     * hides its translate button; its copy listener only logs an event.
     */
    private fun getBioLineView(text: String): PickupLineView {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val pickupLineView = PickupLineView(context)
        layoutParams.setMargins(
            0,
            0,
            0,
            Utils.dpToPx(context.resources, 12f).toInt()
        )
        pickupLineView.layoutParams = layoutParams
        pickupLineView.setTextWithoutAnimation(text)
        pickupLineView.setTranslateButtonVisibility(View.GONE)

        pickupLineView.setCopyListener {
            Smartlook.instance.trackEvent(Constants.SMARTLOOK_EVENT_TRANSLATION_COPIED)
        }
        return pickupLineView
    }

    private fun showLoading() {
        binding.llLoading.visibility = View.VISIBLE
        binding.lottieView.playAnimation()
    }

    /**
     * Called on every exit path of translate, so the loader never stays visible after a request
     * ends.
     */
    private fun hideLoading() {
        binding.llLoading.visibility = View.GONE
        binding.lottieView.cancelAnimation()
    }

}
