/*
 * Binds each store statistic to a summary cell with a title, a main value, a small amount and a
 * comparison rate, all three numbers in semi-bold. The last cell in the list shows a right arrow
 * in place of the comparison rate. The rate's colour comes from a hex string in the item, and
 * tapping a cell opens its jump_url when one is present.
 */
package com.syvinia.view.adapter.storedetails

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renvodex.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garrarix.baselib.entity.StoresDetailStatisticsDataEntity
import com.garrarix.baselib.ext.defaultInt
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.tools.FontsConfig

/**
 * 门店详情-门店数据适配器
 */
class StoreShopDataLayoutAdapter(list:List<StoresDetailStatisticsDataEntity>):
    BaseQuickAdapter<StoresDetailStatisticsDataEntity,BaseViewHolder>(R.layout.item_income_summary_layout, list){
    override fun convert(helper: BaseViewHolder?, item: StoresDetailStatisticsDataEntity?) {
        val tvName = helper?.getView<TextView>(R.id.tv_name)
        val tvValue = helper?.getView<TextView>(R.id.tv_value)
        val tvProportionTop = helper?.getView<TextView>(R.id.tv_proportion_top)
        val tvProportionBottom = helper?.getView<TextView>(R.id.tv_proportion_bottom)
        val ivRight = helper?.getView<ImageView>(R.id.iv_right)

        if (item != null) {
            // Compares the position with the adapter's data size. With 4 items, only position 3
            // shows the arrow and hides the rate, while positions 0 to 2 do the reverse. A null
            // item leaves both views as the recycled row had them.
            if(defaultInt(helper?.layoutPosition) == data.size-1) {
                ivRight?.visibility = View.VISIBLE
                tvProportionBottom?.visibility = View.GONE
            } else {
                ivRight?.visibility = View.GONE
                tvProportionBottom?.visibility = View.VISIBLE
            }
        }

        tvName?.text = item?.title
        tvValue?.text = item?.number_val
        FontsConfig.setSemiBold(tvValue)
        FontsConfig.setSemiBold(tvProportionTop)
        FontsConfig.setSemiBold(tvProportionBottom)
        tvProportionTop?.text = item?.small_val //金额位置
        tvProportionBottom?.text = item?.compare_rate // 比例数值的位置

        //月环比率颜色配置
        try {
            // A leading "#" is added to the item's colour string, so "FF5A00" becomes "#FF5A00". A
            // value that parseColor rejects, including a null one that turns into "#null", throws
            // and is caught, which leaves the previous text colour in place.
            tvProportionBottom?.setTextColor(Color.parseColor("#"+item?.compare_rate_color))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        helper?.itemView?.setOnClickListener{
            // Only a non-empty jump_url opens a route; otherwise the tap does nothing.
            if (!TextUtils.isEmpty(item?.jump_url)) {
                JMRouter.create(item?.jump_url ?: "").open(mContext)
            }
        }
    }
}
