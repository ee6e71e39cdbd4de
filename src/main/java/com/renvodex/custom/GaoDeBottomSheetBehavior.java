/*
 * Bottom sheet that can rest half-open as well as collapsed or expanded. The constructors turn off
 * fit-to-contents so the support library's half-expanded state applies. onLayoutChild records the
 * parent height each layout, and getMiddleHeight derives the resting height from it unless one was
 * set. from fetches the behavior from a view, as BottomSheetBehavior.from does.
 */
package com.renvodex.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Bottom sheet in the manner of the AMap app: besides collapsed and expanded it rests at a
 * middle height (half the parent, {@link #STATE_HALF_EXPANDED}), which the map buttons beside it
 * follow (see {@link GaoDeBtnBehavior}).
 */
public class GaoDeBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    private int parentHeight;
    /** Set middle height in px; 0 means half the parent. */
    private int middleHeight;

    public GaoDeBottomSheetBehavior() {
        super();
        // With fit-to-contents off, the library offers a half-expanded state at half the parent.
        setFitToContents(false);
    }

    public GaoDeBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFitToContents(false);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // Read on every layout, so it follows size changes such as rotation.
        parentHeight = parent.getHeight();
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    /**
     * Height of the coordinator the sheet lies in, 0 before the first layout.
     */
    public int getParentHeight() {
        return parentHeight;
    }

    /**
     * How much of the sheet shows at the middle height.
     */
    public int getMiddleHeight() {
        // Example: parentHeight 1001 gives 1001 - 500 = 501, rounding the half up; a set
        // middleHeight above 0 wins.
        return middleHeight > 0 ? middleHeight : parentHeight - parentHeight / 2;
    }

    public void setMiddleHeight(int middleHeight) {
        this.middleHeight = middleHeight;
    }

    /**
     * Sheet events; the same as {@link BottomSheetBehavior.BottomSheetCallback}.
     */
    public abstract static class BottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> GaoDeBottomSheetBehavior<V> from(@NonNull V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Throws when the view is not a direct child of a CoordinatorLayout.
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        // Throws when the view's behavior is of another type, including a plain
        // BottomSheetBehavior.
        if (!(behavior instanceof GaoDeBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with GaoDeBottomSheetBehavior");
        }
        return (GaoDeBottomSheetBehavior<V>) behavior;
    }
}
