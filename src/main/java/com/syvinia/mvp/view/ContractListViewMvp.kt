/*
 * Callbacks a contract list screen implements so a presenter can push refreshed or paged
 * contracts, search hits, filter and count updates, and error states.
 */
package com.syvinia.mvp.view

import com.garrarix.baselib.entity.ContractBean
import com.garrarix.baselib.entity.TodoSearchBean
import com.garrarix.baselib.mvp.BaseView

interface ContractListViewMvp : BaseView {

    /**
     * The list may be null here, unlike onLoadMoreData, so implementations must handle a refresh
     * that carries no list.
     */
    fun onRefreshData(list: ArrayList<ContractBean>?)
    fun onLoadMoreData(list: ArrayList<ContractBean>)
    fun onSearchResult(searchStr: String,list: ArrayList<TodoSearchBean>)

    fun refreshFilterData()
    fun onFilterData()
    fun onStopLoading()
    fun onQuickFilterData()

    fun updateTotalListCount(countStr: String)
    fun toastMsg(msg: String)
    fun loadListError()

    fun switch2BDView()
    fun refresh()
}
