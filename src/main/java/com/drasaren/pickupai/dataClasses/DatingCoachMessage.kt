/*
 * Gson-parsed coach chat message with an ID, text, role and time; companion constants give the
 * role strings and a local ID.
 */
package com.drasaren.pickupai.dataClasses

import com.google.gson.annotations.SerializedName

data class DatingCoachMessage(
    @SerializedName("id")
    val id: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("role")
    val role: String,
    @SerializedName("time")
    val time: Long
) {
    companion object {
        const val ROLE_USER = "user"
        const val ROLE_ASSISTANT = "assistant"
        const val ID_LOCAL = "-9223372036854775808"
    }
}
