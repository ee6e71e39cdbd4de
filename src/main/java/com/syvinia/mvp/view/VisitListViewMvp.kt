/*
 * Callbacks for a visit list screen covering refreshed and paged visits, statistics, filter
 * updates, counts, errors and added comments.
 */
package com.syvinia.mvp.view

import com.garrarix.baselib.entity.CommentResponse
import com.garrarix.baselib.entity.VisitListBean
import com.garrarix.baselib.entity.VisitStatBean
import com.garrarix.baselib.mvp.BaseView

interface VisitListViewMvp : BaseView {

    /**
     * Both the refresh list and the statistics may be null, while onLoadMoreData always gets a
     * list.
     */
    fun onRefreshData(list: ArrayList<VisitListBean>?)
    fun onLoadMoreData(list: ArrayList<VisitListBean>)
    fun onStatData(data: VisitStatBean?)

    fun switch2BDView()
    fun refresh()

    fun refreshFilterData()
    fun onQuickFilterData()
    fun onFilterData()

    fun updateTotalListCount(countStr: String)
    fun onStopLoading()

    fun toastMsg(msg: String)
    fun loadListError()
    /**
     * pos names the list item that gets the new comment.
     */
    fun addCommentSuc(pos: Int, commentResponse: CommentResponse)
}
