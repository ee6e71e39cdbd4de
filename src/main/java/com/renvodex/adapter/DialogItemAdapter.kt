package com.renvodex.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.renvodex.R
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.entity.ItemBean

class DialogItemAdapter : RecyclerView.Adapter<ItemHolder>() {

    private val mDataList = mutableListOf<ItemBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val childView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_data_explain_laout, null)
        return ItemHolder(childView)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.bindView(mDataList[position])
        // Padding and title are only ever hidden here, after bindView has set the title's
        // visibility, and never restored, so setting isShowTitle back to true does not affect
        // holders that were already bound.
        if (!isShowTitle){
            holder.llItem.setPadding(0,0,0,0)
            holder.textTitle.setVisible(false,true)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    fun setData(data: List<ItemBean>?) {
        this.mDataList.clear()
        data?.let {
            this.mDataList.addAll(it)
        }
        // A blank ItemBean is always appended, so the list is never empty and holds one more row
        // than the data passed in.
        mDataList.add(ItemBean("",""))
        notifyDataSetChanged()
    }
    var isShowTitle : Boolean = true
}
