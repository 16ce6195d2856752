package ru.cyvezo.transport.utils.circleProgressView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A spinning progress ring: an arc of [setSpinningBarLength] degrees that turns by
 * [setSpinSpeed] degrees each frame while the view is shown.
 */
class CircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#1E88E5")
        strokeWidth = 4f * resources.displayMetrics.density
    }
    private val bounds = RectF()
    private var barLength = 90f
    private var spinSpeed = 5f
    private var angle = 0f

    fun setSpinningBarLength(length: Float) {
        barLength = length
        invalidate()
    }

    fun setSpinSpeed(speed: Float) {
        spinSpeed = speed
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = paint.strokeWidth / 2f
        bounds.set(
            paddingLeft + inset,
            paddingTop + inset,
            width - paddingRight - inset,
            height - paddingBottom - inset,
        )
        canvas.drawArc(bounds, angle, barLength, false, paint)
        if (visibility == VISIBLE) {
            angle = (angle + spinSpeed) % 360f
            postInvalidateOnAnimation()
        }
    }
}
