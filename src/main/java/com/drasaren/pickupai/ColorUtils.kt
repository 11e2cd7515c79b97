/*
 * Paints text with a horizontal two-colour gradient sized from a measured width, and resolves
 * theme attributes into colour ints for a Context.
 */
package com.drasaren.pickupai

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat

object ColorUtils {

    fun setGradientTextColor(textView: TextView, startColor: String, endColor: String) {
        // The width comes from measuring the view now, so the gradient spans the text's natural
        // width, capped at the screen width, even before layout.
        val width = getTextViewWidth(textView)

        // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse.
        val linearGradient = LinearGradient(
            0f, 0f, width.toFloat(), 0f,
            intArrayOf(Color.parseColor(startColor), Color.parseColor(endColor)),
            floatArrayOf(0f, 1f), Shader.TileMode.CLAMP
        )

        textView.paint.shader = linearGradient
        textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        textView.invalidate()
    }

    private fun getTextViewWidth(textView: TextView): Int {
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(textView.context.resources.displayMetrics.widthPixels, View.MeasureSpec.AT_MOST)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        textView.measure(widthMeasureSpec, heightMeasureSpec)
        return textView.measuredWidth
    }

    // Extension functions for colours
    fun Context.resolveColorAttr(
        @AttrRes colorAttr: Int,
    ): Int {
        val resolvedAttr = resolveThemeAttr(colorAttr)
        // Resolve the color reference if it is a resource ID, otherwise return the data directly
        return if (resolvedAttr.resourceId != 0) {
            ContextCompat.getColor(this, resolvedAttr.resourceId)
        } else {
            // An attribute missing from the theme also leaves resourceId 0 and data 0, so the
            // result is 0, a fully transparent colour.
            resolvedAttr.data
        }
    }

    /**
     * Helper function to resolve a theme attribute value from the current theme
     */
    fun Context.resolveThemeAttr(
        @AttrRes attrRes: Int,
    ): TypedValue {
        val typedValue = TypedValue()
        // Passing resolveRefs as true follows chained attribute references to the final value.
        theme.resolveAttribute(attrRes, typedValue, true)
        return typedValue
    }
}
