// Stand-in for the RevenueCat SDK (billing; not rebuilt here): store products and transactions.
package com.revenuecat.purchases.models

class StoreProduct(val id: String, val description: String, val price: Price)

/**
 * Price here holds only the formatted text; RevenueCat's Price also has amountMicros and
 * currencyCode.
 */
class Price(val formatted: String)

class StoreTransaction(val productIds: List<String>)
