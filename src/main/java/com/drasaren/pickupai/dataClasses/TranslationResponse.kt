/*
 * Gson reads the JSON key translated_text into translation.
 */
package com.drasaren.pickupai.dataClasses

import com.google.gson.annotations.SerializedName

data class TranslationResponse(@SerializedName(value = "translated_text") val translation: String)
