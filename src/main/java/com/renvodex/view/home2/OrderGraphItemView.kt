/*
 * Shows the order figures as a four-column grid of items that drive a graph. The item list in
 * mData becomes ItemDataBean entries, which go to ItemDataAdapter, and the first entry is passed
 * to updateGraphData; tapping an item passes that item instead. The adapter is built in
 * initInternalData and has to exist before initView attaches it. With no items, the view hides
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

class OrderGraphItemView : FilterGraphItemView {
    override val layout: Int get() = R.layout.r_item_order_data_layout

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    private var mAdapter: ItemDataAdapter? = null


    override fun initInternalData() {
        // Created here rather than at declaration. If it were still null when initView runs, the
        // grid would get no adapter and the tap listener would never be set.
        mAdapter = ItemDataAdapter(true)
    }

    override fun initView() {
        super.initView()
        setTitle("订单数据")
        hideMoreDataView()
        hideTipText()
        setTitleIcon(R.mipmap.icon_order_data)
        val recyclerView = findViewById<RecyclerView>(R.id.rv_order_data_list)
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        recyclerView.adapter = mAdapter
        addItemCommonSpace(recyclerView)

        mAdapter?.setOnItemClickListener { data, _ ->
            updateGraphData(data)
        }
    }

    override fun handleViewDataInternal() {
        super.handleViewDataInternal()
        val modelList = mData?.itemList
        if (modelList.isNullOrEmpty()) {
            updateGraphData(null)
            mAdapter?.setData(null)
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            val eList = modelList.mapIndexed { index, bean ->
                ItemDataBean(bean.title ?: "", bean.value ?: "", true, bean.percent, index == 0,
                        DataModelEntity.isBooleanTrue(bean.isGrowUp), bean.trend, bean.prefix, bean.suffix)
            }
            mAdapter?.setData(eList)
            // Index 0 is only reached in this branch, where the list is non-empty. That first
            // entry is also the only one built with true as the fifth argument.
            updateGraphData(eList[0])
        }
    }


}
