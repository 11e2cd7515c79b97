/*
 * Collects the time zone, app version and identifier, locale, language and device model as strings
 * and turns them into a Gson JSON tree. The Context constructor fills every field, choosing calls
 * by API level, and json serializes the result under the SerializedName keys.
 */
package com.drasaren.pickupai.dataClasses

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.util.Locale
import java.util.TimeZone

data class DeviceInfo(
    @SerializedName("timeZone") val timeZone: String,
    @SerializedName("appVersion") val appVersion: String,
    @SerializedName("appIdentifier") val appIdentifier: String,
    @SerializedName("localeIdentifier") val localeIdentifier: String,
    @SerializedName("languageIdentifier") val languageIdentifier: String,
    @SerializedName("deviceType") val deviceType: String,
    @SerializedName("deviceModel") val deviceModel: String
) {

    @Throws(PackageManager.NameNotFoundException::class)
    constructor(context: Context) : this(
        timeZone = TimeZone.getDefault().id,
        // App version name with build number
        appVersion = try {
            // From TIRAMISU the PackageInfoFlags overload is used, older levels take the int form,
            // and flag 0 requests no extra package data.
            val packageInfo = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(context.packageName, 0)
            } else {
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.PackageInfoFlags.of(0)
                )
            }
            // longVersionCode exists from P on, and below it the int code is widened; versionName
            // 1.2 with code 15 gives "1.2 (15)", and a missing package gives "Unknown".
            val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toLong()
            }
            "${packageInfo.versionName} ($versionCode)"
        } catch (exception: PackageManager.NameNotFoundException) {
            "Unknown"
        },
        appIdentifier = context.packageName,
        localeIdentifier = Locale.getDefault().toLanguageTag(),
        // System language code of the device
        languageIdentifier = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N the configuration holds a locale list whose first entry is the primary one,
            // and language yields only its code, such as en, unlike the full tag in
            // localeIdentifier.
            context.resources.configuration.locales[0].language
        } else {
            @Suppress("DEPRECATION")
            context.resources.configuration.locale.language
        },
        deviceType = "Android",
        deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}"
    )

    /**
     * Each read builds a fresh Gson and a new tree.
     */
    val json: JsonElement
        get() {
            val gson = Gson()
            return gson.toJsonTree(this)
        }
}
