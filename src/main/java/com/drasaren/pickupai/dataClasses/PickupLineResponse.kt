/*
 * Carries a reply text, the count of remaining responses and the conversation id.
 */
package com.drasaren.pickupai.dataClasses

data class PickupLineResponse(
    val responseText: String,
    val remainingResponses: Int,
    val conversationId: String
)
