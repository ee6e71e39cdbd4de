/*
 * A layout that takes over a touch sequence from its children once the finger has moved vertically
 * past the touch slop, and further vertically than horizontally. The listener passed to
 * setOnTouchListener is also kept here. That lets the listener see the ACTION_DOWN the layout
 * observes while intercepting, even if a child then handles the gesture.
 */
package com.syvinia.view.store

import android.annotation.SuppressLint
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.abs

class DragConstraintLayout(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    var mLastX = 0F
    var mLastY = 0F

    var mTouchListener: OnTouchListener? = null

    var mMinTouchSlop: Int = 0

    init {
        val vc = ViewConfiguration.get(context)
        mMinTouchSlop = vc.scaledTouchSlop
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setOnTouchListener(l: OnTouchListener?) {
        super.setOnTouchListener(l)
        mTouchListener = l
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            val lastY = it.rawY
            val lastX = it.rawX
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    mTouchListener?.onTouch(this, it)
                    mLastY = it.rawY
                    mLastX = it.rawX
                }

                // Distances are measured from the down position, not from the previous move. With
                // a slop of 8, a move of dy 12 and dx 5 intercepts, while dy 12 and dx 15 does
                // not.
                MotionEvent.ACTION_MOVE -> {
                    if (abs(lastY - mLastY) > mMinTouchSlop && abs(lastY - mLastY) > abs(
                        lastX - mLastX
                    )) {
                        return true
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }

}
