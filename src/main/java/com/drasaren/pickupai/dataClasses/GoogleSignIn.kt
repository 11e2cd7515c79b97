package com.drasaren.pickupai.dataClasses

import com.google.gson.Gson

data class GoogleSignIn(
    val idToken: String,
    val email: String,
    val name: String?,
    val pictureUrl: String?
) {
    companion object {
        fun GoogleSignIn.toJson(): String = Gson().toJson(this)

        /**
         * Gson skips Kotlin null checks, so a missing idToken or email arrives as null.
         */
        fun String.toGoogleSignIn(): GoogleSignIn =
            Gson().fromJson(this, GoogleSignIn::class.java)
    }
}
