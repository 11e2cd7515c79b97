/*
 * Paints a translucent rounded panel with a thin diagonal gradient outline as a standalone view.
 * It uses the same geometry as GradientOutlineLinearLayout but draws in onDraw, since it has no
 * children.
 */
package com.drasaren.pickupai.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.drasaren.pickupai.R
import com.drasaren.pickupai.Utils

class GradientOutlineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rectOutline = RectF()
    private val rectBackground = RectF()

    /**
     * The 25 dp corner radius is shared by the fill and the stroke.
     */
    private var cornerRadius: Float = Utils.dpToPx(context.resources, 25f)
    private var outlineWidth: Float = Utils.dpToPx(context.resources, 1f)

    init {
        backgroundPaint.color =
            ContextCompat.getColor(context, R.color.colorSurfaceTranslucent)
        backgroundPaint.style = Paint.Style.FILL
    }

    // The gradient spans the view, so it is built once the view has its size.
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        outlinePaint.shader = LinearGradient(
            0f, 0f, width.toFloat(), height.toFloat(),
            intArrayOf(
                0xFFEB0333.toInt(), 0xFFDA0FB8.toInt()
            ),
            null,
            Shader.TileMode.CLAMP
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The fill spans the full bounds and is drawn first, so the stroke painted next sits on
        // top of its edge.
        rectBackground.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rectBackground, cornerRadius, cornerRadius, backgroundPaint)

        rectOutline.set(
            outlineWidth / 2, outlineWidth / 2,
            width - outlineWidth / 2, height - outlineWidth / 2
        )
        // The inset of half the outline width keeps the centred stroke inside the view; with the 1
        // dp default the path runs 0.5 dp in from each edge.
        outlinePaint.style = Paint.Style.STROKE
        outlinePaint.strokeWidth = outlineWidth
        canvas.drawRoundRect(rectOutline, cornerRadius, cornerRadius, outlinePaint)
    }
}
