/*
 * Binds each AchievementTargetDetailBean.ContentBean row to item_achievement_detail by copying
 * five of its fields into the matching TextViews.
 */
package com.syvinia.avtivity.achievement

import com.renvodex.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garrarix.baselib.entity.AchievementTargetDetailBean

class AchievementDetailAdapter : BaseQuickAdapter<AchievementTargetDetailBean.ContentBean?, BaseViewHolder>(R.layout.item_achievement_detail) {

    /**
     * A null holder skips binding entirely; a null item passes null as the text of every view in
     * the row.
     */
    override fun convert(helper: BaseViewHolder?, item: AchievementTargetDetailBean.ContentBean?) {
        helper?.setText(R.id.tvStoreName, item?.store_name)
                ?.setText(R.id.tvCurrSaleRmb, item?.income)
                ?.setText(R.id.tvMonthCostRmb, item?.total_cost)
                ?.setText(R.id.tvCurrGroupRmb, item?.jys_income_curr)
                ?.setText(R.id.tvCurrGroupRmbRate, item?.jys_income_curr_rate)
    }
}
