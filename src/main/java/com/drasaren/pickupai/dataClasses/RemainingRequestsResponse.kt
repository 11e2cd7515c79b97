/*
 * Gson fills this class from a JSON object whose snake_case keys are mapped by the SerializedName
 * values. It carries a subscription status and period, and for each of four request kinds a used
 * count next to its maximum.
 */
package com.drasaren.pickupai.dataClasses

import com.google.gson.annotations.SerializedName

/**
 * The fields are declared non-null, but Gson can still leave one null when its key is missing from
 * the JSON.
 */
data class RemainingRequestsResponse(
    @SerializedName(value = "subscription_status")
    val subscriptionStatus: String,
    @SerializedName(value = "subscription_period")
    val subscriptionPeriod: String,
    @SerializedName(value = "conversation_requests")
    val conversationRequests: Int,
    @SerializedName(value = "max_conversation_requests")
    val maxConversationRequests: Long,
    @SerializedName(value = "bio_requests")
    val bioRequests: Int,
    @SerializedName(value = "max_bio_requests")
    val maxBioRequests: Long,
    @SerializedName(value = "date_requests")
    val dateRequests: Int,
    @SerializedName(value = "max_date_requests")
    val maxDateRequests: Int,
    @SerializedName(value = "photo_analyzer_requests")
    val photoAnalyzerRequests: Int,
    @SerializedName(value = "max_photo_analyzer_requests")
    val maxPhotoAnalyzerRequests: Int
)
