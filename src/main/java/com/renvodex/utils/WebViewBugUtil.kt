/*
 * Resizes an activity's content view to follow the visible window height as the soft keyboard or
 * navigation bar changes the usable area. The constructor hooks a global-layout listener onto the
 * first child of android.R.id.content. On each layout pass, the listener measures the visible
 * display frame and rewrites that child's layout-param height. The class must therefore be built
 * after the activity's content view is set. A companion check tests the device model against a
 * fixed list.
 */
package com.renvodex.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.widget.FrameLayout

class WebViewBugUtil(activity: Activity) {

    private lateinit var mChildOfContent: View
    private var usableHeightPrevious: Int = 0
    private var navigationBarHeight = 0
    private lateinit var frameLayoutParams: FrameLayout.LayoutParams

    //适配华为机型
    companion object {
        private val HUAWEI_MATE_ARRAY = arrayOf("ALT-AL00", "TET-AN00", "NEO-AL00", "CET-AL00", "DCO-AL00", "DCO-AL00"
                , "CET-AL60", "OCE-AN10", "OCE-AN50", "NOP-AN00", "NOH-AN00", "TAH-AN00m", "TAH-AN00", "PAL-AL00",
                "PAL-AL10", "PAL-LX9", "TAS-AL00", "TAS-TL00", "TAS-AN00", "TAS-TN00", "LIO-AN00m", "LIO-AL00", "LIO-TL00"
                , "LIO-AN00", "LIO-TN00", "LIO-AN00P", "HMA-AL00", "HMA-TL00", "EVR-AL00", "EVR-TL00", "EVR-AN00C"
                , "LYA-AL00", "LYA-AL10", "LYA-TL00", "LYA-AL00P", "ALP-AL00", "ALP-TL00", "BLA-AL00", "BLA-TL00", "MHA-AL00",
                "MHA-TL00", "LON-AL00", "NXT-AL10")

        /**
         * Exact match on the upper-cased model string.
         */
        @JvmStatic
        fun isHuaweiMate() = HUAWEI_MATE_ARRAY.contains(Build.MODEL.toUpperCase())
    }

    init {

        // Failures here are only printed, which leaves resizing inactive.
        try {
            val content = activity.findViewById<View>(android.R.id.content) as FrameLayout
            mChildOfContent = content.getChildAt(0)
            mChildOfContent.viewTreeObserver.addOnGlobalLayoutListener { possiblyResizeChildOfContent(activity) }
            frameLayoutParams = mChildOfContent.layoutParams as FrameLayout.LayoutParams
            navigationBarHeight = getNavigationBarHeight(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun possiblyResizeChildOfContent(activity: Activity) {
        try {
            val usableHeightNow = computeUsableHeight()
            // Example on a 2340px-tall root: usable 1400 gives a difference of 940, which is above
            // 2340/4 = 585, so the height is set to 1400. A difference of 130 with a 126px bar
            // sets 2340 − 126 = 2214. Any smaller difference uses the usable height directly.
            if (usableHeightNow != usableHeightPrevious) {
                var usableHeightSansKeyboard = mChildOfContent.rootView.height
                var heightDifference = usableHeightSansKeyboard - usableHeightNow
                // A negative difference means the root height is below the visible height, so the
                // root width is used instead.
                if (heightDifference < 0) {
                    usableHeightSansKeyboard = mChildOfContent.rootView.width
                    heightDifference = usableHeightSansKeyboard - usableHeightNow
                }

                if (heightDifference > usableHeightSansKeyboard / 4) {
                    frameLayoutParams.height = usableHeightSansKeyboard - heightDifference
                } else if (heightDifference >= navigationBarHeight) {
                    frameLayoutParams.height = usableHeightSansKeyboard - getNavigationBarHeight(activity)
                } else {
                    // keyboard probably just became hidden
                    frameLayoutParams.height = usableHeightNow
                }
            }
            mChildOfContent.requestLayout()
            usableHeightPrevious = usableHeightNow
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun computeUsableHeight(): Int {
        val r = Rect()
        mChildOfContent.getWindowVisibleDisplayFrame(r)
        return r.bottom - r.top

    }

    /**
     * Reads the system navigation_bar_height dimension and returns 0 when the resource is absent
     * or the lookup throws.
     */
    private fun getNavigationBarHeight(context: Context): Int {
        var result = 0
        try {
            val res = context.resources
            val resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                //获取NavigationBar的高度
                result = res.getDimensionPixelSize(resourceId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

}
