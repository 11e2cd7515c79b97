/*
 * Shows a regular subscription option that works like the best-value button but has no extra
 * label. Deselecting it restores the gradient instead of using a theme color.
 */
package com.drasaren.pickupai.customViews

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import com.drasaren.pickupai.ColorUtils
import com.drasaren.pickupai.databinding.ButtonSubBinding

class SubButtonRegular @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SubButton(context, attrs, defStyle) {
    private val binding = ButtonSubBinding.inflate(LayoutInflater.from(context), this, true)

    override fun setSubButtonText(price: String, period: String) {
        binding.price.text = price
        binding.period.text = period
        ColorUtils.setGradientTextColor(
            binding.price,
            "#EB0333",
            "#DA0FB8"
        )
        ColorUtils.setGradientTextColor(
            binding.period,
            "#EB0333",
            "#DA0FB8"
        )
    }

    /**
     * Selecting removes the shader so plain white shows. Deselecting reapplies the gradient to
     * both texts, so toggling selection back and forth returns them to the look set by
     * setSubButtonText.
     */
    override fun setButtonSelected(isSelected: Boolean) {
        if (isSelected) {
            binding.root.isSelected = true
            clearGradient(binding.price)
            clearGradient(binding.period)
            binding.price.setTextColor(Color.WHITE)
            binding.period.setTextColor(Color.WHITE)
        } else {
            binding.root.isSelected = false
            ColorUtils.setGradientTextColor(
                binding.price,
                "#EB0333",
                "#DA0FB8"
            )
            ColorUtils.setGradientTextColor(
                binding.period,
                "#EB0333",
                "#DA0FB8"
            )
        }
    }
}
