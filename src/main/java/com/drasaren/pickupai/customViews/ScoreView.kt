/*
 * Draws a score as a row of flame icons, outOf in total, with the first score of them lit.
 */
package com.drasaren.pickupai.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.drasaren.pickupai.R
import com.drasaren.pickupai.Utils

class ScoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    /**
     * Rebuilds the row on each call, so score 3 with outOf 5 gives three lit and two disabled
     * icons. A score above outOf lights all of them, and an outOf of zero or less leaves the row
     * empty.
     */
    fun setScore(score: Int, outOf: Int) {
        removeAllViews()

        for (i in 1..outOf) {
            val imageView = AppCompatImageView(context).apply {
                // The 9dp left padding spaces the icons apart.
                setPadding(Utils.dpToPx(this@ScoreView.resources, 9f).toInt(), 0, 0, 0)
                setImageResource(if (i <= score) R.drawable.ic_flame else R.drawable.ic_flame_disabled)
            }
            addView(imageView)
        }
    }
}
