/*
 * Sends the typed interests to a bio-generation API and shows each returned bio as a card in a
 * scrolling list. The generate button switches between two click listeners. The first successful
 * request animates the layout into its results arrangement, later requests only append cards, and
 * clearing restores the captured starting constraints and the first listener. getBio makes the
 * call on an IO coroutine, then returns to Main to stop the loading dialog and either pass the
 * body to the caller's success lambda or show an error. Subscription changes arrive from the
 * purchase event bus or from the subscription screen's result, and both relabel the
 * remaining-calls label and re-pick the button listener.
 */
package com.drasaren.pickupai.activities

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.google.gson.JsonObject
import com.drasaren.pickupai.AlertExtensions.setRoundedCorners
import com.drasaren.pickupai.Constants
import com.drasaren.pickupai.PrintLog
import com.drasaren.pickupai.PurchaseEventBus
import com.drasaren.pickupai.PurchaseType
import com.drasaren.pickupai.R
import com.drasaren.pickupai.UserData
import com.drasaren.pickupai.Utils
import com.drasaren.pickupai.api.RetrofitBuilder
import com.drasaren.pickupai.customViews.PickupLineView
import com.drasaren.pickupai.dataClasses.BioResponse
import com.drasaren.pickupai.dataClasses.DeviceInfo
import com.drasaren.pickupai.databinding.ActivityBioGeneratorBinding
import com.drasaren.pickupai.dialogs.LoadingDialog
import com.drasaren.pickupai.dialogs.TranslateDialog
import com.drasaren.pickupai.getErrorBodyAsJson
import com.drasaren.pickupai.getStringOrNull
import com.smartlook.android.core.api.Smartlook
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BioGeneratorActivity : AppCompatActivity() {
    /**
     * Resolved lazily on first use, which happens in getBio or sendBioId, after onCreate has run.
     */
    private val deviceId by lazy { UserData.getInstance().getDeviceId(contentResolver) }
    private val deviceInfo by lazy { DeviceInfo(this) }
    private lateinit var binding: ActivityBioGeneratorBinding
    /**
     * Captured the first time animate runs, which is before the results layout is applied. It
     * stays null until then, so clearBioView leaves the layout unchanged if no bio was ever
     * generated.
     */
    private var initialConstraints: ConstraintSet? = null
    /**
     * Paired with bioId: while the interests text stays the same, getBio reuses the current bioId.
     * A different text, or a clear that nulls this field, makes getBio generate a new one.
     */
    private var savedInterests: String? = null
    private var bioId: String? = null
    private lateinit var startSubForResult: ActivityResultLauncher<Intent>
    internal val loadingAlert by lazy { LoadingDialog(this) }
    /**
     * Holds the purchase bus subscription made in onCreate, which onDestroy disposes.
     */
    private lateinit var disposable: Disposable

    /**
     * The listeners are kept as fields so generateButton can be switched between them without
     * allocating new ones.
     */
    private val buttonGenerateClickListener = View.OnClickListener {
        generateBio()
    }
    private val buttonGenerateMoreClickListener = View.OnClickListener {
        generateMore()
    }
    private val buttonManageAccountClickListener = View.OnClickListener {
        startActivity(Intent(this, SubscriptionActivity::class.java))
    }
    private val buttonSubscribeClickListener = View.OnClickListener {
        showSubscriptions()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBioGeneratorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val rootView = window.decorView.rootView
        // Runs on every layout pass. Keyboard height is the root height minus the bottom of the
        // visible frame: a 2000 px root with a frame bottom at 1200 gives 800.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            // Reused across callbacks so each layout pass does not allocate a new Rect.
            private val r = Rect()

            override fun onGlobalLayout() {
                rootView.getWindowVisibleDisplayFrame(r)
                val screenHeight = rootView.height
                val keypadHeight = screenHeight - r.bottom
                keyboardShowed(keypadHeight, screenHeight)
            }
        })

        // Only SUBSCRIPTION purchases change this screen. Every other purchase type is ignored.
        disposable = PurchaseEventBus.purchaseEventSubject.subscribe { purchaseEvent ->
            if (purchaseEvent.purchaseType == PurchaseType.SUBSCRIPTION) {
                subscribedResult()
            }
        }

        binding.toolbar.setOnBackListener {
            finish()
        }

        // Shows 0 before any typing. afterTextChanged then replaces it with the full text length
        // on every edit.
        binding.textInputCounter.text =
            getString(R.string.text_box_character_limit_counter_200, 0)

        binding.interestsInput.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Empty
            }

            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Empty
            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                val stringLength = s.toString().length
                binding.textInputCounter.text = getString(
                    R.string.text_box_character_limit_counter_200,
                    stringLength
                )
            }
        })

        binding.generateButton.setOnClickListener(buttonGenerateClickListener)

        binding.clearButton.setOnClickListener {
            clearBioView()
        }

        // No-op until updateRemainingResponsesView or subscribedResult installs a real listener.
        binding.remainingCallsLabel.setOnClickListener {
            // Empty
        }

        // Registered in onCreate because the Activity Result API requires registration before the
        // activity is started. Only RESULT_OK counts as a new subscription.
        startSubForResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                subscribedResult()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Because loadingAlert is lazy, reading it here creates the dialog if no request ever ran.
        disposable.dispose()
        loadingAlert.stopImmediately()
    }

    /**
     * Path for the first request of a session. On success it moves the layout into results mode,
     * appends the card and redirects the button to generateMore. On failure it re-enables the
     * button.
     */
    private fun generateBio() {
        UserData.getInstance().syncSubscriptionStatus()
        val interests = binding.interestsInput.text.toString()

        getBio(interests, { bioResponse ->
            animate()

            // Stays disabled until the new card's typing listener fires, which stops overlapping
            // requests while the text is still being typed out.
            binding.generateButton.isEnabled = false

            val view = getBioLineView(bioResponse.bio, bioResponse.bioId)
            binding.bioContainer.addView(view)

            binding.generateButton.setOnClickListener(buttonGenerateMoreClickListener)

            updateRemainingResponsesView(bioResponse.remainingResponses)
        }, {
            binding.generateButton.isEnabled = true
        })
    }

    /**
     * Path used once the results layout is showing. It appends the card and updates the counter,
     * but skips animate and keeps the current listener.
     */
    private fun generateMore() {
        UserData.getInstance().syncSubscriptionStatus()
        val interests = binding.interestsInput.text.toString()

        getBio(interests, { bioResponse ->
            binding.generateButton.isEnabled = false

            val view = getBioLineView(bioResponse.bio, bioResponse.bioId)
            binding.bioContainer.addView(view)

            updateRemainingResponsesView(bioResponse.remainingResponses)
        }, {
            binding.generateButton.isEnabled = true
        })
    }

    /**
     * Subscribers get the unlimited label, and tapping it opens account management. For everyone
     * else the count picks the string: 0 gives the none-left text, 1 the singular text, and any
     * other value, such as 3 or a negative number, the plural text. Tapping the label then opens
     * the subscription screen.
     */
    internal fun updateRemainingResponsesView(remainingResponses: Int) {
        val isSubscribed = UserData.getInstance().isSubscribed()

        if (isSubscribed) {
            binding.remainingCallsLabel.text = getString(R.string.unlimited_replies_manage_account)
            binding.remainingCallsLabel.setOnClickListener(buttonManageAccountClickListener)
        } else {
            when (remainingResponses) {
                0 -> {
                    binding.remainingCallsLabel.text =
                        getString(R.string.no_free_response_remaining)
                }
                1 -> {
                    binding.remainingCallsLabel.text =
                        getString(R.string.free_response_remaining, remainingResponses)
                }
                else -> {
                    binding.remainingCallsLabel.text =
                        getString(R.string.free_responses_remaining, remainingResponses)
                }
            }

            binding.remainingCallsLabel.setOnClickListener(buttonSubscribeClickListener)
        }
    }

    /**
     * Nulling savedInterests forces the next request to use a new bioId, even if the text is
     * unchanged.
     */
    private fun clearBioView() {
        savedInterests = null

        binding.bioContainer.removeAllViews()
        binding.bioScrollViewContainer.visibility = View.GONE
        binding.clearButton.visibility = View.GONE

        val transition: Transition = AutoTransition()
        TransitionManager.beginDelayedTransition(binding.constraintLayout, transition)
        // Animates back to the pre-results constraints. This does nothing when animate has never
        // run.
        initialConstraints?.applyTo(binding.constraintLayout)

        binding.generateButton.setOnClickListener(buttonGenerateClickListener)
        binding.generateButton.isEnabled = true
    }

    /**
     * Moves the layout into results mode. The top container is pinned to the parent's top and the
     * bottom container to the parent's bottom, with their opposite edges cleared so they separate.
     * The clear button, counter label and result list then fade in from alpha 0.
     */
    private fun animate() {
        // Captured only once, so a later animate after clearBioView keeps the original layout
        // rather than the results layout.
        if (initialConstraints == null) {
            val initialState = ConstraintSet()
            initialState.clone(binding.constraintLayout)
            initialConstraints = initialState
        }
        val endState = ConstraintSet()
        endState.clone(binding.constraintLayout)

        endState.connect(binding.topContainer.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        endState.clear(binding.topContainer.id, ConstraintSet.BOTTOM)
        endState.connect(binding.bottomContainer.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        endState.clear(binding.bottomContainer.id, ConstraintSet.TOP)

        val transition: Transition = AutoTransition()
        TransitionManager.beginDelayedTransition(binding.constraintLayout, transition)
        endState.applyTo(binding.constraintLayout)

        binding.clearButton.apply {
            visibility = View.VISIBLE
            alpha = 0f
            ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).start()
        }

        binding.remainingCallsLabel.apply {
            visibility = View.VISIBLE
            alpha = 0f
            ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).start()
        }

        binding.bioScrollViewContainer.apply {
            visibility = View.VISIBLE
            alpha = 0f
            ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).start()
        }
    }

    /**
     * Shows the loading dialog and posts interests, device id, bioId and device info. The call
     * runs synchronously on an IO coroutine in lifecycleScope. Exactly one of onFinished or
     * onError follows, except that an exception followed by Try again starts the whole call over
     * recursively.
     */
    internal fun getBio(interests: String, onFinished: (BioResponse) -> Unit, onError: () -> Unit) {
        loadingAlert.start()

        // Sending "cats" twice reuses one bioId. Then sending "dogs" generates a fresh id and
        // remembers "dogs".
        if (savedInterests != interests) {
            bioId = Utils.generateId()
            savedInterests = interests
        }

        val bioData = JsonObject()
        bioData.addProperty("interests", interests)
        bioData.addProperty("device_id", deviceId)
        bioData.addProperty("bio_id", bioId)
        bioData.add("device_info", deviceInfo.json)

        PrintLog.message(bioData.toString())

        lifecycleScope.launch(Dispatchers.IO) {
            val response = try {
                 RetrofitBuilder.apiService.generateBio(bioData).execute()
            } catch (exception: Exception) {
                // A thrown exception, as opposed to an HTTP error, gets a non-cancelable dialog.
                // Try again reissues the same request with the same callbacks. Dismiss stops the
                // loader and reports the failure.
                withContext(Dispatchers.Main) {
                    val alert = AlertDialog.Builder(this@BioGeneratorActivity)
                        .setTitle(R.string.alert_title_error)
                        .setMessage(R.string.alert_message_failure)
                        .setPositiveButton(R.string.alert_button_try_again) { _, _ ->
                            getBio(interests, onFinished, onError)
                        }
                        .setNegativeButton(R.string.alert_button_dismiss) { _, _ ->
                            loadingAlert.stop()
                            onError()
                        }
                        .setCancelable(false)
                        .show()

                    alert.setRoundedCorners()
                }
                return@launch
            }

            // All results handling touches views, so it switches back to Main. The loader is
            // stopped first on every response path.
            withContext(Dispatchers.Main) {
                loadingAlert.stop()
                PrintLog.message(response.body()?.toString())
                val body = response.body()

                // Success needs both a successful status and a parsed body. A successful response
                // with an empty body still goes to the error branch.
                if (response.isSuccessful && body != null) {
                    // Smartlook - track bio generated
                    Smartlook.instance.trackEvent(Constants.SMARTLOOK_EVENT_BIO_GENERATED)

                    onFinished(body)
                } else {
                    // onError runs before any dialog for every HTTP failure, so the caller
                    // re-enables the button.
                    onError()

                    // Status 460 shows zero remaining responses, or the unlimited label if already
                    // subscribed, and opens the subscription screen instead of an alert.
                    if (response.code() == 460) {
                        updateRemainingResponsesView(0)

                        showSubscriptions()
                    } else {
                        // For other failures, the server's "detail" string is shown when the error
                        // body has one. Otherwise a generic unknown-error message is shown.
                        val errorJson = response.getErrorBodyAsJson()
                        val errorMessage = errorJson.getStringOrNull("detail")

                        if (errorMessage != null) {
                            val alert = AlertDialog.Builder(this@BioGeneratorActivity)
                                .setTitle(R.string.alert_title_error)
                                .setMessage(errorMessage)
                                .setPositiveButton(R.string.alert_button_dismiss, null)
                                .show()

                            alert.setRoundedCorners()
                        } else {
                            val alert = AlertDialog.Builder(this@BioGeneratorActivity)
                                .setTitle(R.string.alert_title_error)
                                .setMessage(R.string.alert_message_unknown_api)
                                .setPositiveButton(R.string.alert_button_dismiss, null)
                                .show()

                            alert.setRoundedCorners()
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a full-width card with a 12 dp bottom margin, converted to pixels for the current
     * density. The bio id is passed as the card's conversation id, and the copy listener receives
     * it back.
     */
    private fun getBioLineView(text: String, id: String): PickupLineView {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val pickupLineView = PickupLineView(this)
        val bottomMargin = Utils.dpToPx(resources, 12f).toInt()
        layoutParams.setMargins(0, 0, 0, bottomMargin)
        pickupLineView.layoutParams = layoutParams
        pickupLineView.setText(text)
        pickupLineView.setConversationId(id)
        pickupLineView.setParentScrollView(binding.bioScrollViewContainer)
        // Re-enables generating once the card finishes its typing, which pairs with the disable
        // done in generateBio and generateMore.
        pickupLineView.setTypingListener {
            binding.generateButton.isEnabled = true
        }
        pickupLineView.setCopyListener { bioId ->
            // Smartlook - track bio copied
            Smartlook.instance.trackEvent(Constants.SMARTLOOK_EVENT_BIO_COPIED)

            // Send the bio id to the server
            sendBioId(bioId)
        }
        pickupLineView.setTranslateListener { translatableText ->
            val translateDialog = TranslateDialog(this, translatableText)
            translateDialog.show()
        }

        return pickupLineView
    }

    /**
     * Reports a copied bio id to the server without waiting for the result. The response is
     * ignored and any exception is swallowed, so a failure does not reach the user.
     */
    private fun sendBioId(bioId: String) {
        val jData = JsonObject()
        jData.addProperty("bio_id", bioId)
        jData.addProperty("device_id", deviceId)

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                RetrofitBuilder.apiService.sendBioId(jData).execute()
            } catch (_: Exception) {}
        }
    }

    /**
     * Goes through the launcher so that a RESULT_OK return triggers subscribedResult.
     */
    internal fun showSubscriptions() {
        startSubForResult.launch(Intent(this, SubscriptionActivity::class.java))
    }

    /**
     * The clear button's visibility marks results mode, because animate shows it and clearBioView
     * hides it. This decides whether the button should append or start fresh.
     */
    private fun subscribedResult() {
        if (binding.clearButton.visibility == View.VISIBLE) {
            binding.generateButton.setOnClickListener(buttonGenerateMoreClickListener)
        } else {
            binding.generateButton.setOnClickListener(buttonGenerateClickListener)
        }

        binding.remainingCallsLabel.text = getString(R.string.unlimited_replies_manage_account)
        binding.remainingCallsLabel.setOnClickListener(buttonManageAccountClickListener)
    }

    /**
     * Treats the keyboard as open when it takes more than 15% of the screen: on a 2000 px screen
     * that is anything above 300 px. The spacer then takes the keyboard's height, but only while
     * the result list is hidden.
     */
    internal fun keyboardShowed(keypadHeight: Int, screenHeight: Int) {
        val vKeyboard = binding.vKeyboard

        val isKeyboardShowing = keypadHeight > screenHeight * 0.15
        if (isKeyboardShowing) {
            if (binding.bioScrollViewContainer.visibility == View.VISIBLE) {
                return
            }
            // Without this check, setting layoutParams on every pass would request another layout
            // and re-enter this callback each time.
            if (vKeyboard.visibility == View.VISIBLE) {
                return
            }

            val lp = vKeyboard.layoutParams
            lp.height = keypadHeight
            vKeyboard.layoutParams = lp
            vKeyboard.visibility = View.VISIBLE
        } else {
            vKeyboard.visibility = View.GONE
        }
    }
}
