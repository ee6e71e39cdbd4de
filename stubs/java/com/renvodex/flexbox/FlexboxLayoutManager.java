// Stand-in for Google flexbox-layout's FlexboxLayoutManager (copied under com.renvodex.flexbox): a RecyclerView
// layout manager that lays its items out in rows, left to right, starting a new row when the next item does not
// fit (flexWrap WRAP), and scrolls vertically.
package com.renvodex.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int mFlexDirection;
    private int mFlexWrap;
    /** 已向上滚动的距离 */
    private int mScrollOffset;
    /** 全部行的总高度（含上下内边距） */
    private int mContentHeight;

    public FlexboxLayoutManager(Context context) {
        this(context, FlexDirection.ROW, FlexWrap.WRAP);
    }

    public FlexboxLayoutManager(Context context, int flexDirection) {
        this(context, flexDirection, FlexWrap.WRAP);
    }

    public FlexboxLayoutManager(Context context, int flexDirection, int flexWrap) {
        mFlexDirection = flexDirection;
        mFlexWrap = flexWrap;
    }

    public int getFlexDirection() {
        return mFlexDirection;
    }

    public void setFlexDirection(int flexDirection) {
        if (mFlexDirection != flexDirection) {
            mFlexDirection = flexDirection;
            requestLayout();
        }
    }

    public int getFlexWrap() {
        return mFlexWrap;
    }

    public void setFlexWrap(int flexWrap) {
        if (mFlexWrap != flexWrap) {
            mFlexWrap = flexWrap;
            requestLayout();
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count == 0) {
            mScrollOffset = 0;
            mContentHeight = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        boolean reverse = mFlexDirection == FlexDirection.ROW_REVERSE;
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        // Every item is created and laid out in one pass, off-screen ones included, and none is
        // recycled while scrolling; the library's manager fills only the visible area and recycles
        // the rest. Column directions are also laid out as rows here, while the library stacks
        // them vertically.
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // 放不下时换行（不换行模式下一直排在同一行）
            if (mFlexWrap != FlexWrap.NOWRAP && x > left && x + w > right) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            int l = reverse ? left + right - x - w : x;
            layoutDecoratedWithMargins(child, l, y - mScrollOffset, l + w, y + h - mScrollOffset);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        mContentHeight = y + lineHeight + getPaddingBottom();
        int maxOffset = Math.max(0, mContentHeight - getHeight());
        if (mScrollOffset > maxOffset) {
            offsetChildrenVertical(mScrollOffset - maxOffset);
            mScrollOffset = maxOffset;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dy == 0) {
            return 0;
        }
        int maxOffset = Math.max(0, mContentHeight - getHeight());
        int target = Math.max(0, Math.min(maxOffset, mScrollOffset + dy));
        int consumed = target - mScrollOffset;
        mScrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        mScrollOffset = 0;
        requestLayout();
    }
}
