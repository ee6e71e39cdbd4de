/*
 * Extends a ViewPager so that mostly vertical drags are reported to callbacks, while horizontal
 * drags are left to normal paging. On a down event it stores the raw coordinates and calls the
 * down callback. Move events are intercepted from children once the vertical travel since the down
 * event passes the touch slop and also exceeds the horizontal travel. After that, onTouchEvent
 * sends each mostly vertical move to the move callback, and the up callback fires on release. The
 * three callbacks are null until setYDragListener is called, so nothing is reported before then.
 */
package com.syvinia.view.store

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * description : 可以y轴拖动并返回监听的viewpager
 */
class VerticalDragViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {
    /**
     * Raw Y of the last down or handled vertical move, shared by both touch methods as the
     * reference point.
     */
    var mLastY: Float = 0f

    /**
     * 判断是否移动的阈值
     */
    var mMinTouchSlop: Int = 0
    /**
     * Called with the current raw Y of the move event, not with a difference.
     */
    private var mMoveListener: ((yMoveDiff: Float) -> Unit)? = null
    private var mDownListener: ((yDown: Float) -> Unit)? = null
    private var mUpListener: (() -> Unit)? = null
    var mLastX: Float = 0f

    fun setYDragListener(
        downListener: (yDown: Float) -> Unit,
        listener: (yMoveDiff: Float) -> Unit,
        upListener: () -> Unit
    ) {
        mMoveListener = listener
        mDownListener = downListener
        mUpListener = upListener
    }

    init {
        val configuration = ViewConfiguration.get(context)
        mMinTouchSlop = configuration.scaledTouchSlop
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return super.onInterceptTouchEvent(null)
        val y = ev.rawY
        val x = ev.rawX
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownListener?.invoke(ev.rawY)
                mLastY = ev.rawY
                mLastX = ev.rawX
            }
            MotionEvent.ACTION_MOVE -> {
                // With a slop of 8, a down at (50, 100) and a move to (55, 112) give dy 12 and dx
                // 5. That is above the slop and mostly vertical, so the gesture is taken from the
                // children.
                if (abs((y - mLastY)) <= mMinTouchSlop || abs((y - mLastY)) <= abs(x - mLastX)) {
                } else {
                    return true
                }
            }
            else -> {}
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return super.onTouchEvent(null)
        val y = ev.rawY
        val x = ev.rawX
        when (ev.action) {
            MotionEvent.ACTION_UP -> {
                mUpListener?.invoke()
                return super.onTouchEvent(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                // The last coordinates are updated on each handled move, so this compares only the
                // step since the previous vertical move, and no slop applies here.
                if (abs((y - mLastY)) <= abs(x - mLastX)) {
                } else {
                    mMoveListener?.invoke(y)
                    mLastY = y
                    mLastX = x
                    return true
                }
            }
            else -> {}
        }
        return super.onTouchEvent(ev)
    }
}
