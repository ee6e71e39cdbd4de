/*
 * Renders time-filter chips, styled green when selected and grey otherwise. Tapping a chip marks
 * it as the only selected item in the whole data list and redraws every row. It then reports the
 * chip's filterValue to the time listener and calls gone() on the second listener. Both listeners
 * are optional and can be set through the setters or assigned directly.
 */
package com.syvinia.view.adapter.storedetails

import android.widget.TextView
import com.renvodex.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garrarix.baselib.entity.DataModelEntity
import com.garrarix.baselib.ext.defaultBoolean
import com.garrarix.baselib.ext.defaultInt
import com.garrarix.baselib.tools.ShapeUtils

class StoreLineChartTimeAdapter(mData: List<DataModelEntity.TimeFilterBean>?) : BaseQuickAdapter<DataModelEntity.TimeFilterBean, BaseViewHolder>(R.layout.item_store_time_layout,mData) {
    var listener: StoreLineChartTimeListener? = null
    var storeLineChartSwitchGoneListener: StoreLineChartSwitchGoneListener? = null

    override fun convert(helper: BaseViewHolder?, item: DataModelEntity.TimeFilterBean?) {
        val tvTime = helper?.getView<TextView>(R.id.tv_time)
        tvTime?.text = item?.title
        if (defaultBoolean(item?.isStoreSelected)) {
            tvTime?.background = ShapeUtils.shap_color_1015C782_radius4(mContext)
            tvTime?.setTextColor(mContext.resources.getColor(R.color.color_15C782))
        } else {
            tvTime?.background = ShapeUtils.shap_color_F5F6F7_radius4(mContext)
            tvTime?.setTextColor(mContext.resources.getColor(R.color.color_646566))
        }
        tvTime?.setOnClickListener {
            // Selection and redraw happen first, and only then are the two listeners told, in that
            // order.
            checkedClick(defaultInt(helper?.layoutPosition))
            listener?.click(item?.filterValue)
            storeLineChartSwitchGoneListener?.gone()
        }
    }

    // Marks only the item at the given position as selected
    private fun checkedClick(position: Int) {
        mData?.let {
            for ((index, timeItem) in it.withIndex()) {
                if (position == index) {
                    // For example, tapping position 2 of four chips sets index 2 to true and
                    // indexes 0, 1 and 3 to false.
                    timeItem?.isStoreSelected = true
                } else {
                    timeItem?.isStoreSelected = false
                }
            }
        }
        // A full redraw is needed so that the previously selected chip also goes back to grey.
        notifyDataSetChanged()
    }

    fun setStoreLineChartTimeListener(listener: StoreLineChartTimeListener?) {
        this.listener = listener
    }

    interface StoreLineChartTimeListener {
        /**
         * Receives the tapped chip's filterValue, which may be null.
         */
        fun click(filterValue: String?)
    }

    interface StoreLineChartSwitchGoneListener {
        /**
         * Called after each chip tap, once the time listener has been notified.
         */
        fun gone()
    }

    fun setLineChartSwitchGoneListener(storeLineChartSwitchGoneListener: StoreLineChartSwitchGoneListener?) {
        this.storeLineChartSwitchGoneListener = storeLineChartSwitchGoneListener
    }

}
