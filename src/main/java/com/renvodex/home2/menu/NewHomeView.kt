/*
 * Declares the callbacks NewHomePresenter calls after each request. The ranking and card success
 * callbacks may receive null, while the menu success callback always receives a MenuBean.
 */
package com.renvodex.home2.menu

import com.garrarix.baselib.entity.DataModelEntity
import com.garrarix.baselib.entity.MenuBean
import com.garrarix.baselib.entity.RankingBean
import com.garrarix.baselib.mvp.BaseView

interface NewHomeView : BaseView {
    fun loadRankSuccess(rankingBean: RankingBean?)
    fun loadRankFiled()
    fun loadMenuSuccess(menuBean: MenuBean)
    fun loadMenuFiled()
    fun loadCardDataSuccess(data: DataModelEntity?)
    fun loadCardDataFiled()
}
