/*
 * Bottom-sheet dialog that lets a subscriber switch to another subscription package or open the
 * store's subscription management page. On creation it inflates its layout and wires its two
 * buttons. It then loads customer info, then the current offering, and builds one selectable
 * GlowingButton per package, marking the one that matches the active plan. Tapping a package
 * button stores that package in selectedPackage, and the subscribe button passes it to updatePlan,
 * which makes a purchase that replaces the entitled product. A main-looper handler replays a short
 * rotation wiggle on the subscribe button after a fixed delay, reposting itself each time.
 */
package com.drasaren.pickupai.dialogs

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.drasaren.pickupai.AnimationUtils
import com.drasaren.pickupai.R
import com.drasaren.pickupai.UserData
import com.drasaren.pickupai.Utils
import com.drasaren.pickupai.customViews.GlowingButton
import com.drasaren.pickupai.databinding.DialogManageSubscriptionBinding
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.purchaseWith

class ManageSubscriptionDialog(
    @JvmField val context: Context
) : BottomSheetDialog(context, R.style.TransparentBottomSheetDialogTheme) {

    private lateinit var binding: DialogManageSubscriptionBinding

    private var selectedPackage: Package? = null
    /**
     * Product id of the active "unlimited" entitlement; updatePlan passes it as the product being
     * replaced and refuses to purchase while it is null.
     */
    private var entitlementProductId: String? = null
    private val buttons = arrayListOf<GlowingButton>()
    /**
     * Full product id of the package whose plan part matches the entitlement's plan, or null when
     * none matches; it labels the current button and stops re-buying the same plan.
     */
    var currentPlanId: String? = null
    /**
     * Stays null until customer info arrives; while null, the manage button falls back to the
     * companion constant.
     */
    private var managementUri: Uri? = null
    // Handler for wiggle animation
    private val buttonWiggleHandler = Handler(Looper.getMainLooper())
    private var wiggleAnimatorSet: AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogManageSubscriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Does nothing until setButtons picks a default package, so taps before offerings load, or
        // with an empty offering, are ignored.
        binding.bSubscribe.setOnClickListener {
            selectedPackage?.let {
                updatePlan(it)
            }
        }

        binding.bManageSubscription.setOnClickListener {
            val uri: Uri = managementUri ?: Uri.parse(PLAY_STORE_SUBSCRIPTION_URL)
            val intent = Intent(Intent.ACTION_VIEW, uri)

            // dismiss runs only after startActivity returns, so when no app can handle the link
            // the sheet stays open and shows a toast.
            try {
                context.startActivity(intent)
                dismiss()
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, R.string.toast_error_no_app_for_action, Toast.LENGTH_SHORT).show()
            }
        }

        fetchStoreData()

        // Built here, after binding is assigned, because the animators target binding.bSubscribe.
        wiggleAnimatorSet = getButtonWiggleAnimatorSet()
        buttonWiggleHandler.postDelayed({ startButtonWiggleAnimation() }, AnimationUtils.WIGGLE_DELAY)
    }

    private fun fetchStoreData() {
        // Offerings are requested only inside this callback because getCurrentPlan needs the
        // entitlement's plan id; if the customer-info call fails, its onError is empty, so no
        // buttons are ever added.
        fetchCustomerInfo { customerInfo ->
            managementUri = customerInfo.managementURL
            entitlementProductId = customerInfo.entitlements["unlimited"]?.productIdentifier
            val planId = customerInfo.entitlements["unlimited"]?.productPlanIdentifier
            fetchSubscriptionOfferings { packages ->
                if (packages != null) {
                    // A null list means there is no current offering, which takes the toast
                    // branch.
                    currentPlanId = getCurrentPlan(packages, planId)
                    setButtons(packages, currentPlanId)
                } else {
                    Toast.makeText(context, R.string.toast_error_fetching_offers, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun fetchCustomerInfo(onReady: (CustomerInfo) -> Unit) {
        Purchases.sharedInstance.getCustomerInfoWith(
            onError = {},
            onSuccess = { info -> onReady(info) }
        )
    }

    private fun fetchSubscriptionOfferings(onReady: (List<Package>?) -> Unit) {
        Purchases.sharedInstance.getOfferingsWith (
            onError = {
                Toast.makeText(context, R.string.toast_error_fetching_offers, Toast.LENGTH_SHORT).show()
            },
            onSuccess = { offerings ->
                onReady(offerings.current?.availablePackages)
            }
        )
    }

    /**
     * Matches on the part after a single colon, e.g. product "sub:monthly" with planId "monthly"
     * returns "sub:monthly". Ids without exactly one colon, or a null planId, never match.
     */
    fun getCurrentPlan(packages: List<Package>, planId: String?): String? {
        for (p in packages) {
            val splitId = p.product.id.split(":")
            val id = if (splitId.size == 2) splitId[1] else null
            if (id != null && planId != null && planId == id) {
                return p.product.id
            }
        }
        return null
    }

    private fun updatePlan(newPackage: Package) {
        // Compares full product ids, the same form getCurrentPlan returns.
        if (newPackage.product.id == currentPlanId) {
            Toast.makeText(context, R.string.toast_error_new_plan_equals_current, Toast.LENGTH_SHORT).show()
            return
        }
        val activity = context as? Activity
        if (activity == null) {
            Toast.makeText(context, R.string.toast_very_generic_error, Toast.LENGTH_SHORT).show()
            dismiss()
            return
        }
        entitlementProductId?.let {
            binding.llLoading.visibility = View.VISIBLE
            // Shows the loading overlay for the purchase, and oldProductId makes the purchase
            // replace the entitled product rather than add a second one.
            Purchases.sharedInstance.purchaseWith(
                PurchaseParams.Builder(activity, newPackage)
                    .oldProductId(it)
                    .build(),
                onError = { _, _ ->
                    binding.llLoading.visibility = View.GONE
                },
                onSuccess = { _, customerInfo ->
                    if (customerInfo.entitlements["unlimited"]?.isActive == true) {
                        // Reached only when the returned customer info shows the unlimited
                        // entitlement active; otherwise the overlay is hidden and the sheet stays
                        // open.
                        UserData.getInstance().setIsSubscribed(true)
                        Toast.makeText(context, R.string.toast_subscription_updated, Toast.LENGTH_SHORT).show()
                        dismiss()
                    } else {
                        binding.llLoading.visibility = View.GONE
                    }
                }
            )
        } ?: run {
            Toast.makeText(context, R.string.toast_very_generic_error, Toast.LENGTH_SHORT).show()
            dismiss()
            return
        }
    }

    /**
     * Appends one button per package, each carrying its Package in data, and defaults the
     * selection and the highlight to the first one.
     */
    fun setButtons(packages: List<Package>, currentPlanId: String?) {
        for (p in packages) {
            val b = GlowingButton(context)
            b.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, Utils.dpToPx(context.resources, 16.0f).toInt(), 0, 0)
            }
            // Only the tapped button keeps its animation, and its data becomes the package the
            // subscribe button will buy.
            b.setListener { button ->
                buttons.forEach { it.stopAnimation() }
                button.startAnimation()
                selectedPackage = button.data as? Package
            }
            b.data = p
            val price = p.product.price.formatted
            val period = Utils.parseBillingPeriod(context.resources, p.packageType)
            // Example: price "$4.99" and period "month" give "$4.99 / month", with " (current
            // plan)" added for the entitled product.
            b.setText(if (p.product.id == currentPlanId) {
                "$price / $period (current plan)"
            } else {
                "$price / $period"
            })
            binding.llOfferings.addView(b)
            buttons.add(b)
        }
        // Start animation on the first (top) option by default
        if (buttons.isNotEmpty()) {
            buttons[0].startAnimation()
        }
        // Select first option by default
        if (packages.isNotEmpty()) {
            selectedPackage = packages[0]
        }
    }

    /**
     * Reposts itself, so the wiggle repeats every WIGGLE_DELAY, restarting the same AnimatorSet
     * each time.
     */
    private fun startButtonWiggleAnimation() {
        wiggleAnimatorSet?.start()
        buttonWiggleHandler.postDelayed({ startButtonWiggleAnimation() }, AnimationUtils.WIGGLE_DELAY)
    }

    private fun getButtonWiggleAnimatorSet(): AnimatorSet {
        val bSubscribe = binding.bSubscribe
        // Rotation is in degrees; eight 25 ms linear steps play in sequence, making two right-left
        // swings of 0.75 degrees in 200 ms.
        val wiggleAngle = 0.75f
        val animators = listOf(
            ObjectAnimator.ofFloat(bSubscribe, "rotation", 0f, wiggleAngle),
            ObjectAnimator.ofFloat(bSubscribe, "rotation", wiggleAngle, 0f),
            ObjectAnimator.ofFloat(bSubscribe, "rotation", 0f, -wiggleAngle),
            ObjectAnimator.ofFloat(bSubscribe, "rotation", -wiggleAngle, 0f),
            ObjectAnimator.ofFloat(bSubscribe, "rotation", 0f, wiggleAngle),
            ObjectAnimator.ofFloat(bSubscribe, "rotation", wiggleAngle, 0f),
            ObjectAnimator.ofFloat(bSubscribe, "rotation", 0f, -wiggleAngle),
            ObjectAnimator.ofFloat(bSubscribe, "rotation", -wiggleAngle, 0f)
        )
        animators.forEach {
            it.duration = 25
            it.interpolator = LinearInterpolator()
        }
        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(animators)
        return animatorSet
    }

    /**
     * Fallback target for the manage button when customer info supplied no management URL.
     */
    private companion object {
        // Deprecated Play Store manage subscription URL
        @Deprecated("Play Store manage subscription URL")
        const val PLAY_STORE_SUBSCRIPTION_URL = "https://play.google.com/store/account/subscriptions"
    }
}
