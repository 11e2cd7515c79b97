/*
 * Hosts the main screen, where a bottom navigation bar switches among four tab fragments in one
 * container. Each tab's fragment is created on first use and then kept alive by hiding and showing
 * it, never replaced. On creation the activity also forwards an image shared by ACTION_SEND to
 * ConversationResultActivity, uploads the Firebase token until an upload succeeds, and asks for
 * notification permission. The visible fragment's tag is saved in the instance state, so after
 * recreation the fragments restored by the FragmentManager are put back into their fields and
 * reused. DateGeneratorFragment asks for location permission through its callback, and a grant is
 * reported back to that fragment.
 */
package com.drasaren.pickupai.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.drasaren.pickupai.AlertExtensions.setRoundedCorners
import com.drasaren.pickupai.R
import com.drasaren.pickupai.UserData
import com.drasaren.pickupai.UserPreferences
import com.drasaren.pickupai.api.RetrofitBuilder
import com.drasaren.pickupai.databinding.ActivityBottomNavBinding
import com.drasaren.pickupai.fragments.ConversationsFragment
import com.drasaren.pickupai.fragments.DateGeneratorFragment
import com.drasaren.pickupai.fragments.DatingCoachFragment
import com.drasaren.pickupai.fragments.ProfileToolsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BottomNavActivity : AppCompatActivity(), DateGeneratorFragment.FragmentCallbacks {

    private val userPreferences by lazy { UserPreferences(this) }

    private lateinit var binding: ActivityBottomNavBinding

    /**
     * Each tab holds one instance, null until its tab is first selected or the fragment is
     * restored. currentFragment is the visible one: switchFragment hides it, onSaveInstanceState
     * saves its tag, and the toolbar back listener checks its type.
     */
    private var fragmentProfileTools: Fragment? = null
    private var fragmentConversations: Fragment? = null
    private var fragmentDateIdeas: Fragment? = null
    private var fragmentDatingCoach: Fragment? = null
    private var currentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBottomNavBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        // The item is selected before the listener is attached, so this does not call
        // switchFragment; the initial fragment is shown further down instead.
        binding.bottomNavView.selectedItemId = R.id.profile_tools

        binding.bottomNavView.setOnItemSelectedListener { item ->
            val selectedFragment: Fragment?
            val fragmentTag: String

            when (item.itemId) {
                R.id.profile_tools -> {
                    if (fragmentProfileTools == null) {
                        fragmentProfileTools = ProfileToolsFragment.newInstance()
                    }
                    selectedFragment = fragmentProfileTools
                    // This must match the tag used for the first add in onCreate, because
                    // restoring by the saved tag looks the fragment up by the tag it was added
                    // with.
                    fragmentTag = "profile_tools"
                }
                R.id.pickup_line_generator -> {
                    if (fragmentConversations == null) {
                        fragmentConversations = ConversationsFragment.newInstance()
                    }
                    selectedFragment = fragmentConversations
                    fragmentTag = "ConversationsFragment"
                }
                R.id.date_ideas_generator -> {
                    if (fragmentDateIdeas == null) {
                        fragmentDateIdeas = DateGeneratorFragment.newInstance()
                    }
                    selectedFragment = fragmentDateIdeas
                    fragmentTag = DateGeneratorFragment.FRAGMENT_TAG
                }
                R.id.dating_coach -> {
                    if (fragmentDatingCoach == null) {
                        fragmentDatingCoach = DatingCoachFragment.newInstance()
                    }
                    selectedFragment = fragmentDatingCoach
                    fragmentTag = DatingCoachFragment.FRAGMENT_TAG
                }
                else -> {
                    // An unknown item switches nothing, but the listener still returns true, so
                    // the bar shows that item as selected.
                    selectedFragment = null
                    fragmentTag = "null"
                }
            }

            // The broom icon is shown only on the dating coach tab, because the toolbar back
            // listener acts only when that fragment is visible.
            val showDelete = item.itemId == R.id.dating_coach
            setBackButtonDrawable(showDelete)

            // The comparison is by reference, so selecting the visible tab again leaves the
            // transaction untouched.
            if (selectedFragment != currentFragment && selectedFragment != null) {
                switchFragment(selectedFragment, fragmentTag)
            }
            true
        }

        // Handle an image shared from another app
        if (intent?.action == Intent.ACTION_SEND) {
            if (intent.type?.startsWith("image/") == true) {
                // API 33 and above use the typed overload. Older versions cast the result, so an
                // extra that is not a Uri gives null and nothing is launched.
                val imageUri: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
                }

                imageUri?.let {
                    // This local intent shadows the activity's intent inside the let block.
                    val intent = Intent(this, ConversationResultActivity::class.java)
                    intent.putExtra("imageUri", it)
                    startActivity(intent)
                }
            }
        }

        binding.toolbar.setOnOptionsListener {
            startActivity(Intent(this, SubscriptionTiesActivity::class.java))
        }

        // On a fresh start the first tab is added here. On recreation the FragmentManager has
        // already re-added the old fragments, so adding them again would put a second instance in
        // the container.
        if (savedInstanceState == null) {
            setBackButtonDrawable(false)

            fragmentProfileTools = ProfileToolsFragment.newInstance()
            switchFragment(fragmentProfileTools!!, "profile_tools")
        } else {

            // Restore the current fragment from the FragmentManager
            val currentFragmentTag = savedInstanceState.getString("CURRENT_FRAGMENT_TAG")
            // If no tag was saved, nothing is restored into the fields and currentFragment stays
            // null.
            if (currentFragmentTag != null) {
                // The visible fragment is found by its saved tag, and every restored fragment is put
                // back into its field. The listener then reuses them rather than creating a second
                // instance for the same tab.
                currentFragment = supportFragmentManager.findFragmentByTag(currentFragmentTag)

                supportFragmentManager.fragments.forEach { fragment ->
                    when (fragment) {
                        is ProfileToolsFragment -> fragmentProfileTools = fragment
                        is ConversationsFragment -> fragmentConversations = fragment
                        is DateGeneratorFragment -> fragmentDateIdeas = fragment
                        is DatingCoachFragment -> fragmentDatingCoach = fragment
                    }
                }

                // The broom icon is restored to match the restored tab, because the listener is
                // not called during recreation.
                val isInDatingCoach = currentFragmentTag == DatingCoachFragment.FRAGMENT_TAG
                setBackButtonDrawable(isInDatingCoach)
            }
        }

        // The flag is set only after a successful response, so any failed upload is tried again on
        // each later onCreate.
        if (!userPreferences.isFirebaseTokenUploaded()) {
            uploadFirebaseToken()
        }

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The runtime request is made only on API 33 and above, where POST_NOTIFICATIONS is
            // granted at runtime.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestNotificationsPermission()
            }
        }

        binding.toolbar.setOnBackListener {
            (currentFragment as? DatingCoachFragment)?.onDeleteThreadClicked()
        }
    }

    /**
     * The saved tag is the one given in switchFragment's add, and it is read back in onCreate to
     * find the visible fragment again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        currentFragment?.tag?.let { tag ->
            outState.putString("CURRENT_FRAGMENT_TAG", tag)
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, including a return from SubscriptionTiesActivity.
        UserData.getInstance().syncSubscriptionStatus()
    }

    // -----------------------------------------------------------------------------------------------------------------------

    // DateGeneratorFragment.FragmentCallbacks

    override fun onRequestLocationPermission() {
        // The result reaches the fragment through locationPermissionGranted, either at once or
        // from the launcher callback.
        requestLocationPermission()
    }

    // -----------------------------------------------------------------------------------------------------------------------

    // UI Helpers

    private fun setBackButtonDrawable(showBackButton: Boolean) {
        binding.toolbar.setBackButtonDrawable(R.drawable.ic_broom, showBackButton)
    }

    /**
     * The old fragment is hidden, and the new one is added with its tag on first use or shown
     * again after that. For example, going from profile tools to the coach tab for the first time
     * hides profile_tools and adds the coach fragment; going back hides the coach fragment and
     * shows profile_tools.
     */
    private fun switchFragment(newFragment: Fragment, tag: String) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()

        // Hide the current fragment
        currentFragment?.let { fragmentTransaction.hide(it) }

        // Add or show the new fragment
        currentFragment = newFragment
        if (!newFragment.isAdded) {
            fragmentTransaction.add(R.id.fragment_controller, newFragment, tag)
        } else {
            fragmentTransaction.show(newFragment)
        }

        // commit runs the transaction asynchronously, so isAdded may still be false for a fragment
        // whose add is still pending.
        fragmentTransaction.commit()
    }

    // -----------------------------------------------------------------------------------------------------------------------

    // Firebase Token

    private fun uploadFirebaseToken() {
        // The request body carries the device id and the stored Firebase token, both read on the
        // main thread before the coroutine starts.
        val userData = UserData.getInstance()
        val jsonObject = JsonObject().apply {
            addProperty("device_id", userData.getDeviceId(contentResolver))
            addProperty("token", userPreferences.getFirebaseToken())
        }

        // Perform network operations on a background thread
        lifecycleScope.launch(Dispatchers.IO) {
            val response = try {
                // execute is Retrofit's blocking call, which is why it runs on Dispatchers.IO.
                RetrofitBuilder.apiService.addFirebaseToken(jsonObject).execute()
            } catch (e: Exception) {
                // A network or parse exception ends the coroutine silently, so the flag stays
                // false and the upload is tried again later.
                return@launch
            }

            // Store the result on the main thread
            withContext(Dispatchers.Main) {
                // A response outside the 2xx range also leaves the flag false.
                if (response.isSuccessful) {
                    userPreferences.setFirebaseTokenUploaded(true)
                }
            }
        }
    }

    // -----------------------------------------------------------------------------------------------------------------------

    // Permission Helpers

    // Register the callback to handle the user's response
    private val requestLocationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                (fragmentDateIdeas as? DateGeneratorFragment)?.locationPermissionGranted()
            }
        }

    /**
     * There are three paths: call the fragment at once if already granted, show an explanation
     * dialog if the system advises one, or otherwise launch the system request directly.
     */
    private fun requestLocationPermission() {
        when {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED -> {
                // Permission has already been granted, proceed with accessing location services
                (fragmentDateIdeas as? DateGeneratorFragment)?.locationPermissionGranted()
            }
            // This returns true after the user has denied the permission once without choosing not
            // to be asked again.
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION) -> {
                // Explain to the user why the permission is required and request it if they agree
                AlertDialog.Builder(this)
                    .setTitle(R.string.alert_title_location_permission_rationale)
                    .setMessage(R.string.alert_message_location_permission_rationale)
                    .setPositiveButton(R.string.alert_button_grant_permission) { _, _ ->
                        // Request the permission using the launcher when the user agrees
                        requestLocationPermissionLauncher.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
                    }
                    .setNegativeButton(R.string.alert_button_cancel, null)
                    .show()
                    .also {
                        it.setRoundedCorners()
                    }

            }
            else -> {
                // Request the permission directly if no explanation is required using the launcher
                requestLocationPermissionLauncher.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
        }
    }

    // -----------------------------------------------------------------------------------------------------------------------

    private fun requestNotificationsPermission(rationalShown: Boolean = false) {

        // This preference turns false when the user cancels the explanation dialog, which ends all
        // later prompts.
        if (!userPreferences.shouldAskNotificationPermission()) {
            return
        }

        when {
            // Show our own explanation first if the system suggests a rationale,
            // unless it has already been shown.
            !rationalShown && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS) -> {
                // OK calls this method again with rationalShown set to true, which skips this
                // branch and reaches requestPermissions.
                AlertDialog.Builder(this)
                    .setTitle(R.string.alert_title_notification_permission_rationale)
                    .setMessage(R.string.alert_message_notification_permission_rationale)
                    .setPositiveButton(R.string.alert_button_ok) { _, _ ->
                        requestNotificationsPermission(rationalShown = true)
                    }
                    .setNegativeButton(R.string.alert_button_cancel) { _, _ ->
                        userPreferences.shouldAskNotificationPermission(false)
                    }
                    .show()
                    .also {
                        it.setRoundedCorners()
                    }
            }
            else -> {
                // The request uses request code 0 through ActivityCompat rather than a launcher,
                // so this activity does not receive the result in a registered callback.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    0
                )
            }
        }
    }
}
