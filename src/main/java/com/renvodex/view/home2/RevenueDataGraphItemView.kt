/*
 * Shows the revenue figures in the same way. The item list in mData becomes ItemDataBean entries
 * in a four-column grid, the first entry is pushed to updateGraphData, and a tap on any item
 * pushes that one. The adapter is built in initInternalData and must exist before initView runs,
 * or the !! there throws. With no items, the view clears the graph and the adapter and hides
 * itself.
 */
package com.renvodex.view.home2

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View

import com.renvodex.R
import com.renvodex.adapter.ItemDataAdapter
import com.renvodex.adapter.ItemDataBean
import com.renvodex.view.home2.base.FilterGraphItemView
import com.garrarix.baselib.entity.DataModelEntity
import com.garrarix.baselib.log.JLog

class RevenueDataGraphItemView : FilterGraphItemView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    private var mAdapter: ItemDataAdapter? = null
    private lateinit var mReceiveView: RecyclerView

    override val layout: Int get() = R.layout.r_item_revenue_data_layout

    override fun initInternalData() {
        mAdapter = ItemDataAdapter(true)
    }

    override fun initView() {
        super.initView()
        setTitle("营收数据")
        setTitleIcon(R.mipmap.icon_revenue_data)
        hideMoreDataView()
        hideTipText()
        mReceiveView = findViewById(R.id.rv_revenue_data_list)
        // Four columns per row, so six items lay out as a row of four and a second row of two.
        mReceiveView.layoutManager = GridLayoutManager(context, 4)
        mReceiveView.adapter = mAdapter
        addItemCommonSpace(mReceiveView)
        mAdapter!!.setOnItemClickListener { data, _ ->
            updateGraphData(data)
        }
    }

    override fun handleViewDataInternal() {
        super.handleViewDataInternal()
        JLog.d(mLogTag, "handleViewDataInternal ,check is data null : ${mData == null}")
        val modelList = mData?.itemList
        if (modelList.isNullOrEmpty()) {
            updateGraphData(null)
            mAdapter?.setData(null)
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            // Null titles or values become empty strings. Only index 0 gets true for the fifth
            // argument, matching the entry passed to updateGraphData below.
            val eList = modelList.mapIndexed { index, bean ->
                ItemDataBean(bean.title ?: "", bean.value ?: "", true, bean.percent, index == 0,
                        DataModelEntity.isBooleanTrue(bean.isGrowUp), bean.trend, bean.prefix, bean.suffix)
            }
            mAdapter?.setData(eList)
            updateGraphData(eList[0])
        }
    }

}
