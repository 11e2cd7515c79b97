/*
 * Builds a toolbar from an inflated layout holding a back button, a logo and an options button,
 * configured from XML attributes at construction. Button taps are forwarded to at most one back
 * listener and one options listener, each replaced by the next setter call. setBackButtonDrawable
 * lets code swap the back icon and its visibility later.
 */
package com.drasaren.pickupai.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.drasaren.pickupai.R
import com.drasaren.pickupai.databinding.ToolbarLogoBinding

class LogoToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding: ToolbarLogoBinding =
        ToolbarLogoBinding.inflate(LayoutInflater.from(context), this, true)
    private var backListener: OnBackListener? = null
    private var optionsListener: OnOptionsListener? = null

    fun interface OnBackListener {
        fun onBack()
    }

    fun interface OnOptionsListener {
        fun onOptionClicked()
    }

    init {
        // Unset attributes fall back to showing the back button and logo, hiding the options
        // button, and using ic_back and ic_premium as icons.
        val attrArray = context.obtainStyledAttributes(attrs, R.styleable.LogoToolbar)
        val showBackButton = attrArray.getBoolean(R.styleable.LogoToolbar_showBackButton, true)
        val showLogo = attrArray.getBoolean(R.styleable.LogoToolbar_showLogo, true)
        val showOptionsButton = attrArray.getBoolean(R.styleable.LogoToolbar_showOptionsButton, false)
        val optionsButtonDrawable = attrArray.getResourceId(R.styleable.LogoToolbar_optionsButtonDrawable, R.drawable.ic_premium)
        val backButtonDrawable = attrArray.getResourceId(R.styleable.LogoToolbar_backButtonDrawable, R.drawable.ic_back)
        // Every value is read before recycle, since the pooled array must not be used afterwards.
        attrArray.recycle()
        binding.backButton.setOnClickListener {
            // Until setOnBackListener is called, a tap here does nothing.
            backListener?.onBack()
        }
        binding.optionsButton.setOnClickListener {
            optionsListener?.onOptionClicked()
        }
        binding.optionsButton.setImageResource(optionsButtonDrawable)
        binding.backButton.setImageResource(backButtonDrawable)
        // GONE rather than INVISIBLE, so hidden buttons give up their space in the layout.
        if(showBackButton) binding.backButton.visibility = View.VISIBLE else binding.backButton.visibility = View.GONE
        if(showOptionsButton) binding.optionsButton.visibility = View.VISIBLE else binding.optionsButton.visibility = View.GONE
        if (showLogo) {
            binding.logo.visibility = View.VISIBLE
        } else {
            binding.logo.visibility = View.GONE
        }
    }

    fun setOnBackListener(l: OnBackListener) {
        backListener = l
    }

    fun setOnOptionsListener(l: OnOptionsListener) {
        optionsListener = l
    }

    fun setBackButtonDrawable(id: Int, showBackButton: Boolean) {
        binding.backButton.setImageResource(id)
        if (showBackButton) {
            binding.backButton.visibility = View.VISIBLE
        } else {
            binding.backButton.visibility = View.GONE
        }
    }
}
