/*
 * Draws a background split into four equal blocks: a green rounded outline whose top edge has a
 * gap over the selected block, over a faint green fill. onBoundsChange must run before draw,
 * because it sets the inset outline box, the block width and the default fill path. setBlockIndex
 * only changes the open block and redraws.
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

class SecondLevelBackgroundDrawable(private var index: Int = 0) :
    Drawable() {

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val contentPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var borderSize = DEFAULT_BORDER_SIZE
    private val path = Path()
    private val contentPath = Path()

    private var cornerRadius = DEFAULT_RADIUS
    /**
     * These are the bounds inset by half the stroke width on each side, so the centred stroke
     * stays inside the drawable.
     */
    private val bgBounds = RectF()
    /**
     * This is the width of one of the four blocks, and it is 0 until bounds are set.
     */
    var blockSize = 0F


    init {
        paint.apply {
            color = Color.parseColor("#19CD82")
            style = Paint.Style.STROKE
            strokeWidth = DEFAULT_BORDER_SIZE
        }
        contentPaint.apply {
            // This is the same green with alpha 0x19, about 10% opacity, used for the fill.
            color = Color.parseColor("#1919CD82")
            style = Paint.Style.FILL
        }
    }

    private fun setBorderSize(size: Float) {
        paint.apply {
            strokeWidth = size
        }
        borderSize = size
    }

    fun setBlockIndex(index: Int){
        this.index = index
        invalidateSelf()
    }

    override fun onBoundsChange(bounds: Rect?) {
        super.onBoundsChange(bounds)
        bounds?.apply {
            bgBounds.set(
                left.toFloat() + borderSize / 2,
                top.toFloat() + borderSize / 2,
                right.toFloat() - borderSize / 2,
                bottom.toFloat() - borderSize / 2
            )
            blockSize = width() / 4F
        }
        // The default fill rounds all four corners over the full, uninset bounds.
        contentPath.reset()
        contentPath.addRoundRect(
            RectF(bounds),
            cornerRadius,
            cornerRadius,
            Path.Direction.CW
        )

    }

    override fun draw(canvas: Canvas) {
        val p = path
        p.apply {
            reset()
            moveTo(bgBounds.left, bgBounds.top)
            // For block 0 the top-left arc is skipped, so the outline meets the open block with a
            // square corner.
            if (index > 0) {
                addArc(
                    RectF(
                        bgBounds.left,
                        bgBounds.top,
                        bgBounds.left + cornerRadius * 2,
                        bgBounds.top + cornerRadius * 2
                    ), 180F, 90F
                )
                // addArc starts its own contour, so the pen is moved to the arc's end before the
                // next edge.
                moveTo(bgBounds.left + cornerRadius, bgBounds.top)
            }
            // The top edge stops one border width inside the selected block and resumes one border
            // width before its end. For example, with a width of 400 px, blocks of 100 px, a 3 px
            // border and index 1, the line runs to x=103 and restarts at x=197.
            lineTo(blockSize * index + borderSize, bgBounds.top)
            moveTo(blockSize * (index + 1) - borderSize, bgBounds.top)
            // Only index 3 drops the top-right arc and runs the top edge straight to the corner.
            if (index < 3) {
                lineTo(bgBounds.right - cornerRadius, bgBounds.top)
                addArc(
                    RectF(
                        bgBounds.right - cornerRadius * 2,
                        bgBounds.top,
                        bgBounds.right,
                        bgBounds.top + cornerRadius * 2
                    ), 270F, 90F
                )
                moveTo(bgBounds.right, bgBounds.top + cornerRadius)
            } else {
                lineTo(bgBounds.right, bgBounds.top)
            }
            lineTo(bgBounds.right, bgBounds.bottom - cornerRadius)
            addArc(
                RectF(
                    bgBounds.right - cornerRadius * 2,
                    bgBounds.bottom - cornerRadius * 2,
                    bgBounds.right,
                    bgBounds.bottom
                ), 0F, 90F
            )
            moveTo(bgBounds.right - cornerRadius, bgBounds.bottom)
            lineTo(bgBounds.left + cornerRadius, bgBounds.bottom)
            addArc(
                RectF(
                    bgBounds.left,
                    bgBounds.bottom - cornerRadius * 2,
                    bgBounds.left + cornerRadius * 2,
                    bgBounds.bottom
                ), 90F, 90F
            )
            moveTo(bgBounds.left, bgBounds.bottom - cornerRadius)
            // For block 0 the left edge climbs half a stroke above bgBounds.top, reaching the
            // drawable's top to meet the square corner.
            if (index > 0) {
                lineTo(bgBounds.left, bgBounds.top + cornerRadius)
            } else {
                lineTo(bgBounds.left, bgBounds.top - borderSize / 2)
            }
        }

        canvas.apply {
            drawPath(path, paint)

            when (index) {
                // Radii come in x,y pairs clockwise from top-left, so zeroing indices 0 and 1
                // squares the top-left fill corner.
                0 -> {
                    contentPath.reset()
                    contentPath.addRoundRect(
                        RectF(bounds),
                        FloatArray(8, init = { i ->  if (i > 1) cornerRadius else 0F }),
                        Path.Direction.CW
                    )
                }
                // Zeroing indices 2 and 3 squares the top-right corner. Other indices draw
                // whatever contentPath already holds.
                3 -> {
                    contentPath.reset()
                    contentPath.addRoundRect(
                        RectF(bounds),
                        FloatArray(8, init = { i ->  if (i == 2 || i == 3) 0F else cornerRadius }),
                        Path.Direction.CW
                    )
                }
            }
            drawPath(contentPath, contentPaint)
        }

    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int = PixelFormat.OPAQUE


    companion object {
        val DEFAULT_BORDER_SIZE = dp2Px(1F)
        val DEFAULT_RADIUS = dp2Px(5F)
    }
}
