/*
 * Gson-parsed bio result; the JSON field chat_response fills bio, alongside the bio ID and
 * remaining response count.
 */
package com.drasaren.pickupai.dataClasses

import com.google.gson.annotations.SerializedName

data class BioResponse(
    @SerializedName("chat_response")
    val bio: String,
    @SerializedName("bio_id")
    val bioId: String,
    @SerializedName("remaining_responses")
    val remainingResponses: Int
)
