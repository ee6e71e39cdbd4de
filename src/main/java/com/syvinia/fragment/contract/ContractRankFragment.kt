/*
 * Sets up the inherited rank page for contracts: it names the page at construction, relabels the
 * form title after setup, and points data and options requests at the contract v2 board endpoints.
 */
package com.syvinia.fragment.contract

import com.renvodex.R
import com.syvinia.fragment.visit.rank.VisitRankFragment
import com.syvinia.view.rankform.RankFormView

/**
 * 签约看板
 */
class ContractRankFragment : VisitRankFragment() {

    init {
        this.pageName = "签约_看板"
    }

    override fun initPages() {
        super.initPages()
        // Runs after super.initPages; view!! throws if the view has not been created yet.
        val rankFormView = view!!.findViewById<RankFormView>(R.id.rankFormView)
        rankFormView?.initTitleLabel("签约")

    }

    override fun getRankFormUrl(): String {
        return "/bapi/jd_hero/contract_center/contract/v2/board"
    }

    override fun getRankConfigUrl(): String {
        return "/bapi/jd_hero/contract_center/contract/v2/board/options"
    }

    override fun getBizCode(): String {
        return "CONTRACT"
    }
}
