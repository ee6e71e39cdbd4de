/*
 * Renders one grid cell of an achievement money section and handles taps on it. The viewType is
 * fixed when the cell is built. setDataToView first applies a background for that type, then fills
 * the text views only when the data is an AchievementTargetBean.ItemListBean. onRootClick reads
 * the bound viewModel and opens its moreDataRoute through JMRouter. When a restriction applies, it
 * shows a toast instead of navigating.
 */
package com.syvinia.fragment.achievement.view.other

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.databinding.ViewDataBinding

import com.renvodex.R
import com.renvodex.R.id as ViewIds
import com.garrarix.baselib.customview.BaseCustomView
import com.garrarix.baselib.entity.AchievementTargetBean
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.tools.JMToast
import com.syvinia.adpter.StoreDataHolder
import com.syvinia.avtivity.achievement.AchievementDetailActivity

@SuppressLint("ViewConstructor")
class AchievementOtherDataGridView(mContext: Context, private val viewType: Int) :
    BaseCustomView<ViewDataBinding, BaseRsp>(mContext) {

    override fun onRootClick(v: View?) {
        val bean = viewModel
        if (bean is AchievementTargetBean.ItemListBean) {
            // Navigation is blocked if the item has a non-empty msg, or if
            // AchievementDetailActivity.mDepartmentJSONObject is set and this cell is
            // TYPE_WILL_CUT_MONEY. For example, a null msg with the department object set still
            // navigates for viewType 2 but not for 3.
            if (!bean.msg.isNullOrEmpty() || (AchievementDetailActivity.mDepartmentJSONObject != null && viewType == AchievementOtherDataAdapter.TYPE_WILL_CUT_MONEY)) {
                //不能继续跳转被限制的情况
                JMToast.show("暂不支持查看")
            } else {
                JMRouter.create(bean.moreDataRoute).open(context)
            }
        }
    }

    override fun setDataToView(data: BaseRsp?) {
        // The background depends only on viewType and is set before the data check. It is applied
        // even when data is null, and an unknown viewType leaves it unchanged.
        when (viewType) {
            AchievementOtherDataAdapter.TYPE_RETURN_MONEY -> {
                findViewById<View>(ViewIds.bgColor)?.setBackgroundResource(R.drawable.bg_achievement_return_money_item)
            }
            AchievementOtherDataAdapter.TYPE_CUT_MONEY -> {
                findViewById<View>(ViewIds.bgColor)?.setBackgroundResource(R.drawable.bg_achievement_cut_money_item)
            }
            AchievementOtherDataAdapter.TYPE_WILL_CUT_MONEY -> {
                findViewById<View>(ViewIds.bgColor)?.setBackgroundResource(R.drawable.bg_achievement_will_cut_money_item)
            }
        }
        if (data is AchievementTargetBean.ItemListBean) {
            findViewById<TextView>(ViewIds.title)?.text = data.title
            findViewById<TextView>(ViewIds.moneyValue)?.text = data.current_value?.raw_value
            findViewById<TextView>(ViewIds.moneyValue)?.typeface = StoreDataHolder.DATA_TYPEFACE
            findViewById<TextView>(ViewIds.countValue)?.apply {
                // Both branches set visibility, so the count's state never depends on what the
                // view showed before. A null or empty right_value raw_value hides it.
                if (data.right_value?.raw_value.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = data.right_value?.raw_value
                }
            }
        }
    }

    override fun getViewLayoutId() = R.layout.item_achievement_other_data

}
