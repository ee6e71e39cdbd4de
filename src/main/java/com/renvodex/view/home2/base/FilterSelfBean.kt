/*
 * Filter option that extends FilterBean with an optional period string. Whether a repeated click
 * is handled depends only on isSelfDefine.
 */
package com.renvodex.view.home2.base

import com.renvodex.view.home2.FilterBean

/**
 * 1, filter event 是否处理阔以通过 isHandleRepeatEvent()控制
 */
class FilterSelfBean(choose: Boolean, title: String, val isSelfDefine: Boolean = false, key: String = "", isDisable: Boolean) : FilterBean(choose, title, key, isDisable) {
    var mPeriodString: String? = null

    /**
     * specially handle click self
     */
    override val isHandleRepeatEvent: Boolean
        get() = isSelfDefine
}
