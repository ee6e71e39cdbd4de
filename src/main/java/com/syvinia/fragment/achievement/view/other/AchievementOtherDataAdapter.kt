/*
 * Adapter whose every item view is an AchievementOtherDataGridView built with this adapter's
 * viewType, so all cells share one of the three money styles below.
 */
package com.syvinia.fragment.achievement.view.other

import android.content.Context

import com.garrarix.baselib.recyclerview.BaseListAdapter

class AchievementOtherDataAdapter(private val viewType:Int) : BaseListAdapter() {

    companion object {
        //补款金额
        const val TYPE_RETURN_MONEY = 1
        //扣款金额
        const val TYPE_CUT_MONEY = 2
        //即将扣款
        const val TYPE_WILL_CUT_MONEY = 3
    }

    override fun createItemView(context: Context): AchievementOtherDataGridView {
        return AchievementOtherDataGridView(context, viewType)
    }
}
