/*
 * Converts dp and sp to pixels and reports the screen size. Every value is read from the display
 * metrics of the application context held by SingleContainer, and falls back to the system metrics
 * when that context cannot be obtained yet.
 */
package com.garrarix.baselib.tools;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;

/**
 * 屏幕尺寸与 dp/sp 换算（按应用的显示参数）
 */
public class DensityUtils {

    private static DisplayMetrics metrics() {
        try {
            // SingleContainer throwing IllegalStateException is treated as not yet initialised,
            // and Resources.getSystem() supplies the metrics instead.
            return SingleContainer.getApplicationContext().getResources().getDisplayMetrics();
        } catch (IllegalStateException e) {
            return Resources.getSystem().getDisplayMetrics();
        }
    }

    /**
     * 屏幕密度（1dp 对应的像素数）
     */
    public static float getDensity() {
        return metrics().density;
    }

    /**
     * 屏幕宽度，单位 px
     */
    public static int getWidth() {
        return metrics().widthPixels;
    }

    /**
     * 屏幕可用高度（不含导航栏），单位 px
     */
    public static int getHeight() {
        return metrics().heightPixels;
    }

    /**
     * 屏幕真实高度（含状态栏和导航栏），单位 px；取不到时返回 getHeight()
     */
    public static int getRealHeight(Window window) {
        if (window == null || window.getWindowManager() == null) {
            return getHeight();
        }
        Display display = window.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        // A zero real height also falls back to getHeight().
        return dm.heightPixels > 0 ? dm.heightPixels : getHeight();
    }

    public static int dip2px(int dpValue) {
        return dip2px((float) dpValue);
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(float dpValue) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28. Negative values move toward zero instead, so -1dp
        // gives -2.75 + 0.5 = -2.25, which becomes -2.
        return (int) (dpValue * metrics().density + 0.5f);
    }

    /**
     * sp 转 px（随系统字体大小缩放），四舍五入
     */
    public static int sp2px(float spValue) {
        // scaledDensity includes the user's font scale, so the same sp value gives more pixels
        // when larger text is chosen.
        return (int) (spValue * metrics().scaledDensity + 0.5f);
    }
}
