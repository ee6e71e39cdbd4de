/*
 * Caps the row count a BaseQuickAdapter reports while limiting is on, so a list can show only its
 * first entries.
 */
package com.syvinia.view.adapter

import android.support.annotation.LayoutRes

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

abstract class BaseHowMuchAdapter<T, K : BaseViewHolder>(@LayoutRes layoutResId: Int, data: List<T>?) : BaseQuickAdapter<T, K>(layoutResId, data) {



    private var displayMore = false

    /**
     * 当前显示更多数量
     */
    private var mCount = 10

    /**
     * 设置是否限制显示数量
     *
     */
    fun setDisplayMore(displayMore: Boolean, count: Int) {
        this.displayMore = displayMore
        this.mCount = count
        notifyDataSetChanged()
    }

    /**
     * true 显示更多
     */
    fun getIsDisplayMore(): Boolean {
        return displayMore
    }


    override fun getItemCount(): Int {
        return if (displayMore)
            // Limiting on returns the smaller of the real count and mCount: 25 items with count 10
            // give 10, while 4 items give 4.
            if (super.getItemCount() > mCount) mCount else super.getItemCount()
        else super.getItemCount()
    }


}
