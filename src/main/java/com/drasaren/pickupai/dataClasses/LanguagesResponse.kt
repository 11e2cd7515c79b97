/*
 * Holds the list of language strings read from the JSON key languages.
 */
package com.drasaren.pickupai.dataClasses

import com.google.gson.annotations.SerializedName

data class LanguagesResponse(
    @SerializedName("languages") val languages: List<String>
)
