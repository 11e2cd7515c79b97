/*
 * Holds a Gson-parsed photo analysis result: overall feedback text, per-image feedback and the
 * remaining response count.
 */
package com.drasaren.pickupai.dataClasses

import com.google.gson.annotations.SerializedName

data class AnalyzePhotoResponse(
    @SerializedName("overall_feedback")
    val overallFeedback: String,
    @SerializedName("images")
    val images: List<ImageFeedback>,
    @SerializedName("remaining_responses")
    val remainingResponses: Int,
)
