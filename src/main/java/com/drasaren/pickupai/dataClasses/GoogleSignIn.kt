/*
 * Round-trips a Google sign-in result through a Gson JSON string, where Gson by default leaves out
 * a null name or pictureUrl.
 */
package com.drasaren.pickupai.dataClasses

import com.google.gson.Gson

data class GoogleSignIn(
    val idToken: String,
    val email: String,
    val name: String?,
    val pictureUrl: String?
) {
    companion object {
        fun toJson(user: GoogleSignIn): String = Gson().toJson(user)

        fun toGoogleSignIn(json: String): GoogleSignIn =
            Gson().fromJson(json, GoogleSignIn::class.java)
    }
}
