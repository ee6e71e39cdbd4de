/*
 * Callback for a tab title click, giving the title view and its index.
 */
package com.syvinia.view.storedetails

import com.syvinia.custom.ScaleTransitionPagerTitleView

interface MagicIndicatorListener {
    fun onClickItem(simplePagerTitleView: ScaleTransitionPagerTitleView, index: Int)
}
