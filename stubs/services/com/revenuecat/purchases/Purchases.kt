// Stand-in for the RevenueCat SDK (billing; not rebuilt here). No store answers on this machine, so
// it answers unpaid: no entitlement is active, a restore finds nothing and a purchase fails, unless a
// test's own call to Purchases.approveNextPurchase() lets the next purchase go through. Offerings come
// from revenuecat/offerings.json on the classpath. Every callback arrives on the main thread.
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.revenuecat.purchases.models.StoreTransaction

class Purchases private constructor(val configuration: PurchasesConfiguration) {

    internal var customerInfo = CustomerInfo(emptyMap())
        private set
    /**
     * The approval covers a single purchase and is cleared by the next purchase call, even when
     * that call then finds the product in no offering and fails.
     */
    private var nextPurchaseApproved = false

    internal val offerings: Offerings? by lazy {
        Purchases::class.java.classLoader?.getResourceAsStream("revenuecat/offerings.json")
            ?.reader()?.use { Gson().fromJson(it, Offerings::class.java) }
    }

    internal fun answer(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    internal fun purchase(params: PurchaseParams): CustomerInfo? {
        if (!nextPurchaseApproved) return null
        nextPurchaseApproved = false
        val productId = params.pkg.product.id
        val entitlement = offerings?.all?.values
            ?.firstOrNull { o -> o.availablePackages.any { it.product.id == productId } }?.entitlement ?: return null
        // A subscription's id is "<product>:<base plan>"; a one-off pack's id has no plan part.
        val info = EntitlementInfo(true, productId.substringBefore(':'), productId.substringAfter(':', "").ifEmpty { null })
        // Entitlements granted here stay active for the life of this object, because nothing here
        // ever expires them.
        customerInfo = CustomerInfo(customerInfo.entitlements + (entitlement to info))
        return customerInfo
    }

    companion object {
        lateinit var sharedInstance: Purchases
            private set

        fun configure(configuration: PurchasesConfiguration): Purchases =
            Purchases(configuration).also { sharedInstance = it }

        /** Test-only: the next purchaseWith succeeds and activates the package's entitlement. */
        fun approveNextPurchase() {
            sharedInstance.nextPurchaseApproved = true
        }
    }
}

class PurchasesConfiguration(val context: Context, val apiKey: String, val appUserID: String?) {
    class Builder(private val context: Context, private val apiKey: String) {
        private var appUserID: String? = null
        fun appUserID(appUserID: String?) = apply { this.appUserID = appUserID }
        fun build() = PurchasesConfiguration(context, apiKey, appUserID)
    }
}

/**
 * oldProductId is stored but the purchase ignores it, while RevenueCat would use it to replace
 * that subscription.
 */
class PurchaseParams(val activity: Activity, val pkg: Package, val oldProductId: String?) {
    class Builder(private val activity: Activity, private val pkg: Package) {
        private var oldProductId: String? = null
        fun oldProductId(oldProductId: String) = apply { this.oldProductId = oldProductId }
        fun build() = PurchaseParams(activity, pkg, oldProductId)
    }
}

class PurchasesError(val message: String)

fun Purchases.getCustomerInfoWith(onError: (PurchasesError) -> Unit, onSuccess: (CustomerInfo) -> Unit) {
    val info = customerInfo
    answer { onSuccess(info) }
}

fun Purchases.restorePurchasesWith(onError: (PurchasesError) -> Unit, onSuccess: (CustomerInfo) -> Unit) {
    val info = customerInfo
    answer { onSuccess(info) }
}

fun Purchases.getOfferingsWith(onError: (PurchasesError) -> Unit, onSuccess: (Offerings) -> Unit) {
    val offerings = offerings
    answer {
        if (offerings != null) onSuccess(offerings)
        else onError(PurchasesError("No offerings file revenuecat/offerings.json"))
    }
}

fun Purchases.purchaseWith(
    purchaseParams: PurchaseParams,
    onError: (PurchasesError, Boolean) -> Unit,
    onSuccess: (StoreTransaction?, CustomerInfo) -> Unit
) {
    val info = purchase(purchaseParams)
    answer {
        if (info != null) onSuccess(StoreTransaction(listOf(purchaseParams.pkg.product.id)), info)
        else onError(PurchasesError("The store is not available"), false)
    }
}
