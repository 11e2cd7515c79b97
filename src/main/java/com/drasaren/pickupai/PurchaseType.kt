/*
 * Distinguishes subscription purchases from one-time in-app purchases.
 */
package com.drasaren.pickupai

enum class PurchaseType {
    SUBSCRIPTION,
    IN_APP_PURCHASE
}
