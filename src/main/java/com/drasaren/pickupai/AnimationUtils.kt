/*
 * Builds two view animations: a short left-right rotation wiggle that is returned unstarted, and
 * an endless vertical bob that starts at once and is returned so it can be cancelled. WIGGLE_DELAY
 * sets the bob's timing, with half of it used for each direction.
 */
package com.drasaren.pickupai

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

object AnimationUtils {

    /**
     * Eight linear steps of 25 ms, each moving ±0.75 degrees, play back to back, so one wiggle
     * lasts 200 ms and ends at 0 rotation; the caller must start the set.
     */
    fun getViewWiggleAnimatorSet(view: View): AnimatorSet {
        val animatorList = listOf(
            ObjectAnimator.ofFloat(view, "rotation", 0f, 0.75f),
            ObjectAnimator.ofFloat(view, "rotation", 0.75f, 0f),
            ObjectAnimator.ofFloat(view, "rotation", 0f, -0.75f),
            ObjectAnimator.ofFloat(view, "rotation", -0.75f, 0f),
            ObjectAnimator.ofFloat(view, "rotation", 0f, 0.75f),
            ObjectAnimator.ofFloat(view, "rotation", 0.75f, 0f),
            ObjectAnimator.ofFloat(view, "rotation", 0f, -0.75f),
            ObjectAnimator.ofFloat(view, "rotation", -0.75f, 0f),
        )

        animatorList.forEach {
            it.duration = 25
            it.interpolator = LinearInterpolator()
        }

        return AnimatorSet().apply {
            playSequentially(animatorList)
        }
    }

    const val WIGGLE_DELAY = 4000L

    fun startViewUpDownAnimation(view: View): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(view, "translationY", -10f, 10f).apply {
            // 2000 ms each way with REVERSE repeat gives one full up-and-down cycle every 4000 ms.
            duration = WIGGLE_DELAY / 2
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) { }

                // Fires after cancel() or end(), putting the view back at rest instead of wherever
                // the bob stopped.
                override fun onAnimationEnd(animation: Animator) {
                    view.translationY = 0f
                }

                override fun onAnimationCancel(animation: Animator) { }

                override fun onAnimationRepeat(animation: Animator) { }

            })
        }

        animator.start()
        return animator
    }
}
