/*
 * Draws a LinearLayout over a translucent rounded panel and frames it with a 1 dp stroke whose
 * colour runs diagonally between two fixed colours. onSizeChanged rebuilds the gradient for the
 * new bounds. dispatchDraw paints the panel, then the children, then the stroke, so the outline
 * lies over any child that reaches the edge.
 */
package com.drasaren.pickupai.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.drasaren.pickupai.R
import com.drasaren.pickupai.Utils

class GradientOutlineLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rectOutline = RectF()
    private val rectBackground = RectF()

    private var cornerRadius: Float = Utils.dpToPx(context.resources, 25f)
    private var outlineWidth: Float = Utils.dpToPx(context.resources, 1f)

    init {
        // Set up the background paint
        backgroundPaint.color =
            ContextCompat.getColor(context, R.color.colorSurfaceTranslucent)
        backgroundPaint.style = Paint.Style.FILL
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Initialize the gradient shader, which spans the view, once the view has its size
        outlinePaint.shader = LinearGradient(
            0f, 0f, width.toFloat(), height.toFloat(),
            intArrayOf(
                0xFFEB0333.toInt(), 0xFFDA0FB8.toInt()
            ),
            null,
            Shader.TileMode.CLAMP
        )
    }

    /**
     * dispatchDraw is used rather than onDraw because a ViewGroup flagged not to draw skips onDraw
     * but still dispatches to its children.
     */
    override fun dispatchDraw(canvas: Canvas) {
        // Draw the background
        rectBackground.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rectBackground, cornerRadius, cornerRadius, backgroundPaint)

        // Draw the children of the LinearLayout
        super.dispatchDraw(canvas)

        // Draw the outline
        rectOutline.set(
            outlineWidth / 2, outlineWidth / 2,
            width - outlineWidth / 2, height - outlineWidth / 2
        )
        // The rect is inset by half the stroke width because a stroke is centred on its path; with
        // a 3 px width on a 100 px wide view the edges sit at 1.5 and 98.5, so the stroke covers
        // exactly 0 to 100.
        outlinePaint.style = Paint.Style.STROKE
        outlinePaint.strokeWidth = outlineWidth
        canvas.drawRoundRect(rectOutline, cornerRadius, cornerRadius, outlinePaint)
    }
}
