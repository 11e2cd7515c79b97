/*
 * Carries a purchase type; the finish flag is not part of equality.
 */
package com.drasaren.pickupai

data class PurchaseEvent(
    val purchaseType: PurchaseType
) {
    var subscriptionsShouldFinish: Boolean = false
}
