// Stand-in for the RevenueCat SDK (billing; not rebuilt here): what the stand-in knows of the
// customer. No store manages the subscription here, so managementURL stays null.
package com.revenuecat.purchases

import android.net.Uri

/**
 * entitlements is a plain map here, while RevenueCat wraps it in EntitlementInfos with its all and
 * active views.
 */
class CustomerInfo(val entitlements: Map<String, EntitlementInfo>) {
    val managementURL: Uri? = null
}

class EntitlementInfo(val isActive: Boolean, val productIdentifier: String, val productPlanIdentifier: String?)
