// Stand-in for Google sign-in (sign-in service; not rebuilt here): a Robolectric shadow of the
// framework credential service, which has no provider under Robolectric and never answers. It offers
// the device's first Google account from AccountManager as a Google ID token credential, with a plain
// unsigned JWT-shaped token made from the request, or answers "no credential" when there is none.
package com.drasaren.pickupai.stubs

import android.accounts.AccountManager
import android.content.Context
import android.credentials.Credential
import android.credentials.CredentialManager
import android.credentials.GetCredentialException
import android.credentials.GetCredentialRequest
import android.credentials.GetCredentialResponse
import android.os.Build
import android.os.CancellationSignal
import android.os.OutcomeReceiver
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import org.json.JSONObject
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Base64
import java.util.concurrent.Executor

@Implements(value = CredentialManager::class, minSdk = Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
class ShadowCredentialManager {

    @Implementation
    fun getCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: OutcomeReceiver<GetCredentialResponse, GetCredentialException>
    ) {
        // The cancellationSignal is never read, so cancelling has no effect, unlike the framework
        // call, which ends the request when signalled.
        val option = request.credentialOptions
            .firstOrNull { it.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL }
        val account = AccountManager.get(context).getAccountsByType("com.google").firstOrNull()
        if (option == null || account == null) {
            executor.execute { callback.onError(GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL)) }
            return
        }
        val googleIdOption = GetGoogleIdOption.createFrom(option.credentialRetrievalData)
        val email = account.name
        val displayName = email.substringBefore('@').split('.', '_', '-')
            .joinToString(" ") { part -> part.replaceFirstChar { it.uppercase() } }
        val claims = JSONObject()
            .put("iss", "https://accounts.google.com")
            .put("aud", googleIdOption.serverClientId)
            .put("sub", email)
            .put("email", email)
            .put("name", displayName)
            .put("nonce", googleIdOption.nonce)
        // The token is unsigned, with alg none and no exp or iat claims, unlike a Google ID token,
        // which Google signs and dates.
        val idToken = listOf("""{"alg":"none","typ":"JWT"}""", claims.toString())
            .joinToString(".", postfix = ".") { encoder.encodeToString(it.toByteArray()) }
        val credential = GoogleIdTokenCredential.Builder()
            .setId(email)
            .setIdToken(idToken)
            .setDisplayName(displayName)
            .build()
        executor.execute {
            callback.onResult(GetCredentialResponse(Credential(credential.type, credential.data)))
        }
    }

    private companion object {
        val encoder: Base64.Encoder = Base64.getUrlEncoder().withoutPadding()
    }
}
