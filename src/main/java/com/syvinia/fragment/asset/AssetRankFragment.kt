/*
 * Supplies the asset board's data and options endpoint paths and the "ASSET" business code to the
 * inherited rank page, and turns off its screen-view tracking.
 */
package com.syvinia.fragment.asset

import com.syvinia.fragment.visit.rank.VisitRankFragment

// 资产中心_看板
class AssetRankFragment: VisitRankFragment() {


    override fun getRankFormUrl(): String {
        return "/bapi/jd_hero/assets/stat/board_data"
    }

    override fun getRankConfigUrl(): String {
        return "/bapi/jd_hero/assets/stat/board_options"
    }

    override fun getBizCode(): String {
        return "ASSET"
    }

    override fun onAppViewScreen(isVisibleToUser: Boolean) {
        //埋点屏蔽
    }
}
