/*
 * View callbacks for a contract list result, an empty list, or missing authorization.
 */
package com.syvinia.mvp.view.storedetails

import com.garrarix.baselib.entity.ContractBean
import com.garrarix.baselib.mvp.BaseView

interface StoreDetailsV2ContractMvp : BaseView {
    fun noData()
    fun onContractListData(list: ArrayList<ContractBean>)
    fun noAuth()
}
