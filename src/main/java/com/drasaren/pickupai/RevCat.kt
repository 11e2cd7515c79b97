/*
 * Configures the RevenueCat Purchases SDK, using the device ID cached by the UserData singleton as
 * the app user ID.
 */
package com.drasaren.pickupai

import android.content.Context
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration

class RevCat() {

    companion object {
        /**
         * Must run before UserData.syncSubscriptionStatus, which reads Purchases.sharedInstance.
         */
        public fun configure(context : Context) {
            Purchases.configure(
                PurchasesConfiguration.Builder(context, "YOUR_REVENUECAT_API_KEY")
                    .appUserID(UserData.getInstance().getDeviceId(context.contentResolver))
                    .build()
            )
        }
    }
}
