/*
 * Callbacks for the home container, which switches between native and web tab pages, updates tab
 * bars and badges, shows dialogs and handles loading and reload states.
 */
package com.syvinia.mvp.view

import com.renvodex.bean.HomeBadgeContentItem
import com.garrarix.baselib.entity.DialogEntity
import com.garrarix.baselib.entity.GetTabRes
import com.garrarix.baselib.entity.RenewalEntity
import com.garrarix.baselib.mvp.BaseView

interface SyviniaHomeView : BaseView {

    /**
     * 切换展示的原生界面
     */
    fun switchNativePage(data:GetTabRes.TabBarEntity,reload: Boolean)

    /**
     * 根据配置切换显示相应的Tab
     */
    fun updateTabBar(tabs: List<GetTabRes.TabBarEntity>)

    /**
     * 打开H5页面
     */
    fun switchWebPage(data:GetTabRes.TabBarEntity,reload: Boolean)

    /**
     * 根据索引设置当前tab选中
     */
    fun setCurrentTab(index: Int,reload: Boolean = false)

    /**
     *显示更新弹窗
     */
    fun showUpdateInfoDialog(data:DialogEntity)

    /**
     * 显示续租弹窗
     */
    fun showRenewalDialog(data: ArrayList<RenewalEntity>)

    /**
     * Hides the loading view.
     */
    fun hideLoadingView()

    /**
     * 更新tab小红点
     */
    fun updateTabBarIndicator(homeBadgeContentItem: HomeBadgeContentItem)

    /**
     * Resets the view's state.
     */
    fun reset()

    /**
     * Shows a reload button.
     */
    fun showReloadButton()

    /**
     * featureOld is nullable, and callers that omit it pass false.
     */
    fun initDataSummaryV3(featureOld: Boolean? = false)
}
