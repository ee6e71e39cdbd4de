/*
 * Positions an arrowed popup next to an anchor view. calculatePopWindowPos returns a provisional
 * position at once and registers a one-shot pre-draw listener. That listener remeasures the
 * content, places it above or below the anchor, and shows the matching arrow. It then reports the
 * final position through UpdatePositionListener.updatePosition. Placing it above may also
 * broadcast a scroll distance under the keyDy action, so the receiver can shift content clear of
 * the status bar.
 */
package com.syvinia.pop.base

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import com.renvodex.R
import com.luck.picture.lib.tools.ScreenUtils

class CalculatePopWindow(private var keyDy: String?) {
    var listener: UpdatePositionListener? = null

    fun setUpdatePositionListener(listener:UpdatePositionListener?) {
        this.listener = listener
    }

    /**
     * The returned array is the one the pre-draw callback fills later. Until then, x is 0 and y is
     * the anchor top minus the natural content height.
     */
    fun calculatePopWindowPos(
        anchorView: View,
        contentView: View,
        ivUp: View,
        ivDown: View,
        statusBarHeightView: View,
        clControlAltitude: View?,
        isDown: Boolean = false
    ): IntArray {
        val windowPos = IntArray(2)
        val anchorLoc = IntArray(2)
        anchorView.getLocationOnScreen(anchorLoc)
        val anchorHeight = anchorView.measuredHeight
        val screenHeight: Int = ScreenUtils.getScreenHeight(anchorView.context)
        val screenWidth: Int = ScreenUtils.getScreenWidth(anchorView.context)
        // measure(0, 0) is an UNSPECIFIED spec, so the content gets its natural size, not limited
        // by the screen.
        contentView!!.measure(0, 0)
        windowPos[1] = anchorLoc[1] - contentView.measuredHeight
        contentView.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removed first so the calculation and broadcast happen once per call. Returning
                // true lets the draw proceed.
                contentView.viewTreeObserver.removeOnPreDrawListener(this)
                contentView.measure(0, 0)
                var windowHeight = contentView.measuredHeight
                var windowWidth = contentView.measuredWidth
                // Above 70% of the screen height, clControlAltitude is capped at 450dp and the
                // window height drops by the cut. For example, a 1400px view against a 1350px cap
                // takes 50px off.
                if (windowHeight / screenHeight.toFloat() > 0.7f) {
                    //占屏幕0.7
                    var space = 0
                    clControlAltitude?.let {
                        val max = ScreenUtils.dip2px(contentView!!.context, 450f)
                        if (it.measuredHeight > max) {
                            space = it.measuredHeight - max
                            it.layoutParams.height = max
                        }
                    }
                    windowHeight -= space
                    listener?.beyondScreen(true)
                }
                // True when the room below the anchor is smaller than the window. Screen 2000,
                // anchor top 1500 and height 100 leave 400 below, so a 600px window goes above.
                val isSpaceEnough = screenHeight - anchorLoc[1] - anchorHeight < windowHeight
                val xOff = anchorView.measuredWidth / 2
                // This is the anchor's horizontal centre measured from the content's left margin,
                // used to centre the arrow. Left 300, margin 20 and width 100 give 330.
                val location = anchorLoc[0] - contentViewLeftRightMargin(contentView)[0] + xOff
                if (isDown || isSpaceEnough) {
                    //显示在上
                    down(
                        windowPos,
                        screenWidth,
                        windowWidth,
                        anchorLoc,
                        windowHeight,
                        statusBarHeightView,
                        ivUp,
                        ivDown,
                        location
                    )
                } else {
                    //显示在下
                    up(
                        statusBarHeightView,
                        windowPos,
                        screenWidth,
                        windowWidth,
                        anchorLoc,
                        anchorHeight,
                        ivUp,
                        location,
                        ivDown
                    )
                    // Only placement below the anchor gets the scaleShow animation.
                    contentView.animation = scaleShow(this, contentView.context)
                }
                listener?.updatePosition(windowPos)
                return true
            }
        })
        return windowPos
    }

    private fun up(
        statusBarHeightView: View,
        windowPos: IntArray,
        screenWidth: Int,
        windowWidth: Int,
        anchorLoc: IntArray,
        anchorHeight: Int,
        ivUp: View,
        location: Int,
        ivDown: View
    ) {
        //显示在下方
        statusBarHeightView.layoutParams.height = 0
        // The window is right-aligned on the screen. Placing it below removes the status-bar
        // spacer and shows the upward arrow.
        windowPos[0] = screenWidth - windowWidth
        windowPos[1] = anchorLoc[1] + anchorHeight
        val marginStart = location - ivUp.measuredWidth / 2
        val params = ivUp.layoutParams as LinearLayout.LayoutParams
        params.marginStart = marginStart
        ivDown.visibility = View.INVISIBLE
        ivUp.visibility = View.VISIBLE
        setViewMargin(params, ivUp)
    }

    private fun down(
        windowPos: IntArray,
        screenWidth: Int,
        windowWidth: Int,
        anchorLoc: IntArray,
        windowHeight: Int,
        statusBarHeightView: View,
        ivUp: View,
        ivDown: View,
        location: Int
    ) {
        windowPos[0] = screenWidth - windowWidth
        windowPos[1] = anchorLoc[1] - windowHeight
        // A positive distance means the window would extend that many pixels past the screen top.
        // A small negative one means its top would land inside the status bar.
        val distance = windowHeight - anchorLoc[1]
        val statusBarHeight: Int = ScreenUtils.getStatusBarHeight(statusBarHeightView!!.context)
        if (distance > 0 || Math.abs(distance) < statusBarHeight) {
            var dy = distance
            if (distance < 0) {
                dy = 0
            }
            // Window 900, anchor top 800 and status bar 60 give dy 100 and an extra of -160. A 780
            // window gives distance -20, clamped to 0, so the extra is -60.
            val intent = Intent(keyDy)
            intent.putExtra("dy", -dy - statusBarHeight)
            LocalBroadcastManager.getInstance(ivUp.context).sendBroadcast(intent)
            statusBarHeightView.layoutParams.height = statusBarHeight
        }
        ivUp.visibility = View.INVISIBLE
        ivDown.visibility = View.VISIBLE
        // Centres the downward arrow on location. An arrow 40 wide with location 330 gets
        // marginStart 310.
        val xOff2 = ivDown.measuredWidth / 2
        val location2 = location - xOff2
        val params = ivDown.layoutParams as LinearLayout.LayoutParams
        params.marginStart = location2
        setViewMargin(params, ivDown)
    }


    private fun setViewMargin(
        layoutParams: LinearLayout.LayoutParams,
        view: View
    ) {
        // The new params copy only width, height and marginStart, so other margins, gravity and
        // weight are lost. Assigning them requests a new layout.
        val params =
            LinearLayout.LayoutParams(layoutParams.width, layoutParams.height)
        params.marginStart = layoutParams.marginStart
        view.layoutParams = params
    }

    /**
     * Returns [left, right], with 0 for each when the params are not MarginLayoutParams.
     */
    private fun contentViewLeftRightMargin(contentView: View): Array<Int> {
        return arrayOf(
            (contentView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
            (contentView.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0

        )
    }


    fun scaleShow(receiver: Any?, context: Context?): Animation? {
        return AnimationUtils.loadAnimation(context, R.anim.pop_shandian_show)
    }

    companion object {
        const val DISTANCE_SLIDING = "DistanceSliding"
    }
}
