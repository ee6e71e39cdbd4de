/*
 * Shows a titled home-screen card with two four-column grids of values: the top grid comes from
 * the entity's dataList and the bottom grid from extraDataList. initView attaches the two adapters
 * that initInternalData created to their RecyclerViews. Later, handleViewDataInternal maps each
 * entry into an ItemDataBean and passes it to the matching adapter. It hides the whole card when
 * there is nothing to show.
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
import com.garrarix.baselib.entity.DataModelEntity
import com.garrarix.baselib.log.JLog

class AssetItemView : TitleItemView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)


    private var mAdapterTop: ItemDataAdapter? = null
    private var mAdapterBottom: ItemDataAdapter? = null


    override val layout: Int get() {
        return R.layout.r_item_porperty_data_layout
    }

    override fun initInternalData() {
        mAdapterTop = ItemDataAdapter()
        mAdapterBottom = ItemDataAdapter()
    }

    override fun initView() {
        super.initView()
        setTitle("资产数据")
        setTitleIcon(R.mipmap.icon_porperty_data)
        // With four columns, six entries take two rows: four in the first row and two in the
        // second.
        findViewById<RecyclerView>(R.id.rv_property_top_data_list).layoutManager = GridLayoutManager(context, 4)
        findViewById<RecyclerView>(R.id.rv_property_top_data_list).adapter = mAdapterTop

        findViewById<RecyclerView>(R.id.rv_property_bottom_data_list).layoutManager = GridLayoutManager(context, 4)
        findViewById<RecyclerView>(R.id.rv_property_bottom_data_list).adapter = mAdapterBottom

    }



    override fun handleViewDataInternal() {
        super.handleViewDataInternal()
        JLog.d(mLogTag, "handleViewDataInternal ,check is data null : ${mData == null}")
        // Clearing both adapters before hiding the card keeps earlier rows from reappearing if the
        // card is shown again.
        if (mData == null) {
            mAdapterTop?.setData(null)
            mAdapterBottom?.setData(null)
            visibility = View.GONE
            return
        }
        // The card hides only when both lists are null or empty. An empty dataList with two extra
        // entries still shows the card, with only the bottom grid filled.
        visibility = if (((mData as DataModelEntity).dataList.isNullOrEmpty()) && (mData as DataModelEntity).extraDataList.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // A null title or value becomes an empty string, while prefix and suffix pass through
        // unchanged. A null list reaches setData as null.
        mAdapterTop?.setData((mData as DataModelEntity).dataList?.map { oriData ->
            ItemDataBean(oriData.title
                    ?: "", oriData.value ?: "", false, prefix = oriData.prefix, suffix = oriData.suffix)
        })

        mAdapterBottom?.setData((mData as DataModelEntity).extraDataList?.map { oriData ->
            ItemDataBean(oriData.title
                    ?: "", oriData.value ?: "", false, prefix = oriData.prefix, suffix = oriData.suffix)
        })

    }
}
