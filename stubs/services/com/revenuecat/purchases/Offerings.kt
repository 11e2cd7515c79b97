// Stand-in for the RevenueCat SDK (billing; not rebuilt here): the offerings, read with Gson from
// revenuecat/offerings.json. Each offering names the entitlement that its packages unlock.
package com.revenuecat.purchases

import com.revenuecat.purchases.models.StoreProduct

class Offerings(private val currentId: String, val all: Map<String, Offering>) {
    val current: Offering? get() = all[currentId]
    operator fun get(identifier: String): Offering? = all[identifier]
}

class Offering(internal val entitlement: String, val availablePackages: List<Package>)

class Package(val packageType: PackageType, val product: StoreProduct)

enum class PackageType { UNKNOWN, CUSTOM, LIFETIME, ANNUAL, SIX_MONTH, THREE_MONTH, TWO_MONTH, MONTHLY, WEEKLY }
