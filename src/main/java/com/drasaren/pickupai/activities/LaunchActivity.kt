/*
 * Runs startup work on the launch screen and then hands off to BottomNavActivity. It starts an
 * asynchronous messaging-token check, sets the device id as the analytics user id and preloads the
 * loading animation. It then fetches the translation language list on an IO coroutine. Only when
 * that fetch ends, whether it succeeds or fails, does it open the next screen and close itself.
 */
package com.drasaren.pickupai.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.drasaren.pickupai.PrintLog
import com.drasaren.pickupai.UserData
import com.drasaren.pickupai.UserPreferences
import com.drasaren.pickupai.api.RetrofitBuilder
import com.drasaren.pickupai.dialogs.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LaunchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 0. Get Firebase Token
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val prefs = UserPreferences(this)
                task.result?.let { newToken ->
                    if (newToken != prefs.getFirebaseToken()) {
                        prefs.saveFirebaseToken(newToken)
                        prefs.setFirebaseTokenUploaded(false)
                    }
                }
            }
        }

        // 1. Set Firebase ID
        val analytics = FirebaseAnalytics.getInstance(this)
        analytics.setUserId(UserData.getInstance().getDeviceId(contentResolver))
        PrintLog.message(UserData.getInstance().getDeviceId(contentResolver))

        // 2. Preload Animation
        LoadingDialog.preloadAnimation(this)

        // 3. Start the Async Sequence
        launchSequence()
    }

    private fun launchSequence() {
        fetchTranslationList {
            // This code runs ONLY when the API call is finished (Success or Fail)
            startMainActivity()
        }
    }

    private fun fetchTranslationList(onFinished: () -> Unit) {
        // The coroutine is tied to lifecycleScope, so if the activity is destroyed before the
        // request ends, the switch back to Main is cancelled and the next screen is not started.
        lifecycleScope.launch(Dispatchers.IO) {
            // execute() blocks until the response arrives, which is why this runs on
            // Dispatchers.IO. Both outcomes switch back to Main before calling onFinished.
            val response = try {
                RetrofitBuilder.apiService.getLanguages().execute()
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    onFinished() // Don't block the user if API fails
                }
                return@launch
            }

            withContext(Dispatchers.Main) {
                // The stored language list is replaced only for a successful response with a body.
                // An error status or a null body keeps the previous list.
                if (response.isSuccessful) {
                    val languages = response.body()
                    if (languages != null) {
                        val userPreferences = UserPreferences(this@LaunchActivity)
                        userPreferences.setTranslationLanguagesList(languages.languages)
                    }
                }
                // Proceed even if the request failed

                onFinished()
            }
        }
    }
    private fun startMainActivity() {
        // Explicitly set the destination
        val intent = Intent(this, BottomNavActivity::class.java)

        // Transfer extras from the original intent
        val extras = getIntent().extras
        if (extras != null) {
            intent.putExtras(extras)
        }

        // Transfer Intent action and type
        intent.action = getIntent().action
        intent.type = getIntent().type

        startActivity(intent)

        // Close the LaunchActivity
        finish()
    }
}
