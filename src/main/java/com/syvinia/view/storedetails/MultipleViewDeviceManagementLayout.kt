/*
 * Configures a TabMultipleView by overriding its hooks. The line indicator is drawn in a
 * transparent color. Titles use 14sp text with 24dp of right padding. Tab clicks are forwarded by
 * index to an optional OnClickCheckedItem listener.
 */
package com.syvinia.view.storedetails

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet

import com.renvodex.R
import com.syvinia.custom.ScaleTransitionPagerTitleView
import com.syvinia.view.TabMultipleView

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class MultipleViewDeviceManagementLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    TabMultipleView(context, attrs, defStyleAttr) {

    override fun pagerIndicator(): IPagerIndicator {
        // MODE_WRAP_CONTENT sizes the line to the title content, and the single transparent color
        // keeps the line from being seen.
        val indicator = LinePagerIndicator(context)
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        indicator.setColors(ContextCompat.getColor(context, R.color.transparent))
        return indicator
    }

    override fun justUseTab(): Boolean = false

    override fun scaleTransitionTitleView(simplePagerTitleView: ScaleTransitionPagerTitleView) {
        // The right-only padding spaces titles apart, and dip2px converts 24dp to pixels for this
        // screen's density.
        simplePagerTitleView.setTextSize(14f)
        simplePagerTitleView.setPadding(
            0,
            0,
            UIUtil.dip2px(context, 24.0),
            0
        )
    }

    override fun onClickItem(simplePagerTitleView: ScaleTransitionPagerTitleView, index: Int) {
        // The title view is dropped and only the index is passed on. With no listener set, clicks
        // are ignored.
        onClickListener?.onClickChecked(index)
    }

    private var onClickListener: OnClickCheckedItem? = null

    /**
     * Passing null removes any listener set earlier.
     */
    public fun setOnClickCheckedlistener(onClickListener: OnClickCheckedItem?) {
        this.onClickListener = onClickListener
    }

    public interface OnClickCheckedItem {
        fun onClickChecked(index: Int)
    }
}
