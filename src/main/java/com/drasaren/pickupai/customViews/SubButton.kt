/*
 * Base for subscription option buttons, whose text and selection hooks do nothing here until a
 * subclass overrides them.
 */
package com.drasaren.pickupai.customViews

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

open class SubButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    /**
     * Holds any payload the caller attaches, and this class never reads it.
     */
    open var data: Any? = null

    open fun setSubButtonText(price: String, period: String) {}

    open fun setButtonSelected(isSelected: Boolean) {}

    /**
     * Removing the shader undoes a gradient, so a plain text color shows again.
     */
    fun clearGradient(textView: TextView) {
        textView.paint.shader = null
        textView.invalidate()
    }
}
