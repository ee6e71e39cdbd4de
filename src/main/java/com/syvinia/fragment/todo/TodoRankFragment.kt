/*
 * Reuses the visit rank board for to-do data by supplying its own business code, board endpoints
 * and page name.
 */
package com.syvinia.fragment.todo

import com.renvodex.R
import com.syvinia.fragment.visit.rank.VisitRankFragment
import com.syvinia.view.rankform.RankFormView

class TodoRankFragment : VisitRankFragment() {

    init {
        pageName = "待办_看板"
    }

    override fun initPages() {
        super.initPages()
        // Runs the inherited page setup first, then sets up the rank form's title label if the
        // view exists.
        view?.findViewById<RankFormView>(R.id.rankFormView)?.initTitleLabel()
    }

    override fun getBizCode(): String {
        return "TODO"
    }

    override fun getRankConfigUrl(): String {
        return "/bapi/jd_hero/task_center/statistics_data/board_config"
    }

    override fun getRankFormUrl(): String {
        return  "/bapi/jd_hero/task_center/statistics_data/board"
    }
}
