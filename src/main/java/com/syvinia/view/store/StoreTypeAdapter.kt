/*
 * Adapts one RecyclerView list that shows either store type icons or profit level texts, chosen
 * once by the mode string given to the constructor. add appends to both backing lists and signals
 * the inserted range. Each holder gets references to these same two lists and binds a row by
 * position and mode. Only "storeClassify" counts icon entries, and every other mode counts profit
 * strings.
 */
package com.syvinia.view.store

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.renvodex.R
import com.garrarix.baselib.entity.StoreSearchConfigResp

/**
 * 店铺类型或毛利等级的列表适配器
 *
 */
class StoreTypeAdapter(private val mSelectType: String) :
    RecyclerView.Adapter<StoreTypeHolder>() {
    /** 列表数据 */
    private val mStoreTypeList: MutableList<StoreSearchConfigResp.StoreTypeIconEntity> =
        mutableListOf()
    /** 可能利润描述 */
    private val mProfitList = mutableListOf<String>()

    fun add(
        iconList: List<StoreSearchConfigResp.StoreTypeIconEntity>,
        profitList: List<String>
    ) {
        mStoreTypeList.addAll(iconList)
        mProfitList.addAll(profitList)
        // Only the list that matches the mode decides the item count, so its new size gives the
        // inserted range. For example, in "storeClassify" mode with 3 icons already held, adding 2
        // icons gives itemCount 5 and offset 2. That signals an insert at position 3 with count 2,
        // whatever the profit list grew by.
        val offset = if (mSelectType == "storeClassify") iconList.size else profitList.size
        notifyItemRangeInserted(itemCount - offset, offset)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreTypeHolder {
        // The holder keeps these same list objects rather than a snapshot, so later add calls are
        // visible to it.
        return StoreTypeHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_store_type, parent, false),
            mStoreTypeList, mProfitList
        )
    }

    override fun getItemCount(): Int {
        return if (mSelectType == "storeClassify") mStoreTypeList.size else mProfitList.size
    }

    override fun onBindViewHolder(holder: StoreTypeHolder, position: Int) =
        holder.bind(position, mSelectType)
}
