/*
 * Shows the merchant-data card as a four-column grid built from mData.dataList. When that list is
 * null or empty, it clears the adapter and hides the whole card so no stale items remain.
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
import com.renvodex.view.home2.base.TitleItemView

class MerchantItemView : TitleItemView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    private var mAdapter: ItemDataAdapter? = null

    /**
     * Must run before initView, which binds mAdapter to the grid; otherwise the grid gets a null
     * adapter.
     */
    override fun initInternalData() {
        mAdapter = ItemDataAdapter()
    }

    override fun initView() {
        super.initView()

        setTitle("商户数据")
        setTitleIcon(R.mipmap.icon_merchant_data)

        // apply returns the RecyclerView itself, so the trailing .adapter assignment lands on the
        // same view.
        findViewById<RecyclerView>(R.id.rv_merchant_data_list).apply {
            layoutManager = GridLayoutManager(this@MerchantItemView.context, 4)
        }.adapter = mAdapter
    }

    override fun handleViewDataInternal() {
        super.handleViewDataInternal()
        // 商户数据
        val entity = mData

        val itemList = entity?.dataList
        // 只有商户数据的数据项不为空的时候，才显示
        if (!itemList.isNullOrEmpty()) {
            visibility = View.VISIBLE

            // A missing title or value becomes an empty string, and the positional false is the
            // third constructor argument, set so that no percentage is shown.
            val list = itemList.map {
                ItemDataBean(title = it.title ?: "",
                    num1 = it.value ?: "",
                    // 不显示百分数
                    false,
                    prefix = it.prefix,
                    suffix = it.suffix)
            }

            mAdapter?.setData(list)
        } else {
            mAdapter?.setData(null)
            //当没有数据的时候，隐藏展示
            visibility = View.GONE
        }
    }

    override val layout: Int get() = R.layout.r_item_merchant_data_layout
}
