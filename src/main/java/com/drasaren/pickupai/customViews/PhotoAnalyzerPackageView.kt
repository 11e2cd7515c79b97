/*
 * Shows one purchasable package as a row with a title, a price, a select button and an optional
 * flag label. The caller sets photoAnalyzerPackage and the texts. A button click passes whatever
 * package is set at that moment to the registered listener, which receives null if none was set.
 * The flag stays invisible until setPopular or setBestValue shows it.
 */
package com.drasaren.pickupai.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.drasaren.pickupai.ColorUtils
import com.drasaren.pickupai.R
import com.drasaren.pickupai.databinding.ItemPhotoAnalyzerPackageBinding
import com.revenuecat.purchases.Package

class PhotoAnalyzerPackageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    var photoAnalyzerPackage: Package? = null
    /**
     * Inflated with attachToParent true, so the layout becomes this view's child.
     */
    private val binding: ItemPhotoAnalyzerPackageBinding = ItemPhotoAnalyzerPackageBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: OnSelectListener? = null

    init {
        binding.btnSelect.setOnClickListener {
            listener?.onSelect(photoAnalyzerPackage)
        }

        binding.flag.visibility = INVISIBLE
    }

    /**
     * setPopular and setBestValue differ only in the label text, and both apply the same gradient
     * to it.
     */
    fun setPopular() {
        binding.flag.visibility = VISIBLE
        binding.flag.text = context.getString(R.string.popular)
        ColorUtils.setGradientTextColor(
            binding.flag,
            "#EB0333",
            "#DA0FB8"
        )
    }

    fun setBestValue() {
        binding.flag.visibility = VISIBLE
        binding.flag.text = context.getString(R.string.best_value)
        ColorUtils.setGradientTextColor(
            binding.flag,
            "#EB0333",
            "#DA0FB8"
        )
    }

    fun setTitleAndPrice(title: String, price: String) {
        binding.txtTitle.text = title
        binding.txtPrice.text = price
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun setOnBuyMoreListener(l: OnSelectListener) {
        listener = l
    }

    fun interface OnSelectListener {
        fun onSelect(selectedPackage: Package?)
    }
}
