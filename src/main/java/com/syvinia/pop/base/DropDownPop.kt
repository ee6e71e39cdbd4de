/*
 * A full-width pop hung under an anchor, or from the screen top, whose root is stretched after
 * showing to reach the screen bottom. The root comes from pop_drop_down, the layout-id constructor
 * adds a child to it, and background dimming is off.
 */
package com.syvinia.pop.base

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renvodex.R
import com.garrarix.baselib.getScreenHeight
import com.luck.picture.lib.tools.ScreenUtils

open  class DropDownPop : BasePop {

    private var mPwHeight = 0

    constructor(context: Context) : super(context) {
    }

    /**
     * The root from popContentView must be a ViewGroup for the cast below.
     */
    constructor(context: Context, layoutId: Int) : this(context) {
        val inflate = LayoutInflater.from(context).inflate(layoutId, null)
        (popContentView as ViewGroup).addView(
            inflate,
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // swallow clicks so they don't reach the content view, which dismisses the pop
        inflate.setOnClickListener {

        }
    }

    override fun popContentView(): View {
        return LayoutInflater.from(context).inflate(R.layout.pop_drop_down, null)
    }

    override fun initPopWindowWidget(popupWindowBuilder: CustomPopWindow.PopupWindowBuilder?) {

    }

    /**
     * Height is set after showing. Screen 2000 with an anchor at top 300 and height 100 gives
     * 1600.
     */
    override fun showAsDropDown(anchor: View?) {
        super.showAsDropDown(anchor)
        anchor?.let {
            calculateHeight(anchor)
            reSetHeight()
        }
    }

    override fun showAsDropDown(anchor: View?, xOff: Int, yOff: Int) {
        super.showAsDropDown(anchor, xOff, yOff)
        anchor?.let {
            calculateHeight(anchor)
            reSetHeight()
        }
    }

     /**
      * Sizes the pop to the screen height minus the status bar. A null anchor skips the resize.
      */
     fun showAtTop(anchor: View?) {
         super.showAtLocation(anchor, Gravity.TOP,0,0)
         anchor?.let {
             calculateHeightByTop()
             reSetHeight()
         }
    }

    private fun calculateHeight(view: View) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        mPwHeight = getScreenHeight() - (location[1] + view.height)
    }
    private fun calculateHeightByTop() {
        mPwHeight = getScreenHeight() - ScreenUtils.getStatusBarHeight(context)
    }
    /**
     * A view inflated without a parent has no layout params until it is attached, which is why
     * this runs after showing.
     */
    private fun reSetHeight() {
        val layoutParams = popContentView.layoutParams
        layoutParams.height = mPwHeight
        popContentView.layoutParams =  layoutParams
    }

    /**
     * Replaces any dismiss listener already on the PopupWindow. Does nothing if either window is
     * null.
     */
    fun setOnDismissListener(onDismissListener: ()->Unit) {
        customPopWindow?.let {
            it.popupWindow?.let {
                it.setOnDismissListener {
                     onDismissListener()
                }
            }
        }
    }

    /**
     * False when the wrapper or its PopupWindow is null.
     */
    fun isShowing(): Boolean{
        customPopWindow?.let {
            it.popupWindow?.let {
                return  it.isShowing
            }
        }
        return  false
    }

    override fun enableBackgroundDark(): Boolean = false

}
