/*
 * Shows a store's statistics entries in a four-column grid with 2dp spacing, plus an empty-state
 * view whose contents depend on a visit-data permission. setData refills the list the adapter was
 * built from and then refreshes the adapter.
 */
package com.syvinia.view.storedetails

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.renvodex.R
import com.garrarix.baselib.entity.StoresDetailInfoEntity
import com.garrarix.baselib.entity.StoresDetailStatisticsDataEntity
import com.garrarix.baselib.ext.defaultBoolean
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.tools.ScreenUtils
import com.syvinia.view.empty
import com.syvinia.view.emptyData
import com.syvinia.view.emptyPermissionData
import com.syvinia.view.adapter.storedetails.StoreShopDataLayoutAdapter
import kotlinx.android.synthetic.main.store_shop_data_layout.view.*

class StoreShopDataLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Created by empty() and given to the adapter as its empty view. setPermission switches it
    // between the no-data and no-permission states.
    private var emptyView: View? = null

    var storeShopDataLayoutAdapter: StoreShopDataLayoutAdapter? = null
    var list: ArrayList<StoresDetailStatisticsDataEntity> = ArrayList()

    init {
        // initView has to run first, because initWidget uses rv_data_summary, which only exists
        // after inflation.
        initView()
        initWidget()
    }

    private fun initView() {
        LayoutInflater.from(context)
            .inflate(R.layout.store_shop_data_layout, this)
    }


    private fun initWidget() {
        storeShopDataLayoutAdapter = StoreShopDataLayoutAdapter(list)
        // The decoration's column count of 4 matches the GridLayoutManager span set below.
        rv_data_summary.addItemDecoration(
            GridSpacingItemDecoration(4, ScreenUtils.dip2px(context, 2f), true)
        )
        rv_data_summary.layoutManager = GridLayoutManager(context, 4)
        rv_data_summary.adapter = storeShopDataLayoutAdapter

        emptyView = this.empty()
        storeShopDataLayoutAdapter?.setEmptyView(emptyView)
    }

    fun setPermission(tabAuthConfig: StoresDetailInfoEntity.TabAuthConfig?) {
        if (defaultBoolean(tabAuthConfig?.isVisit_data)) {
            emptyView?.emptyData()
        } else {
            emptyView?.emptyPermissionData()
        }
    }


    // Replaces the contents in place so the adapter keeps the same list instance. A null argument
    // leaves the list empty.
    fun setData(storesDetail: List<StoresDetailStatisticsDataEntity>?) {
        list.clear()
        if (storesDetail != null) {
            list.addAll(storesDetail)
        }
        storeShopDataLayoutAdapter?.notifyDataSetChanged()
    }


}
