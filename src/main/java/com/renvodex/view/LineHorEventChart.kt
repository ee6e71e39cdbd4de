/*
 * Keeps horizontal drags inside the chart: the down position is stored, and on each move the
 * offsets from it are compared. Once horizontal travel exceeds the system touch slop and is larger
 * than vertical travel, the parent is asked to stop intercepting for the rest of the gesture.
 * Every event still goes on to the LineChart handling.
 */
package com.renvodex.view

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.github.mikephil.charting.charts.LineChart

class LineHorEventChart : LineChart {
    private var mPointF = PointF()

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                mPointF.x = event.x
                mPointF.y = event.y
            }

            MotionEvent.ACTION_MOVE -> {
                val xOffset = Math.abs(event.x - mPointF.x)
                val yOffset = Math.abs(event.y - mPointF.y)
                val scaledTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
                // Vertical drags, or moves still within the slop, leave the parent free to take
                // the gesture.
                if (xOffset > scaledTouchSlop && xOffset > yOffset) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }
}
