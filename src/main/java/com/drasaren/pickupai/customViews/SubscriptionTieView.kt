/*
 * Shows a title and a count with a buy-more button that forwards clicks to one registered
 * listener. Clicks before a listener is set do nothing.
 */
package com.drasaren.pickupai.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.drasaren.pickupai.databinding.ItemSubscriptionTieBinding

class SubscriptionTieView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Inflated into this layout with attachToParent true.
     */
    private val binding: ItemSubscriptionTieBinding = ItemSubscriptionTieBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: OnBuyMoreListener? = null

    init {
        binding.btn.setOnClickListener {
            listener?.onClick()
        }
    }

    fun setTitle(title: String) {
        binding.title.text = title
    }

    fun setCount(count: String) {
        binding.count.text = count
    }

    /**
     * This only shows the button, and nothing here hides it again, so its starting visibility
     * comes from the inflated layout.
     */
    fun setBuyMoreButtonVisible() {
        binding.btn.visibility = VISIBLE
    }

    /**
     * A later call replaces the earlier listener.
     */
    fun setOnBuyMoreListener(l: OnBuyMoreListener) {
        listener = l
    }

    fun interface OnBuyMoreListener {
        fun onClick()
    }
}
