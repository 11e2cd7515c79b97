/*
 * Gson-parsed coach reply: the thread ID, its messages and the remaining response count.
 */
package com.drasaren.pickupai.dataClasses

import com.google.gson.annotations.SerializedName

data class DatingCoachMsgResponse(
    @SerializedName("thread_id")
    val threadId: String,
    @SerializedName("messages")
    val messages: List<DatingCoachMessage>,
    @SerializedName("remaining_responses")
    val remainingResponses: Int,
)
