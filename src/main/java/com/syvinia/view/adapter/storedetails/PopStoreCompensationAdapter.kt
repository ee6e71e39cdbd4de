/*
 * Single-choice list of compensation options. Each row's check icon mirrors its isChecked flag.
 * Tapping a row calls checkSelected, which marks only that row and redraws the whole list.
 * getSelected then reads the choice back from the same flags.
 */
package com.syvinia.view.adapter.storedetails

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renvodex.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garrarix.baselib.entity.CompensationsBean
import com.garrarix.baselib.ext.defaultBoolean

class PopStoreCompensationAdapter(list: List<CompensationsBean>?) :
        BaseQuickAdapter<CompensationsBean, BaseViewHolder>(R.layout.item_store_compensation_layout, list) {


    override fun convert(helper: BaseViewHolder?, item: CompensationsBean?) {

        val iv_check = helper?.getView<ImageView>(R.id.iv_check)
        val tv_value = helper?.getView<TextView>(R.id.tv_value)

        if (defaultBoolean(item?.isChecked)) {
            iv_check?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_store_checked))
        } else {
            iv_check?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.location_unselect))
        }

        tv_value?.text = item?.label

        helper?.itemView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // layoutPosition is read at tap time, not bind time, so the index matches the
                // row's current place.
                checkSelected(helper?.layoutPosition!!)
            }

        })

    }

    /**
     * 设置选择的item
     *
     */
    fun checkSelected(position: Int) {
        // Sets isChecked on the matching index and clears it on all others. With position 2 of 4
        // items, only the third is checked. A position outside the list clears every row.
        if (mData != null) {
            mData.forEachIndexed { index, data ->
                if (position == index) {
                    data?.isChecked = true
                } else {
                    data?.isChecked = false
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * 获得item
     *
     */
    fun getSelected(): CompensationsBean? {
        if (mData != null) {
            // Returns the first checked entry, so with one selection it is the chosen item. It
            // returns null if nothing is checked.
            mData.forEachIndexed { index, data ->
                if (defaultBoolean(data?.isChecked)) {
                    return data
                }
            }
        }
        return null
    }
}
