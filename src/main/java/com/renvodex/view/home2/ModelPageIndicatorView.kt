/*
 * Draws a centered horizontal row of small dots for paged content, with one dot highlighted as the
 * current page. initIndicatorView builds the dots and selects the first one. setSelectedPage then
 * swaps drawables to move the highlight, so it only has an effect once dots exist.
 */
package com.renvodex.view.home2

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.renvodex.R
import com.garrarix.baselib.tools.DensityUtils

class ModelPageIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER
        orientation = HORIZONTAL
    }

    private val indicatorViews: MutableList<View> = mutableListOf()

    private var dotSize: Int = DensityUtils.dip2px(4f)

    /**
     * With 4dp dots and 4dp margins on every side, each dot takes 12dp of width, so three dots
     * span 36dp.
     */
    private var margins: Int = DensityUtils.dip2px(4f)

    /**
     * Calling this again replaces any earlier dots, and a count of zero or less leaves the row
     * empty.
     */
    fun initIndicatorView(count: Int) {
        if (indicatorViews.size > 0) {
            indicatorViews.clear()
            removeAllViews()
        }
        // One LayoutParams instance is shared by every dot added below.
        val layoutParam = LinearLayout.LayoutParams(dotSize, dotSize)
        layoutParam.setMargins(margins, margins, margins, margins)
        for (i in 0 until count) {
            val view = View(context).apply {
                background =
                    ContextCompat.getDrawable(context, R.drawable.shape_un_selected_indicator)
            }
            addView(view, layoutParam)
            indicatorViews.add(view)
        }
        if (indicatorViews.size > 0) {
            indicatorViews[0].background =
                ContextCompat.getDrawable(context, R.drawable.shape_selected_indicator)
        }
    }

    /**
     * Example: with three dots, setSelectedPage(1) highlights the middle one and resets the
     * others; an index outside 0 until size leaves every dot unselected.
     */
    fun setSelectedPage(selected: Int) {
        for (i in 0 until indicatorViews.size) {
            if (i == selected) {
                indicatorViews[i].background =
                    ContextCompat.getDrawable(context, R.drawable.shape_selected_indicator)
            } else {
                indicatorViews[i].background =
                    ContextCompat.getDrawable(context, R.drawable.shape_un_selected_indicator)
            }
        }
    }
}
