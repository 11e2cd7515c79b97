/*
 * Checks the Google account flow reached from the subscription tiers screen's options button.
 * tapAccount returns whatever dialog is latest: a SignInDialog while signed out and an
 * AccountDialog while signed in. Device accounts come from the shadow AccountManager. Results are
 * read back from UserPreferences, from toasts and from the dialogs' texts.
 */
package com.drasaren.pickupai

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialResponse
import androidx.credentials.PasswordCredential
import com.drasaren.pickupai.activities.SubscriptionTiesActivity
import com.drasaren.pickupai.dialogs.AccountDialog
import com.drasaren.pickupai.dialogs.SignInDialog
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class AccountTest : AppTest() {

    /**
     * A new UserPreferences is made on each access; the tests use it only to read or check the
     * stored sign-in.
     */
    private val prefs get() = UserPreferences(app)
    private val accounts get() = shadowOf(AccountManager.get(app))

    /**
     * Lazy, so each test gets one controller; openBalance runs setup on it and closeScreen
     * destroys it after the test.
     */
    private val screen by lazy { Robolectric.buildActivity(SubscriptionTiesActivity::class.java) }
    private fun openBalance() = screen.setup().get()

    @After
    fun closeScreen() { screen.destroy() }

    /** Taps the toolbar's account button and returns the dialog it opens. */
    private fun tapAccount(a: SubscriptionTiesActivity) =
        a.findViewById<View>(R.id.optionsButton).performClick().let { ShadowDialog.getLatestDialog() }

    private fun signIn(d: Any?) {
        val dialog = d as SignInDialog
        dialog.findViewById<View>(R.id.google_button)!!.performClick()
        // The Google button must close the sign-in dialog at once. The credential request then
        // ends asynchronously, so callers wait on UserPreferences.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun signInShowsAccountThenSwitchesAndSignsOut() {
        accounts.addAccount(Account("jane.doe@example.com", "com.google"))
        val a = openBalance()
        signIn(tapAccount(a))
        // Sign-in ends on a background dispatcher, so the test polls until a sign-in is stored.
        waitUntil { prefs.getGoogleSignIn() != null }
        val jane = prefs.getGoogleSignIn()!!
        assertEquals("jane.doe@example.com" to "Jane Doe", jane.email to jane.name)
        assertTrue(jane.idToken.isNotEmpty())
        assertEquals("Success", ShadowToast.getTextOfLatestToast())

        val account = tapAccount(a) as AccountDialog
        assertEquals("Hi, Jane Doe!", account.findViewById<TextView>(R.id.hiUserName).text.toString())
        assertEquals("jane.doe@example.com", account.findViewById<TextView>(R.id.userEmail).text.toString())

        // The device account is swapped before Switch accounts is clicked, so the fresh sign-in
        // dialog that follows must pick up the other account.
        AccountManager.get(app).removeAccountExplicitly(Account("jane.doe@example.com", "com.google"))
        accounts.addAccount(Account("bob@example.com", "com.google"))
        account.findViewById<View>(R.id.btnSwitchAccounts).performClick()
        assertFalse(account.isShowing)
        signIn(ShadowDialog.getLatestDialog())
        waitUntil { prefs.getGoogleSignIn()?.email == "bob@example.com" }

        val bob = tapAccount(a) as AccountDialog
        assertEquals("Hi, Bob!", bob.findViewById<TextView>(R.id.hiUserName).text.toString())
        bob.findViewById<View>(R.id.btnSignOut).performClick()
        assertNull(prefs.getGoogleSignIn())
        assertEquals("Signed out", ShadowToast.getTextOfLatestToast())
        assertTrue(tapAccount(a) is SignInDialog)
    }

    @Test
    fun signInWithoutGoogleAccountStoresNothing() {
        val a = openBalance()
        signIn(tapAccount(a))
        repeat(5) { waitUntil { true } } // lets the credential request end (no credential)
        assertNull(prefs.getGoogleSignIn())
        assertNull(ShadowToast.getTextOfLatestToast())
        assertTrue(tapAccount(a) is SignInDialog)
    }

    @Test
    fun otherOrUnreadableCredentialsShowAnErrorAndStoreNothing() {
        // handleSignIn is called directly, without the dialog. A password credential, a custom
        // credential of another type and a Google id token type with an empty bundle must all give
        // the same error toast and store nothing.
        val a = openBalance()
        listOf(
            PasswordCredential("jane", "secret"),
            CustomCredential("com.example.OTHER", Bundle()),
            CustomCredential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, Bundle()),
        ).forEach {
            // Toasts are reset for each case, so one case's toast cannot pass the next case's
            // assertion.
            ShadowToast.reset()
            a.handleSignIn(GetCredentialResponse(it))
            assertEquals("An unknown error occurred. Please try again later.", ShadowToast.getTextOfLatestToast())
            assertNull(prefs.getGoogleSignIn())
        }
    }
}
