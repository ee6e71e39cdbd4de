/*
 * Callback contract for a refreshable page of cards, generic over the card data type that
 * bindCardViewData passes to a matching BaseItemView.
 */
package com.renvodex.mvp_view

import com.renvodex.view.home2.base.BaseItemView
import com.garrarix.baselib.mvp.BaseView

interface DataFragment2View<data>:BaseView{
    fun isViewVisibleToUser():Boolean
    fun onFinishRefresh()
    fun bindTodoCardData()
    fun bindVisitCardData()
    fun bindCardViewData(data: data?, item: BaseItemView<data>)
    fun getTodoDataEmpty()
    fun getTodoChartDataError()
    fun getVisitChartDataError()
    fun bindVisitData()
}
