package com.drasaren.pickupai

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.provider.Settings
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith

/**
 * Singleton that holds the user state for the entire application duration.
 */
class UserData private constructor() {

    /**
     * NOT_SYNCED is the start state until a sync or setIsSubscribed runs; isSubscribed treats it
     * as false.
     */
    enum class SubscriptionStatus {
        SUBSCRIBED,
        NOT_SUBSCRIBED,
        NOT_SYNCED,
    }

    /**
     * Subscription status of the user
     */
    var subscriptionStatus: SubscriptionStatus = SubscriptionStatus.NOT_SYNCED

    /**
     * Whether the user currently has an active subscription
     */
    fun isSubscribed(): Boolean {
        return subscriptionStatus == SubscriptionStatus.SUBSCRIBED
    }

    /**
     * Sets if user is subscribed
     */
    fun setIsSubscribed(isSubscribed: Boolean) {
        subscriptionStatus = if (isSubscribed)
            SubscriptionStatus.SUBSCRIBED
        else
            SubscriptionStatus.NOT_SUBSCRIBED
    }

    /**
     * Updates the user subscription status from the RevenueCat server itself
     */
    fun syncSubscriptionStatus() {
        // Returns before the server answers, so a read straight after this call still sees the
        // previous status.
        Purchases.sharedInstance.getCustomerInfoWith(onError = {
            // Errors are ignored; the status stays unchanged.
        }) { info ->
            run {
                // Only an active "unlimited" entitlement counts; a missing entitlement sets
                // NOT_SUBSCRIBED, not NOT_SYNCED.
                setIsSubscribed(null != info.entitlements["unlimited"] && info.entitlements["unlimited"]!!.isActive )
            }
        }
    }

    /**
     * Create singleton instance definition
     */
    companion object {
        @Volatile
        private var instance: UserData? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside the lock stops two threads from each creating one.
         */
        fun getInstance(): UserData {
            val tempInstance = instance
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(this) {
                val secondInstance = instance
                if (secondInstance != null) {
                    return secondInstance
                }

                val newInstance = UserData()
                instance = newInstance

                return instance!!
            }
        }
    }

    private var deviceId: String? = null
    /**
     * Get the ANDROID_ID of the device
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(contentResolver: ContentResolver): String? {
        // ANDROID_ID is read once and cached; a null result is not cached, so the next call reads
        // it again.
        var result = deviceId
        if (result == null) {
            result = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            deviceId = result
        }
        return result
    }
}
