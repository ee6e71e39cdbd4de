/*
 * Hosts a tabbed widget whose pages are two StoreRevenuDataMultipleLayout instances, one for each
 * of two fixed title strings; only the second is built with showHideLoanAndReturn(true).
 * setTitleTabData decides which pages appear and in what order. setData sends each item of a
 * DataModelEntity to the page whose title matches, then passes the shared time filters and
 * permission data to both pages. Listeners are forwarded to each page separately.
 */
package com.syvinia.view.storedetails

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.renvodex.R
import com.garrarix.baselib.entity.DataModelEntity
import com.syvinia.view.adapter.storedetails.StoreLineChartTimeAdapter
import kotlinx.android.synthetic.main.store_revenue_data_layout.view.*

class StoreRevenuDataLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var storeRevenuDataMultipleLayout: StoreRevenuDataMultipleLayout? = null
    var storeOrdersDataMultipleLayout: StoreRevenuDataMultipleLayout? = null

    private val views: ArrayList<View> = ArrayList()

    private var tabs: ArrayList<String>? = ArrayList()


    init {
        initView()
    }


    private fun initView() {

        LayoutInflater.from(context)
            .inflate(R.layout.store_revenue_data_layout, this)

        storeRevenuDataMultipleLayout = StoreRevenuDataMultipleLayout(context)
        storeRevenuDataMultipleLayout?.showHideLoanAndReturn(false)


        storeOrdersDataMultipleLayout = StoreRevenuDataMultipleLayout(context)
        storeOrdersDataMultipleLayout?.showHideLoanAndReturn(true)

    }

    // Rebuilds the page list in tab order, and titles other than the two literals get no page. A
    // null argument clears the local lists but leaves mvdm_revenue as it was.
    fun setTitleTabData(tabs: List<String>?) {
        this.tabs?.clear()
        views.clear()
        if (tabs != null) {
            this.tabs?.addAll(tabs)

            mvdm_revenue.setTitleTabData(this.tabs)

            this.tabs?.forEach {

                when (it) {
                    "营收金额" -> {
                        views.add(storeRevenuDataMultipleLayout!!)
                    }

                    "订单笔数" -> {
                        views.add(storeOrdersDataMultipleLayout!!)
                    }
                }
            }

            // Pages are added only when at least one title matched, and they are placed at the
            // widget's current page.
            if (views.size > 0) {
                mvdm_revenue.addView(views, mvdm_revenue.currentPage)
            }
        }
    }


    fun setData(dataModelEntity: DataModelEntity?, isUpdataBottm: Boolean) {

        // Items whose title matches neither literal are skipped. The second page gets true as the
        // second argument of updateGraphData, and the first page gets false.
        dataModelEntity?.itemList?.forEach {
            when (it.title) {
                "营收金额" -> {
                    storeRevenuDataMultipleLayout?.updateGraphData(it.trend, false, dataModelEntity)
                }

                "订单笔数" -> {
                    storeOrdersDataMultipleLayout?.updateGraphData(it.trend, true, dataModelEntity)
                }

            }
        }


        // Time filters and permission data go to both pages, even when itemList is null or has no
        // matching item.
        storeRevenuDataMultipleLayout?.timeFilterList(dataModelEntity?.timeFilterList, isUpdataBottm)
        storeOrdersDataMultipleLayout?.timeFilterList(dataModelEntity?.timeFilterList, isUpdataBottm)

        storeRevenuDataMultipleLayout?.setDataPermission(dataModelEntity)
        // Set before setDataPermission, so that call already sees the flag on this page.
        storeOrdersDataMultipleLayout?.isNumberOrders = true
        storeOrdersDataMultipleLayout?.setDataPermission(dataModelEntity)
    }

    fun setStoreLineChartTimeListener(listener: StoreLineChartTimeAdapter.StoreLineChartTimeListener?) {
        storeRevenuDataMultipleLayout?.setStoreLineChartTimeListener(listener)
    }

    // Forwards the listener to the page that showHideLoanAndReturn(true) was applied to.
    fun setStoreOrdersDataMultipleLayout(listener: StoreLineChartTimeAdapter.StoreLineChartTimeListener?) {
        storeOrdersDataMultipleLayout?.setStoreLineChartTimeListener(listener)
    }


}
