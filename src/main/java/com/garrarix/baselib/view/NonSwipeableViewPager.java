/*
 * A ViewPager whose swiping can be switched off. While mNoScroll is true it neither intercepts nor
 * consumes touches, so pages change only from code.
 */
package com.garrarix.baselib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 默认不能左右滑动的ViewPager；页面只能通过 setCurrentItem 切换，setNoScroll(false) 可恢复滑动
 */
public class NonSwipeableViewPager extends ViewPager {

    private boolean mNoScroll = true;

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag is read on every touch event, so a change takes effect with the next event.
     */
    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves the touches to the pages' own views.
        return !mNoScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && short-circuits, so ViewPager's own drag tracking receives nothing while swiping
        // is off.
        return !mNoScroll && super.onTouchEvent(ev);
    }
}
