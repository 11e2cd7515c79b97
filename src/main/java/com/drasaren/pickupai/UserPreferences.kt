/*
 * Stores user state as key-value pairs in one private SharedPreferences file, holding lists as
 * Gson JSON strings and the Google sign-in record as JSON produced by GoogleSignIn. Each writer
 * opens an editor and calls apply(), so later reads in the same process see the new value at once
 * while the disk write happens in the background. When a key is absent, readers return a default
 * instead of failing.
 */
package com.drasaren.pickupai

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drasaren.pickupai.dataClasses.DatingCoachMessage
import com.drasaren.pickupai.dataClasses.GoogleSignIn

/**
 * Every instance opens the same "user_pref" file, so instances made from different Contexts share
 * the stored values.
 */
class UserPreferences(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun saveFirebaseToken(token: String) {
        val editor = preferences.edit()
        editor.putString(USER_FIREBASE_TOKEN, token)
        editor.apply()
    }

    fun getFirebaseToken(): String? {
        return preferences.getString(USER_FIREBASE_TOKEN, null)
    }

    fun setFirebaseTokenUploaded(isUploaded: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean(USER_TOKEN_UPLOADED, isUploaded)
        editor.apply()
    }

    fun isFirebaseTokenUploaded(): Boolean {
        return preferences.getBoolean(USER_TOKEN_UPLOADED, false)
    }

    /**
     * Defaults to true, so the prompt is wanted until the setter overload below stores false.
     */
    fun shouldAskNotificationPermission(): Boolean {
        return preferences.getBoolean(SHOULD_ASK_NOTIFICATION_PERMISSION, true)
    }

    fun shouldAskNotificationPermission(shouldAsk: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean(SHOULD_ASK_NOTIFICATION_PERMISSION, shouldAsk)
        editor.apply()
    }

    fun setTranslationLanguagesList(languages: List<String>) {
        val translationLanguagesToArray = Gson().toJson(languages)
        val editor = preferences.edit()
        editor.putString(TRANSLATION_LANGUAGES_LIST, translationLanguagesToArray)
        editor.apply()
    }

    fun getTranslationLanguagesList(): List<String> {
        // A missing key and a stored empty string both end up as an empty list without calling
        // Gson.
        val string = preferences.getString(TRANSLATION_LANGUAGES_LIST, "") ?: ""

        return if (string.isEmpty()) listOf()
        else {
            // The anonymous TypeToken subclass keeps the List<String> element type at runtime,
            // which plain List::class would lose to erasure.
            val type = object : TypeToken<List<String>>() {}.type
            Gson().fromJson(string, type)
        }
    }

    fun clearTranslationLanguagesList() {
        val editor = preferences.edit()
        editor.remove(TRANSLATION_LANGUAGES_LIST)
        editor.apply()
    }

    /**
     * Replaces the whole stored list on each call, so callers must pass the full history, not just
     * new messages.
     */
    fun saveDatingCoachMessages(messages: List<DatingCoachMessage>) {
        val datingCoachMessagesToJson = Gson().toJson(messages)
        val editor = preferences.edit()
        editor.putString(DATING_COACH_MESSAGES, datingCoachMessagesToJson)
        editor.apply()
    }

    fun getDatingCoachMessages(): List<DatingCoachMessage> {
        val string = preferences.getString(DATING_COACH_MESSAGES, "") ?: ""

        return if (string.isEmpty()) listOf()
        else {
            val type = object : TypeToken<List<DatingCoachMessage>>() {}.type
            Gson().fromJson(string, type)
        }
    }

    fun getGoogleSignIn(): GoogleSignIn? {
        // A missing key returns null without calling the parser.
        val json = preferences.getString(GOOGLE_SIGN_IN, null) ?: return null
        return GoogleSignIn.toGoogleSignIn(json)
    }

    fun setGoogleSignIn(user: GoogleSignIn) {
        val googleSignInToJson = GoogleSignIn.toJson(user)
        val editor = preferences.edit()
        editor.putString(GOOGLE_SIGN_IN, googleSignInToJson)
        editor.apply()
    }

    fun clearGoogleSignIn() {
        val editor = preferences.edit()
        editor.remove(GOOGLE_SIGN_IN)
        editor.apply()
    }

    /**
     * Removes only the token and its upload flag; sign-in, languages, messages and the permission
     * flag stay stored.
     */
    fun clearUserInformation() {
        val editor = preferences.edit()
        editor.remove(USER_FIREBASE_TOKEN)
        editor.remove(USER_TOKEN_UPLOADED)
        editor.apply()
    }

    private companion object {
        private const val PREFS_NAME = "user_pref"
        private const val USER_FIREBASE_TOKEN = "user_firebase_token"
        private const val USER_TOKEN_UPLOADED = "user_token_uploaded"
        private const val SHOULD_ASK_NOTIFICATION_PERMISSION = "should_ask_notification_permission"
        private const val TRANSLATION_LANGUAGES_LIST = "translation_languages_list"
        private const val DATING_COACH_MESSAGES = "dating_coach_messages"
        private const val GOOGLE_SIGN_IN = "google_sign_in"
    }
}
