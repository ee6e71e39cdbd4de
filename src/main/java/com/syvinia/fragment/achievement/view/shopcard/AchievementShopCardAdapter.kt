/*
 * List adapter whose item view is a grid cell bound from one ItemListBean. The cell shows the
 * category name plus three metric blocks (revenue, count, profit). Each block is filled by
 * bindRevenue with its title, raw value and rate. Any other BaseRsp handed to the cell leaves it
 * as it was.
 */
package com.syvinia.fragment.achievement.view.shopcard

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.renvodex.R
import com.garrarix.baselib.customview.BaseCustomView
import com.garrarix.baselib.entity.AchievementShopCardBean
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.recyclerview.BaseListAdapter
import com.syvinia.adpter.StoreDataHolder

/**
 * 门店数据卡片：每个门店类别一列，显示营收、数量、利润及其比率
 */
class AchievementShopCardAdapter : BaseListAdapter() {
    override fun createItemView(context: Context): View {
        return AchievementShopCardGridView(context)
    }

    class AchievementShopCardGridView(mContext: Context) : BaseCustomView<ViewDataBinding, BaseRsp>(mContext) {

        override fun getViewLayoutId(): Int = R.layout.view_achievement_shop_card_item

        override fun onRootClick(v: View?) {}

        override fun setDataToView(data: BaseRsp?) {
            // Data of another type returns early, so a recycled cell keeps whatever it showed
            // before.
            if (data !is AchievementShopCardBean.ItemListBean) {
                return
            }
            findViewById<TextView>(R.id.shopCardCategory)?.text = data.categoryName
            bindRevenue(data.revenue, R.id.shopCardRevenueTitle, R.id.shopCardRevenueValue, R.id.shopCardRevenueRate)
            bindRevenue(data.count, R.id.shopCardCountTitle, R.id.shopCardCountValue, R.id.shopCardCountRate)
            bindRevenue(data.profit, R.id.shopCardProfitTitle, R.id.shopCardProfitValue, R.id.shopCardProfitRate)
        }

        /**
         * A null bean sets all three texts to null, clearing the block rather than keeping old
         * numbers. The value view always gets StoreDataHolder.DATA_TYPEFACE.
         */
        private fun bindRevenue(bean: AchievementShopCardBean.RevenueBean?, titleId: Int, valueId: Int, rateId: Int) {
            findViewById<TextView>(titleId)?.text = bean?.title
            findViewById<TextView>(valueId)?.apply {
                text = bean?.value?.raw_value
                typeface = StoreDataHolder.DATA_TYPEFACE
            }
            findViewById<TextView>(rateId)?.text = bean?.rate?.value
        }
    }
}
