/*
 * Draws a square ring progress indicator: a full background circle with a foreground arc whose
 * sweep is progress as a share of max. Stroke width, progress and range are read once from XML in
 * init, and the two paints are built afterwards. onMeasure fixes the oval that onDraw paints, and
 * setProgress, directly or through the animator, updates progress and redraws.
 */
package com.dalvario.smartlock.utils

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.dalvario.smartlock.R

class CircularProgressBar(context: Context, attributeSet: AttributeSet) :
    View(context, attributeSet) {
    private var strokeWidth = 44.0f
    private var progress = 99f
    private var min = 0
    private var max = 100
    private var mPrevAngle = -90f
    private var colorFg = R.color.progress_ring_fg
    private var backgroundPaint: Paint? = null
    private var foregroundPaint: Paint? = null
    private var rectF = RectF()

    init {
        val array = context.theme.obtainStyledAttributes(attributeSet, R.styleable.CircleProgressBar, 0, 0)
        // The TypedArray is recycled in finally so it is released even if one of the reads throws.
        try {
            strokeWidth = array.getDimension(R.styleable.CircleProgressBar_cpb_stroke_width, strokeWidth)
            progress = array.getFloat(R.styleable.CircleProgressBar_cpb_progress, progress)
            colorFg = array.getInt(R.styleable.CircleProgressBar_cpb_stroke_color, colorFg)
            min = array.getInt(R.styleable.CircleProgressBar_cpb_progress_min, min)
            max = array.getInt(R.styleable.CircleProgressBar_cpb_progress_max, max)
        } finally {
            array.recycle()
        }
        // The paints are built after the attributes are read, so the XML stroke width, not the 44
        // default, reaches both.
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        backgroundPaint!!.color = resources.getColor(R.color.progress_ring_bg)
        backgroundPaint!!.style = Paint.Style.STROKE
        backgroundPaint!!.strokeWidth = strokeWidth
        foregroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        foregroundPaint!!.color = resources.getColor(R.color.progress_ring_fg)
        foregroundPaint!!.style = Paint.Style.STROKE
        foregroundPaint!!.strokeWidth = strokeWidth
    }

    private fun adjustAlpha(color: Int, factor: Float): Int {
        val alpha = Math.round(Color.alpha(color) * factor)
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        return Color.argb(alpha, red, green, blue)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // Using the smaller side keeps the view square, so a 200 by 300 measure becomes 200 by
        // 200.
        val min = Math.min(width, height)
        setMeasuredDimension(min, min)
        // Insetting by half the stroke keeps the centred stroke inside the view; with stroke 44
        // and side 200 the oval spans 22 to 178 on both axes.
        rectF.set(
            0 + strokeWidth / 2,
            0 + strokeWidth / 2,
            min - strokeWidth / 2,
            min - strokeWidth / 2
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        backgroundPaint?.let { canvas.drawOval(rectF, it) }
        // With progress 99 and max 100 the sweep is 356.4 degrees, drawn clockwise from -90, the
        // top of the ring.
        val angle = 360 * progress / max
        foregroundPaint?.let { canvas.drawArc(rectF, mPrevAngle, angle, false, it) }
    }

    /**
     * Set the progress to a specified value
     */
    fun setProgressWithAnimation(progress: Float, animDuration: Long) {
        // ObjectAnimator finds setProgress through the "progress" property name, so each frame
        // passes through setProgress and redraws; renaming that setter would break the animation.
        val objectAnimator = ObjectAnimator.ofFloat(this, "progress", progress)
        objectAnimator.duration = animDuration
        objectAnimator.interpolator = DecelerateInterpolator()
        objectAnimator.start()
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }

}
