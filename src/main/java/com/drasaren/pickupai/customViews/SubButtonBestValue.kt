/*
 * Shows a best-value subscription option. Setting the text gives price and period a gradient, and
 * selecting clears that gradient and turns all three texts white.
 */
package com.drasaren.pickupai.customViews

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.R
import com.drasaren.pickupai.ColorUtils
import com.drasaren.pickupai.databinding.ButtonSubBestValueBinding

class SubButtonBestValue @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SubButton(context, attrs, defStyle) {
    private val binding = ButtonSubBestValueBinding.inflate(LayoutInflater.from(context), this, true)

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
     * Selecting also whitens the best-value label. Deselecting sets the theme's colorOnBackground
     * on all three texts but does not reapply the gradient. After a select has cleared it, price
     * and period stay in that plain color.
     */
    override fun setButtonSelected(isSelected: Boolean) {
        if (isSelected) {
            binding.root.isSelected = true
            clearGradient(binding.price)
            clearGradient(binding.period)
            binding.price.setTextColor(Color.WHITE)
            binding.period.setTextColor(Color.WHITE)
            binding.txtBestValue.setTextColor(Color.WHITE)
        } else {
            binding.root.isSelected = false
            // R here is the Material library's R, and the color is resolved from the current theme
            // through ColorUtils' extension.
            val textColor = with(ColorUtils) { context.resolveColorAttr(R.attr.colorOnBackground) }
            binding.price.setTextColor(textColor)
            binding.period.setTextColor(textColor)
            binding.txtBestValue.setTextColor(textColor)
        }
    }
}
