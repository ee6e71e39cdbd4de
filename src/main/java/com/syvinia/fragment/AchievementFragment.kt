/*
 * Wires a TabFilterView to an AchievementView with no presenter. Each month or team choice from
 * the filter reloads the achievement view with the chosen period, path, user, month and label. The
 * achievement view can in turn ask the filter to reset its team flow. The callback is registered
 * before tabFilterView.init is called.
 */
package com.syvinia.fragment

import android.os.Bundle
import android.widget.LinearLayout
import com.renvodex.R
import com.garrarix.baselib.mvp.BaseActivity
import com.garrarix.baselib.mvp.BaseFragment
import com.syvinia.fragment.achievement.view.AchievementView
import com.syvinia.fragment.achievement.view.filter.TabFilterView

/**
 * 业绩数据：顶部月份/团队筛选，下方业绩目标、关键数据、回款/扣款及门店数据
 */
class AchievementFragment : BaseFragment<Nothing>() {

    companion object {
        /**
         * isActivity 为 true 时作为独立页面（有标题栏），否则嵌在首页里
         */
        fun newInstance(isActivity: Boolean): AchievementFragment {
            return AchievementFragment().apply {
                arguments = Bundle().apply { putBoolean("isActivity", isActivity) }
            }
        }
    }

    override fun createPresenter(): Nothing? = null

    override fun getLayoutId(): Int = R.layout.fragment_achievement

    override fun initPages() {
        // A missing argument counts as false, so a fragment built without newInstance is laid out
        // as embedded in the home page.
        val isActivity = arguments?.getBoolean("isActivity", false) ?: false
        // 嵌在首页时内容从状态栏下方开始
        if (!isActivity) {
            view?.findViewById<LinearLayout>(R.id.achievementRoot)?.apply {
                // Only the top padding is replaced, by the status bar height. The other three
                // sides keep their layout values.
                setPadding(paddingLeft, BaseActivity.getStatusBarHeight(context), paddingRight, paddingBottom)
            }
        }
        // view is only non-null after the layout is inflated, which is why these lookups happen in
        // initPages.
        val tabFilterView = view!!.findViewById<TabFilterView>(R.id.achievementTabFilter)
        val achievementView = view!!.findViewById<AchievementView>(R.id.achievementView)
        // 月份或团队变化后重新加载全部业绩模块
        tabFilterView.monthFilterCallback { period, path, userId, month, label ->
            achievementView.init(period, path, userId, month, label) {
                // 筛选条件失效时重置团队筛选
                tabFilterView.performResetFlow()
            }
        }
        tabFilterView.init()
    }
}
