/*
 * Wraps a CustomDialog that shows a looping Lottie animation and a caption that changes every few
 * seconds. start plays the animation, shows a random caption and begins a self-rescheduling chain
 * on a main-thread Handler. stop fades the view out before dismissing, while stopImmediately
 * dismisses at once. Both cancel the animation and clear every pending handler callback, which
 * ends the caption chain. The dialog is created and given its content at construction, so one
 * instance can be started and stopped repeatedly.
 */
package com.drasaren.pickupai.dialogs

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.drasaren.pickupai.R
import com.drasaren.pickupai.databinding.AlertLoadingBinding

class LoadingDialog(context: Context) {

    /**
     * Inflation needs an Activity's layoutInflater, so a non-Activity context throws
     * ClassCastException.
     */
    internal val binding: AlertLoadingBinding =
        AlertLoadingBinding.inflate((context as Activity).layoutInflater)
    /**
     * Bound to the main looper, so caption changes run on the UI thread whatever thread calls
     * start.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val loadingStrings = context.resources.getStringArray(R.array.loading_strings)
    private val dialog = CustomDialog(context)

    init {
        binding.lottieView.apply {
            setAnimation(R.raw.fire_loading)
            // The animation restarts from the beginning forever until cancelAnimation is called.
            repeatCount = LottieDrawable.INFINITE
            repeatMode = LottieDrawable.RESTART
        }

        dialog.setContentView(binding.root)
    }

    fun start() {
        binding.lottieView.playAnimation()
        binding.loadingText.text = getRandomString()
        switchTextWithAnimation()
        dialog.show()
    }

    fun stop() {
        // Fades the root to transparent over 400 ms, then dismisses. Alpha is reset to 1
        // afterwards so the next start appears opaque. The animation and caption chain stop right
        // away, not after the fade.
        binding.loadingRoot.animate().alpha(0F)
            .setDuration(400)
            .withEndAction {
                dialog.dismiss()
                binding.loadingRoot.alpha = 1F
            }
            .start()
        binding.lottieView.cancelAnimation()
        stopTextAnimation()
    }

    fun stopImmediately() {
        // The isShowing check means calling this on a dialog that is not showing only cancels the
        // animations.
        if(dialog.isShowing) {
            dialog.dismiss()
        }
        binding.lottieView.cancelAnimation()
        stopTextAnimation()
    }

    private fun switchTextWithAnimation() {
        // Every 3000 ms the caption fades out over 500 ms, switches to a new random string when
        // the fade ends, then fades back in over 500 ms. Each run posts the next one, so the chain
        // continues until the handler's callbacks are removed.
        handler.postDelayed(
            {
                AlphaAnimation(1F, 0F).apply {
                    duration = 500
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {}
                        override fun onAnimationRepeat(animation: Animation?) {}
                        override fun onAnimationEnd(animation: Animation?) {
                            binding.loadingText.text = getRandomString()
                            AlphaAnimation(0F, 1F).apply {
                                duration = 500
                                binding.loadingText.startAnimation(this)
                            }
                        }
                    })
                    binding.loadingText.startAnimation(this)
                }
                switchTextWithAnimation()
            },
            LOADING_MESSAGE_SWITCH_DELAY
        )
    }

    private fun stopTextAnimation() {
        // A null token removes every pending callback and message on this handler, including the
        // next scheduled caption switch.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * A random index into the loading_strings array. Strings can repeat back to back, and an empty
     * array would make random() throw NoSuchElementException.
     */
    internal fun getRandomString() = loadingStrings[loadingStrings.indices.random()]

    companion object {

        private const val LOADING_MESSAGE_SWITCH_DELAY = 3000L

        fun preloadAnimation(context: Context) {
            // Requests the composition for the same raw resource that init passes to setAnimation.
            // The returned task is not kept.
            LottieCompositionFactory.fromRawRes(context, R.raw.fire_loading)
        }
    }
}
