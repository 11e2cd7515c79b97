/*
 * Shows the user's per-feature usage allowances and subscription state, and offers ways into the
 * subscription screens, store subscription management and Google sign-in. On creation it posts the
 * device ID to the API, then rebuilds a list of tie views from the returned counts. Purchase
 * events from a shared bus either close the screen or repeat that fetch and rebuild. For
 * subscribers it also asks RevenueCat for a management URL, which the manage button opens. The
 * toolbar's options action shows a sign-in or account dialog, and a completed Credential Manager
 * sign-in is parsed and stored in user preferences.
 */
package com.drasaren.pickupai.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import androidx.lifecycle.lifecycleScope
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.google.gson.JsonObject
import com.drasaren.pickupai.AlertExtensions.setRoundedCorners
import com.drasaren.pickupai.Constants
import com.drasaren.pickupai.PurchaseEventBus
import com.drasaren.pickupai.R
import com.drasaren.pickupai.UserData
import com.drasaren.pickupai.UserPreferences
import com.drasaren.pickupai.Utils
import com.drasaren.pickupai.api.RetrofitBuilder
import com.drasaren.pickupai.customViews.SubscriptionTieView
import com.drasaren.pickupai.dataClasses.GoogleSignIn
import com.drasaren.pickupai.dataClasses.RemainingRequestsResponse
import com.drasaren.pickupai.databinding.ActivitySubscriptionTiesBinding
import com.drasaren.pickupai.dialogs.AccountDialog
import com.drasaren.pickupai.dialogs.LoadingDialog
import com.drasaren.pickupai.dialogs.SignInDialog
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import com.smartlook.android.core.api.Smartlook
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubscriptionTiesActivity : AppCompatActivity() {

    private companion object {
        /**
         * Fallback target for openPlayStore when RevenueCat has not supplied a management URL.
         */
        @Deprecated("This feature will not be in use in this app version.")
        const val PLAY_STORE_SUBSCRIPTION_URL =
            "https://play.google.com/store/account/subscriptions"

        /**
         * Passed to the Google ID option as the server client ID in initializeGoogleIdOption.
         */
        @Deprecated("This field will not be in use in this app version.")
        const val SERVER_CLIENT_ID =
            "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"
    }

    private lateinit var binding: ActivitySubscriptionTiesBinding
    /**
     * Assigned in onCreate and disposed in onDestroy, so bus events stop reaching this activity
     * once it is destroyed.
     */
    private lateinit var disposable: Disposable
    /**
     * Stays null until setManagementUri's callback succeeds, and is only requested for
     * subscribers.
     */
    private var managementUri: Uri? = null
    /**
     * Shared by every getRemainingRequests call, including retries. Lazy creation means nothing is
     * built until the first fetch.
     */
    internal val loadingAlert: LoadingDialog by lazy {
        LoadingDialog(this)
    }
    private val userPreferences: UserPreferences by lazy {
        UserPreferences(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubscriptionTiesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Subscribes before the first fetch so a purchase completed elsewhere updates this screen.
        // Each non-finishing event runs a full refetch and rebuild.
        disposable = PurchaseEventBus.purchaseEventSubject.subscribe {
            if (it.subscriptionsShouldFinish) {
                finish()
            } else {
                getRemainingRequests { remainingResponse ->
                    setupViews(remainingResponse)
                }
            }
        }

        binding.toolbar.setOnBackListener { finish() }
        binding.toolbar.setOnOptionsListener { handleUserAccountClick() }
        binding.btnManageInAppStore.setOnClickListener { openPlayStore() }
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing SubscriptionActivity forward instead
        // of stacking a second one.
        binding.laySubscriptionStatus.setOnClickListener {
            val intent = Intent(this, SubscriptionActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
            startActivity(intent)
        }

        // Status and manage controls stay hidden until the first response arrives, so stale or
        // empty values are never shown.
        binding.laySubscriptionStatus.visibility = View.INVISIBLE
        binding.btnManageInAppStore.visibility = View.GONE

        // Captured once at creation. Later changes are picked up only through setupViews' own
        // isSubscribed check.
        val isActiveSubscription = UserData.getInstance().subscriptionStatus == UserData.SubscriptionStatus.SUBSCRIBED

        // Runs asynchronously. setupViews happens on the main thread after the response, while
        // setManagementUri below may start before it finishes.
        getRemainingRequests {
            setupViews(it)

            if (isActiveSubscription) {
                binding.btnManageInAppStore.visibility = View.VISIBLE
            }
        }

        if (isActiveSubscription) {
            // Set PlayStore management URI
            setManagementUri()
        }

        Smartlook.instance.trackEvent(Constants.SMARTLOOK_EVENT_CHECKED_BALANCE_SCREEN)
    }

    override fun onDestroy() {
        super.onDestroy()
        // dispose requires onCreate to have assigned disposable, since the lateinit would throw if
        // it were never set.
        disposable.dispose()
        loadingAlert.stopImmediately()
    }

    /**
     * Safe to call repeatedly: layTies is cleared before the views are re-added, so bus-triggered
     * refreshes never duplicate rows.
     */
    internal fun setupViews(remainingResponse: RemainingRequestsResponse) {
        binding.subscriptionStatus.text = remainingResponse.subscriptionStatus
        binding.laySubscriptionStatus.visibility = View.VISIBLE

        // An empty period string removes the row entirely (GONE), so it takes no layout space.
        if (remainingResponse.subscriptionPeriod.isEmpty()) {
            binding.subscriptionPeriod.visibility = View.GONE
        } else {
            binding.subscriptionPeriod.text = remainingResponse.subscriptionPeriod
            binding.subscriptionPeriod.visibility = View.VISIBLE
        }

        // The "Free" status shows used-out-of-max. Any other status shows only the maximum, or the
        // unlimited string when the maximum equals the exact value checked below.
        val bioView = if (remainingResponse.subscriptionStatus == "Free") {
            SubscriptionTieView(this).apply {
                setTitle(getString(R.string.bio_generations))
                setCount(
                    getString(
                        R.string.x_out_of_y_used,
                        remainingResponse.bioRequests,
                        remainingResponse.maxBioRequests
                    )
                )
            }
        } else {
            SubscriptionTieView(this).apply {
                setTitle(getString(R.string.bio_generations))
                setCount(
                    if (remainingResponse.maxBioRequests == -999999999999L) {
                        getString(R.string.subscription_ties_unlimited)
                    } else {
                        remainingResponse.maxBioRequests.toString()
                    }
                )
            }
        }

        // Follows the same Free versus non-Free rule as the bio row, applied to the conversation
        // counts.
        val conversationView = if (remainingResponse.subscriptionStatus == "Free") {
            SubscriptionTieView(this).apply {
                setTitle(getString(R.string.conversation_responses))
                setCount(
                    getString(
                        R.string.x_out_of_y_used,
                        remainingResponse.conversationRequests,
                        remainingResponse.maxConversationRequests
                    )
                )
            }
        } else {
            SubscriptionTieView(this).apply {
                setTitle(getString(R.string.conversation_responses))
                setCount(
                    if (remainingResponse.maxConversationRequests == -999999999999L) {
                        getString(R.string.subscription_ties_unlimited)
                    } else {
                        remainingResponse.maxConversationRequests.toString()
                    }
                )
            }
        }

        // A negative used count selects the "remaining" format, computed as max minus the count.
        // Zero or more uses the used-out-of-max format. Unlike the rows above, this choice ignores
        // the subscription status.
        val photoAnalyzerText = if (remainingResponse.photoAnalyzerRequests < 0) {
            getString(
                R.string.x_remaining,
                remainingResponse.maxPhotoAnalyzerRequests - remainingResponse.photoAnalyzerRequests
            )
        } else {
            getString(
                R.string.x_out_of_y_used,
                remainingResponse.photoAnalyzerRequests,
                remainingResponse.maxPhotoAnalyzerRequests
            )
        }
        // Only this row gets a buy-more button, which opens PhotoAnalyzerSubscriptionActivity and
        // reuses an existing instance if one is open.
        val photoAnalyzerView = SubscriptionTieView(this).apply {
            setTitle(getString(R.string.photo_analyses))
            setBuyMoreButtonVisible()
            setOnBuyMoreListener {
                val intent =
                    Intent(this@SubscriptionTiesActivity, PhotoAnalyzerSubscriptionActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    }
                startActivity(intent)
            }
            setCount(photoAnalyzerText)
        }

        // Date generations always use the used-out-of-max format, whatever the subscription
        // status.
        val dateView = SubscriptionTieView(this).apply {
            setTitle(getString(R.string.date_generations))
            setCount(
                getString(
                    R.string.x_out_of_y_used,
                    remainingResponse.dateRequests,
                    remainingResponse.maxDateRequests
                )
            )
        }

        // Spacers sit only between rows, giving four ties separated by three spacers and none
        // after the last.
        binding.layTies.removeAllViews()
        binding.layTies.addView(bioView)
        binding.layTies.addView(getSpacerView())
        binding.layTies.addView(conversationView)
        binding.layTies.addView(getSpacerView())
        binding.layTies.addView(photoAnalyzerView)
        binding.layTies.addView(getSpacerView())
        binding.layTies.addView(dateView)

        // Only subscribers get the store's management button.
        if (UserData.getInstance().isSubscribed())
            binding.btnManageInAppStore.visibility = View.VISIBLE
    }

    /**
     * Returns a fresh view on each call because one view cannot be added to a layout more than
     * once. The height is 15dp converted to pixels for the current display density.
     */
    private fun getSpacerView(): View {
        return View(this).apply {
            val viewHeightPx = Utils.dpToPx(this@SubscriptionTiesActivity.resources, 15f).toInt()
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                viewHeightPx
            )
        }
    }

    /**
     * Shows the loader, then runs a blocking Retrofit execute on the IO dispatcher. All UI work,
     * including onFinished, is switched back to the main thread.
     */
    internal fun getRemainingRequests(onFinished: (result: RemainingRequestsResponse) -> Unit) {
        loadingAlert.start()
        val body = JsonObject().apply {
            // The device ID is the only request field, so the server identifies the user by
            // device.
            addProperty("device_id", UserData.getInstance().getDeviceId(contentResolver))
        }
        lifecycleScope.launch(Dispatchers.IO) {
            val result = try {
                RetrofitBuilder.apiService.getRemainingRequests(body).execute()
            } catch (e: Exception) {
                // A thrown exception means a network or transport failure. Try again re-enters
                // this method, which restarts the loader with the same callback. Dismiss closes
                // the screen.
                withContext(Dispatchers.Main) {
                    val alert = AlertDialog.Builder(this@SubscriptionTiesActivity)
                        .setTitle(R.string.alert_title_error)
                        .setMessage(R.string.alert_message_failure)
                        .setPositiveButton(R.string.alert_button_try_again) { _, _ ->
                            getRemainingRequests(onFinished)
                        }
                        .setNegativeButton(R.string.alert_button_dismiss) { _, _ ->
                            finish()
                        }
                        .setCancelable(false)
                        .show()
                    alert.setRoundedCorners()
                }
                // Stops the coroutine here, so a failed call never reaches the response handling
                // below.
                return@launch
            }

            withContext(Dispatchers.Main) {
                loadingAlert.stop()

                val responseBody = result.body()

                // onFinished runs only for a successful HTTP status with a parsed body. A non-2xx
                // status or a null body shows the error dialog instead.
                if (result.isSuccessful && responseBody != null) {
                    onFinished(responseBody)
                } else {
                    val alert = AlertDialog.Builder(this@SubscriptionTiesActivity)
                        .setTitle(R.string.alert_title_error)
                        .setMessage(R.string.alert_message_unknown_api)
                        .setPositiveButton(R.string.alert_button_dismiss, null)
                        .setCancelable(false)
                        .setPositiveButton(R.string.alert_button_ok) { _, _ ->
                            finish()
                        }
                        .show()
                    alert.setRoundedCorners()
                }
            }
        }
    }

    /**
     * Asynchronous, and errors are ignored. If it fails, or the button is tapped before it
     * returns, openPlayStore uses the fixed fallback URL.
     */
    private fun setManagementUri() {
        Purchases.sharedInstance.getCustomerInfoWith(
            onError = {},
            onSuccess = {
                managementUri = it.managementURL
            }
        )
    }

    private fun openPlayStore() {
        // An ACTION_VIEW intent can have no handler on the device. Catching
        // ActivityNotFoundException turns that into a toast instead of a crash.
        val intent = Intent(Intent.ACTION_VIEW, managementUri ?: Uri.parse(PLAY_STORE_SUBSCRIPTION_URL))
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.toast_error_no_app_for_action, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A stored Google sign-in decides which dialog opens. The account dialog's switch action leads
     * back into the same sign-in dialog.
     */
    private fun handleUserAccountClick() {
        val account = userPreferences.getGoogleSignIn()
        if (account == null) {
            showSignInDialog()
        } else {
            val accountDialog = AccountDialog(this)
            accountDialog.setUser(account)
            accountDialog.switchAccountsListener = {
                showSignInDialog()
            }
            accountDialog.show()
        }
    }

    /**
     * The credential flow starts before the dialog is dismissed. It runs in its own coroutine, so
     * dismissing does not cancel it.
     */
    private fun showSignInDialog() {
        val signInDialog = SignInDialog(this)
        signInDialog.setSignInClickListener {
            initializeGoogleIdOption()
            signInDialog.dismiss()
        }
        signInDialog.show()
    }

    /**
     * setFilterByAuthorizedAccounts(false) offers every Google account on the device, not only
     * accounts that previously authorized this app.
     */
    private fun initializeGoogleIdOption() {
        // Instantiate a Google sign-in request
        val signInWithGoogleOption = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(false)
            .setServerClientId(SERVER_CLIENT_ID)
            .build()

        // Create the Credential Manager request
        val request = GetCredentialRequest.Builder()
            .addCredentialOption(signInWithGoogleOption)
            .build()

        // Launch Credential Manager UI
        val credentialManager = CredentialManager.create(this)
        // getCredential suspends while the system sign-in UI is shown. Only GetCredentialException
        // is caught, and no message is shown for it.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val result = credentialManager.getCredential(
                    request = request,
                    context = this@SubscriptionTiesActivity,
                )
                handleSignIn(result)
            } catch (e: GetCredentialException) {
                // Failed or cancelled sign-in is ignored
            }
        }
    }

    /**
     * Only a CustomCredential of the Google ID token type is accepted. Every other credential, and
     * any token that fails to parse, ends in the same error toast with nothing stored.
     */
    internal fun handleSignIn(result: GetCredentialResponse) {
        // Handle the successfully returned credential.
        when (val credential = result.credential) {
            is CustomCredential -> {
                if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                    try {
                        val googleIdTokenCredential = GoogleIdTokenCredential
                            .createFrom(credential.data)

                        val token = googleIdTokenCredential.idToken
                        // Builds the sign-in record from the ID token, account id, display name
                        // and picture URI text.
                        val googleSignIn = GoogleSignIn(
                            token,
                            googleIdTokenCredential.id,
                            googleIdTokenCredential.displayName,
                            googleIdTokenCredential.profilePictureUri.toString()
                        )
                        // Once stored, the next toolbar options tap finds this sign-in and opens
                        // the account dialog instead of sign-in.
                        this.userPreferences.setGoogleSignIn(googleSignIn)
                        Toast.makeText(this, R.string.toast_success, Toast.LENGTH_SHORT).show()
                    } catch (e: GoogleIdTokenParsingException) {
                        Toast.makeText(
                            this,
                            R.string.alert_message_unknown_api,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    // Catch any unrecognized custom credential type here.
                    Toast.makeText(
                        this,
                        R.string.alert_message_unknown_api,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            else -> {
                // Catch any unrecognized credential type here.
                Toast.makeText(this, R.string.alert_message_unknown_api, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
