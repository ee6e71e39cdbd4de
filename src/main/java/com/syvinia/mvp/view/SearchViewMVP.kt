/*
 * Callbacks a search screen implements to receive the search types, history tags and the outcome
 * of a scan lookup.
 */
package com.syvinia.mvp.view

import com.garrarix.baselib.entity.msg.SearchTypeResp
import com.garrarix.baselib.mvp.BaseView

interface SearchViewMVP : BaseView {

    fun updateSearchTypes(types: List<SearchTypeResp>)
    fun updateHistoryTags(tags: List<String>)

    /**
     * 扫描结果相关（查询过程中）
     */
    fun onScanWithRequestFinished(sn: String?)
}
