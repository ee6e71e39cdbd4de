/*
 * Moves and fades the view with id rightActions as the sheet with id dialogWindow is dragged.
 * onLayoutChild finds rightActions on the first layout. layoutDependsOn subscribes the child to
 * any LinearLayoutCompat sibling. onDependentViewChanged then derives the buttons' translationY
 * and alpha from the sheet's top and from heights read from GaoDeBottomSheetBehavior.
 */
package com.renvodex.custom;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.renvodex.R;

/**
 * 高德地图右侧按钮操作行为
 *
 */
public class GaoDeBtnBehavior extends CoordinatorLayout.Behavior {

    private View rightActions;

    public GaoDeBtnBehavior() {
        super();
    }

    public GaoDeBtnBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        // Copies fitsSystemWindows from the parent so the child is laid out with system window
        // insets as the parent is.
        if (ViewCompat.getFitsSystemWindows(parent)
                && !ViewCompat.getFitsSystemWindows(child)) {
            child.setFitsSystemWindows(true);
        }

        if (rightActions == null) {
            rightActions = parent.findViewById(R.id.rightActions);
        }

        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency instanceof LinearLayoutCompat
                || super.layoutDependsOn(parent, child, dependency);
    }


    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // Other LinearLayoutCompat dependencies go straight to super, and nothing moves until
        // rightActions has been found.
        if (dependency instanceof LinearLayoutCompat && dependency.getId() == R.id.dialogWindow) {
            if (rightActions == null) {
                return super.onDependentViewChanged(parent, child, dependency);
            }

            //底部弹窗当前展示高度
            GaoDeBottomSheetBehavior bottomSheetBehavior = GaoDeBottomSheetBehavior.from(dependency);
            // Offset that rests the buttons just above the sheet at its middle height; with parent
            // 2000, middle 800 and buttons 200 tall, it is 1000.
            int rightActionsInitBottom = bottomSheetBehavior.getParentHeight()
                    - bottomSheetBehavior.getMiddleHeight()
                    - rightActions.getMeasuredHeight();

            //在中间展示高度上方的展示高度
            int middleAboveViewBottom = dependency.getTop() - rightActions.getHeight()
                    - ((CoordinatorLayout.LayoutParams) rightActions.getLayoutParams())
                    .bottomMargin;

            //判断按钮应该展示的位置
            if (middleAboveViewBottom >= rightActionsInitBottom) {
                // While the sheet is at or below its middle height the buttons follow its top;
                // with a bottomMargin of 20, top 1300 gives 1080, which is at least 1000, so the
                // buttons move to 1060, while top 1100 gives 880 and they stay pinned at 1000.
                rightActions.setTranslationY(
                        middleAboveViewBottom
                                - ((CoordinatorLayout.LayoutParams) rightActions.getLayoutParams())
                                .bottomMargin
                );
            } else {
                rightActions.setTranslationY(rightActionsInitBottom);
            }

            //按钮透明度
            float useDistance = bottomSheetBehavior.getParentHeight()
                    - bottomSheetBehavior.getMiddleHeight()
                    - ((CoordinatorLayout.LayoutParams) rightActions.getLayoutParams()).bottomMargin
                    - dependency.getTop();
            // Alpha falls as the sheet rises past its middle height; top 1100 gives useDistance
            // 2000-800-20-1100=80 and alpha 1-80/200=0.6, reaching 0 at top 980.
            float alpha = 1 - useDistance * 1f / rightActions.getHeight();
            rightActions.setAlpha(alpha);
        }

        return super.onDependentViewChanged(parent, child, dependency);
    }

}
