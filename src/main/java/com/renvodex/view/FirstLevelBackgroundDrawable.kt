/*
 * Paints a tab-style background: a translucent green fill with rounded top corners, outlined in
 * green along the top and both sides but not the bottom. onBoundsChange rebuilds both paths from
 * the bounds and cornerRadius, and draw only replays them, fill first so the outline sits on top.
 */
package com.renvodex.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

import com.garrarix.baselib.dp2Px

class FirstLevelBackgroundDrawable : Drawable() {

    companion object {
        val DEFAULT_BORDER_SIZE = dp2Px(1f)
        val DEFAULT_RADIUS = dp2Px(5f)
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val contentPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Keeps the paint's stroke width equal to the half-stroke inset used in onBoundsChange.
     */
    private var borderSize = DEFAULT_BORDER_SIZE
        set(value) {
            paint.strokeWidth = value
            field = value
        }

    private val borderPath = Path()
    private val contentPath = Path()

    private var cornerRadius = DEFAULT_RADIUS
    private val bgBounds = RectF()

    init {
        paint.color = Color.parseColor("#19CD82")
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = DEFAULT_BORDER_SIZE

        // Same green as the border but with a low alpha byte, so the fill shows through.
        contentPaint.color = Color.parseColor("#3819CD82")
        contentPaint.style = Paint.Style.FILL
    }

    override fun onBoundsChange(bounds: Rect?) {
        super.onBoundsChange(bounds)
        bounds?.also {
            // With a 2px border the left edge moves to left+1, so the stroke spans left to left+2
            // and stays inside; the bottom edge is not inset.
            bgBounds.set(
                it.left + borderSize / 2,
                it.top + borderSize / 2,
                it.right - borderSize / 2,
                it.bottom.toFloat()
            )
        }

        // Reset first so a later bounds change does not stack new segments on the old ones.
        borderPath.reset()
        // 开始
        borderPath.moveTo(bgBounds.left, bgBounds.top)
        // 左上角圆弧
        borderPath.addArc(
            RectF(
                bgBounds.left,
                bgBounds.top,
                bgBounds.left + cornerRadius * 2,
                bgBounds.top + cornerRadius * 2
            ),
            180f,
            90f
        )
        // 上边
        borderPath.moveTo(bgBounds.left + cornerRadius, bgBounds.top)
        // addArc starts its own contour, so each straight edge begins with a moveTo at the arc's
        // end point.
        borderPath.lineTo(bgBounds.right - cornerRadius, bgBounds.top)
        // 右上角圆弧
        borderPath.addArc(
            RectF(
                bgBounds.right - cornerRadius * 2,
                bgBounds.top,
                bgBounds.right,
                bgBounds.top + cornerRadius * 2
            ),
            270f,
            90f
        )
        // 右边
        borderPath.moveTo(bgBounds.right, bgBounds.top + cornerRadius)
        borderPath.lineTo(bgBounds.right, bgBounds.bottom)
        // Jumps to the bottom-left without drawing, leaving the outline open along the bottom.
        borderPath.moveTo(bgBounds.left, bgBounds.bottom)
        // 左边
        borderPath.lineTo(bgBounds.left, bgBounds.top + cornerRadius)

        // 内容填充区域
        contentPath.reset()
        contentPath.addRoundRect(
            RectF(bounds),
            FloatArray(8).apply {
                // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left;
                // the top two pairs get cornerRadius, and every bottom y-radius is zero.
                for (i in 0..7) {
                    if (i < 5) {
                        this[i] = cornerRadius
                    } else {
                        this[i] = 0f
                    }
                }
            },
            Path.Direction.CW,
        )
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(contentPath, contentPaint)
        canvas.drawPath(borderPath, paint)
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity() = PixelFormat.OPAQUE
}
