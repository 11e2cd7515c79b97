/*
 * Wraps an inflated button in a layout whose border can pulse between red and pink while a card's
 * elevation swings between 5 and 20. Taps on the inner button are forwarded to the single listener
 * set with setListener, passing this view so a shared listener can read its data. startAnimation
 * creates both animators and keeps them in fields, which stopAnimation cancels and
 * isAnimationRunning inspects.
 */
package com.drasaren.pickupai.customViews

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.drasaren.pickupai.R
import com.drasaren.pickupai.databinding.ButtonGlowingBinding

class GlowingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val binding: ButtonGlowingBinding =
        ButtonGlowingBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Free payload for callers; nothing in this class reads it.
     */
    var data: Any? = null
    private var listener: OnClickListener? = null

    fun interface OnClickListener {
        fun onClickListener(glowingButton: GlowingButton)
    }

    init {
        binding.button.setOnClickListener {
            // Taps before setListener is called are dropped.
            listener?.onClickListener(this)
        }
        // The XML text attribute, when present, replaces the button's own text; recycle must
        // follow the read because the typed array is pooled.
        val attrArray = context.obtainStyledAttributes(attrs, R.styleable.GlowingButton)
        val buttonText = attrArray.getString(R.styleable.GlowingButton_text)
        attrArray.recycle()
        if (buttonText != null)
            binding.button.text = buttonText
    }

    fun setListener(l: OnClickListener) {
        this.listener = l
    }

    fun setText(text: SpannableStringBuilder) {
        this.binding.button.text = text
    }

    fun setText(text: String) {
        this.binding.button.text = text
    }

    private var borderColorAnimator: ObjectAnimator? = null
    private var glowRadiusAnimator: ObjectAnimator? = null

    fun startAnimation() {
        val flBorder = this.binding.flBorder
        animateBorderColorAndGlow(flBorder)

        val cardView = this.binding.cardView
        animateElevation(cardView)
    }

    fun stopAnimation() {
        borderColorAnimator?.cancel()
        glowRadiusAnimator?.cancel()
        // Cancel stops the border at whatever colour it had reached, so it is reset to gray here;
        // the card's elevation is left at its last animated value.
        binding.flBorder.setBackgroundColor(Color.GRAY)
    }

    fun isAnimationRunning(): Boolean {
        // Only the border animator is checked, and it stays null until the first startAnimation,
        // which gives false.
        return borderColorAnimator?.isRunning ?: false
    }

    private fun animateBorderColorAndGlow(frameLayout: FrameLayout) {
        val borderColors = intArrayOf(
            Color.RED, // Opaque red
            Color.argb(204, 245, 174, 228) // Semi-transparent pink
        )

        borderColorAnimator = ObjectAnimator.ofArgb(frameLayout, "backgroundColor", *borderColors).apply {
            // The duration applies to each leg, so with REVERSE one red-to-pink-and-back cycle
            // takes 3000 ms.
            duration = 1500L // Total duration for the animation (forward and reverse)
            repeatMode = ObjectAnimator.REVERSE // Reverse the animation
            repeatCount = ObjectAnimator.INFINITE // Repeat indefinitely
            start()
        }
    }

    private fun animateElevation(cardView: CardView) {
        val elevationRange = 5f to 20f // Elevation range in float format
        glowRadiusAnimator = ObjectAnimator.ofFloat(cardView, "elevation", elevationRange.first, elevationRange.second).apply {
            duration = 1500L // Total duration for the animation (forward and reverse)
            interpolator = LinearInterpolator() // Linear glow transitions
            repeatMode = ObjectAnimator.REVERSE // Reverse the animation
            repeatCount = ObjectAnimator.INFINITE // Repeat indefinitely
            start()
        }
    }
}
