/*
 * Configures a tab strip built on TabMultipleView by overriding its hooks. Titles get text size
 * 14, and the selected-tab indicator is a 2dp line in color_15C782 whose width wraps its title.
 * Both justUseTab and isAdjustMode return true. Tab clicks are not handled here but are forwarded
 * to whichever MagicIndicatorListener was set.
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

class TabTitleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabMultipleView(context, attrs, defStyleAttr) {
    
    /**
     * Can be assigned directly or through setMagicIndicatorListener; while it is null, tab clicks
     * are dropped.
     */
    var click: MagicIndicatorListener? = null
    
    override fun justUseTab(): Boolean {
        return true
    }
    
    override fun scaleTransitionTitleView(simplePagerTitleView: ScaleTransitionPagerTitleView) {
        simplePagerTitleView.textSize = 14f
    }
    
    override fun pagerIndicator(): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        // dip2px returns whole pixels, which are converted to the float that lineHeight takes.
        indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
        indicator.setColors(ContextCompat.getColor(context, R.color.color_15C782))
        return indicator
    }
    
    override fun onClickItem(simplePagerTitleView: ScaleTransitionPagerTitleView, index: Int) {
        click?.onClickItem(simplePagerTitleView, index)
    }
    
    fun setMagicIndicatorListener(click: MagicIndicatorListener?) {
        this.click = click
    }
    
    override fun isAdjustMode(): Boolean {
        return true
    }
}
