/*
 * Gson-parsed coach conversation: a thread ID plus its list of messages.
 */
package com.drasaren.pickupai.dataClasses

import com.google.gson.annotations.SerializedName

data class DatingCoachListResponse(
    @SerializedName("thread_id")
    val threadId: String,
    @SerializedName("messages")
    val messages: List<DatingCoachMessage>,
)
