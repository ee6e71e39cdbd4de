/*
 * A horizontal scroller that stops claiming rightward swipes once its content is already at the
 * left edge. It keeps the touch-down point, and on each move it compares the total offset from
 * that point. Only that one case returns false. Every other event goes to the normal
 * HorizontalScrollView decision.
 */
package com.syvinia.fragment.visit.rank

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

class HorizontalScrollView4VP:HorizontalScrollView {

    /**
     * Touch-down coordinates. Moves are measured from here, not from the previous move event.
     */
    var oldX=0F
    var oldY=0F

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) super.onInterceptTouchEvent(ev)
        when(ev?.actionMasked){
            MotionEvent.ACTION_DOWN->{
                oldX = ev.x
                oldY = ev.y

            }
            MotionEvent.ACTION_MOVE->{
                //当前滑动方向x、y的偏移量
                val newX = ev.x - oldX
                val newY = ev.y - oldY
                //左右滑动
                if (Math.abs(newX) > Math.abs(newY)) {
                    if (newX > 0) {
                        // 此时如果 scrollview 已在最左端，则  return false 让 pager2 处理消息
                        if (scrollX == 0) {
                            return false
                        }
                    }
                    return super.onInterceptTouchEvent(ev)
                }
            }
            else->{
                return super.onInterceptTouchEvent(ev)
            }

        }

        // Moves that are mostly vertical, or that pass the edge check, end up here.
        return super.onInterceptTouchEvent(ev)
    }
}
