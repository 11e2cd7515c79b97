/*
 * Runs the purchase screen for photo analysis packages. On creation it loads the "photoanalysis"
 * offering from RevenueCat, adds one package view per available package, and starts a purchase
 * when a view's buy action fires. A loading dialog covers the purchase and is stopped on either
 * outcome and again in onDestroy. Selections, failed purchases and successful purchases are sent
 * to Smartlook with the package's product id. When the "photoanalysis" entitlement comes back
 * active, a purchase event carrying finishOnPurchase goes out on PurchaseEventBus, and the screen
 * closes if the caller asked for that.
 */
package com.drasaren.pickupai.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.drasaren.pickupai.Constants
import com.drasaren.pickupai.PurchaseEvent
import com.drasaren.pickupai.PurchaseEventBus
import com.drasaren.pickupai.PurchaseType
import com.drasaren.pickupai.R
import com.drasaren.pickupai.customViews.PhotoAnalyzerPackageView
import com.drasaren.pickupai.databinding.ActivityPhotoAnalyzerSubscriptionBinding
import com.drasaren.pickupai.dialogs.LoadingDialog
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.purchaseWith
import com.smartlook.android.core.api.Smartlook
import com.smartlook.android.core.api.model.Properties

class PhotoAnalyzerSubscriptionActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPhotoAnalyzerSubscriptionBinding
    private val loadingAlert: LoadingDialog by lazy { LoadingDialog(this) }

    /**
     * Read once from the launching intent. It decides whether this screen finishes after a
     * successful purchase, and it is copied into the purchase event as subscriptionsShouldFinish.
     */
    private var finishOnPurchase = false

    companion object {
        const val FINISH_ON_PURCHASE = "finish_on_purchase"
        /**
         * Serves both as the offering key when fetching packages and as the entitlement key
         * checked after a purchase, so one identifier must name both.
         */
        private const val REV_CAT_PACKAGE_TAG = "photoanalysis"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhotoAnalyzerSubscriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        finishOnPurchase = intent.getBooleanExtra(FINISH_ON_PURCHASE, false)

        binding.toolbar.setOnBackListener {
            finish()
        }
        binding.toolbar.setOnOptionsListener {
            startActivity(Intent(this, SubscriptionTiesActivity::class.java).apply {
                // REORDER_TO_FRONT brings an existing instance of the target activity forward
                // instead of stacking a new copy.
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            })
        }

        binding.buttonSubscriptions.setOnClickListener {
            startActivity(Intent(this, SubscriptionActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            })
        }

        // Runs only when the offering exists and has at least one package; otherwise the package
        // list stays empty and no message is shown.
        fetchOfferings {
            showPackages(it)
        }

        Smartlook.instance.trackEvent(Constants.SMARTLOOK_EVENT_PHOTO_ANALYSIS_IAP)
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingAlert.stopImmediately()
    }

    private fun fetchOfferings(onReady: (List<Package>) -> Unit) {
        // Only the error path shows a toast. A missing offering or an empty package list calls
        // neither onReady nor the toast.
        Purchases.sharedInstance.getOfferingsWith(onError = {
            Toast.makeText(this, R.string.toast_error_fetching_aip, Toast.LENGTH_SHORT).show()
        }, onSuccess = { offerings ->
            val purchasePackages = offerings[REV_CAT_PACKAGE_TAG]?.availablePackages?.takeIf { it.isNotEmpty() }
            purchasePackages?.let { onReady(it) }
        })
    }

    private fun showPackages(packages: List<Package>) {
        // Badges follow list position. With three packages, the second is marked popular and the
        // third best value; the first, and any after the third, get no badge.
        packages.forEachIndexed { index, purchasePackage ->
            val packageView = PhotoAnalyzerPackageView(this)
            packageView.setTitleAndPrice(purchasePackage.product.description, purchasePackage.product.price.formatted)
            packageView.photoAnalyzerPackage = purchasePackage
            // The listener can pass null, which does nothing; a non-null package is tracked and
            // then bought.
            packageView.setOnBuyMoreListener { selectedPackage ->
                selectedPackage?.let {
                    Properties().apply {
                        putString(Constants.SMARTLOOK_PROPERTY_PACKAGE, selectedPackage.product.id)
                        Smartlook.instance.trackEvent(Constants.SMARTLOOK_EVENT_PHOTO_ANALYSIS_PCKG_SELECTED, this)
                    }
                    purchasePackage(it)
                }
            }
            when (index) {
                1 -> packageView.setPopular()
                2 -> packageView.setBestValue()
            }
            binding.layPackages.addView(packageView)
        }
    }

    private fun purchasePackage(selectedPackage: Package) {
        loadingAlert.start()
        // Every error reported by the purchase call, including a user who backs out, is tracked as
        // a cancellation.
        Purchases.sharedInstance.purchaseWith(
            PurchaseParams.Builder(this, selectedPackage).build(),
            onError = { _, _ ->
                loadingAlert.stop()
                Properties().apply {
                    putString(Constants.SMARTLOOK_PROPERTY_PACKAGE, selectedPackage.product.id)
                    Smartlook.instance.trackEvent(Constants.SMARTLOOK_EVENT_PHOTO_ANALYSIS_PCKG_CANCELLED, this)
                }
            },
            onSuccess = { _, purchaserInfo ->
                loadingAlert.stop()
                Properties().apply {
                    putString(Constants.SMARTLOOK_PROPERTY_PACKAGE, selectedPackage.product.id)
                    Smartlook.instance.trackEvent(Constants.SMARTLOOK_EVENT_PHOTO_ANALYSIS_PCKG_PURCHASED, this)
                }
                purchaserInfo.entitlements[REV_CAT_PACKAGE_TAG]?.let {
                    if (it.isActive) {
                        Toast.makeText(this, R.string.toast_success, Toast.LENGTH_SHORT).show()
                        PurchaseEventBus.purchaseEventSubject.onNext(PurchaseEvent(PurchaseType.IN_APP_PURCHASE).apply {
                            subscriptionsShouldFinish = finishOnPurchase
                        })
                        // Finishing comes after the event is published, so listeners receive it
                        // before this screen closes.
                        if (finishOnPurchase) finish()
                    }
                }
            }
        )

    }

}
