/*
 * Reuses the visit page structure but swaps its tabs: a contract list always, then the contract
 * board only for users who are neither BD nor KA.
 */
package com.syvinia.fragment.contract

import android.support.v4.app.Fragment
import com.garrarix.baselib.manager.DataManager
import com.syvinia.fragment.visit.VisitFragment

/**
 * 签约页面，复用拜访中心的页面结构
 */
class ContractFragment : VisitFragment() {

    override fun addFragments(listFragments: ArrayList<Fragment>) {
        // Clears whatever the caller passed, so only contract tabs remain.
        listFragments.clear()
        listFragments.add(ContractListFragment())

        val dataManager = DataManager.getInstance()
        if (!dataManager.isBDOrKA) {
            //非BD KA 有签约看板菜单，则显示
            listFragments.add(ContractRankFragment())
        }
    }
}
