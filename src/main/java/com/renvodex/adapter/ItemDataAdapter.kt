/*
 * Binds a list of ItemDataBean rows, each showing a title, a main value built from prefix, num1
 * and suffix with different text sizes, and an optional num2 coloured by whether it is growing.
 * When isSupportStateChange is set, one row at a time is selectable. Binding remembers the chosen
 * bean and holder. A click clears every flag, marks the tapped bean, refreshes the old and new
 * rows, then calls the listener. loadingData shows "..." in place of every main value until the
 * next setData.
 */
package com.renvodex.adapter

import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renvodex.R
import com.garrarix.baselib.getValueOrBlank
import com.garrarix.baselib.tools.DensityUtils

import org.jetbrains.anko.setTextColor

class ItemDataAdapter(val isSupportStateChange: Boolean = false) : RecyclerView.Adapter<ItemDataHolder>() {

    private val mItemDataList = mutableListOf<ItemDataBean>()
    /**
     * Set only while binding a row whose isChooseState is true. Clicks compare against it to
     * ignore repeat taps on the selected row.
     */
    private var mChooseBeanItem: ItemDataBean? = null
    /**
     * Holder last bound as chosen. Clicks use its adapterPosition to redraw the previously
     * selected row.
     */
    private var mChooseHolder: RecyclerView.ViewHolder? = null
    private var mItemClickAction: ((ItemDataBean, View) -> Unit)? = null
    /**
     * True from loadingData until the next setData.
     */
    private var loadingFlag: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemDataHolder {
        val childView = LayoutInflater.from(parent.context)
                .inflate(R.layout.r_item_dara_inner_laout, null)
        return ItemDataHolder(childView)
    }

    override fun onBindViewHolder(holder: ItemDataHolder, position: Int) {
        val dataBean = mItemDataList[position]
        holder.textTitle.text = dataBean.title
        holder.textNum2.text = dataBean.num2
        // Example: prefix "$", num1 "120", suffix "k" gives "$120k". Spans are 10sp on [0,1), 15sp
        // on [1,4) and 10sp on [4,5). Start tracks the end of the previous part.
        val ss = SpannableString((dataBean.prefix.getValueOrBlank() + dataBean.num1.getValueOrBlank() + dataBean.suffix.getValueOrBlank()))
        var start = 0
        if (dataBean.prefix?.isNotBlank() == true){
            val sizeSpan1 = AbsoluteSizeSpan(DensityUtils.sp2px(10f))
            // Start is still 0 here, so the prefix span ends at the prefix length.
            ss.setSpan(sizeSpan1, start, dataBean.prefix!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start += dataBean.prefix!!.length
        }
        if (dataBean.num1.isNotBlank()){
            val sizeSpan2 = AbsoluteSizeSpan(DensityUtils.sp2px(15f))
            ss.setSpan(sizeSpan2, start, start + dataBean.num1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start += dataBean.num1.length
        }
        if (dataBean.suffix?.isNotBlank() == true){
            val sizeSpan3 = AbsoluteSizeSpan(DensityUtils.sp2px(10f))
            ss.setSpan(sizeSpan3, start, start + dataBean.suffix!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // While loading, the spanned text is built but not shown.
        holder.textNum1.text = if (loadingFlag) "..." else ss
        holder.textNum2.visibility = if (dataBean.showNum2) View.VISIBLE else View.GONE
        // Selectable rows switch background, bottom image and colours between chosen and normal
        // states. Normal state uses lighter variants of the same colours.
        if (isSupportStateChange) {
            if (dataBean.isChooseState) {
                mChooseBeanItem = dataBean
                mChooseHolder = holder
                holder.item.background = holder.item.resources
                        .getDrawable(R.drawable.bg_data_item_invoke_state)
                holder.bottomImage.visibility = View.VISIBLE
                holder.textTitle.setTextColor(holder.textTitle.resources.getColor(R.color.black99))
                holder.textNum1.setTextColor(holder.textTitle.resources.getColor(R.color.color_333333))
                if (dataBean.isGrowUp) {
                    holder.textNum2.setTextColor(holder.textTitle.resources.getColor(R.color.color_fd2d54))
                } else {
                    holder.textNum2.setTextColor(holder.textTitle.resources.getColor(R.color.color_34c759))
                }
            } else {
                holder.item.background = holder.item.resources.getDrawable(R.drawable.bg_data_item_normal_state)
                holder.bottomImage.visibility = View.GONE
                holder.textTitle.setTextColor(holder.textTitle.resources.getColor(R.color.color_999999))
                holder.textNum1.setTextColor(holder.textTitle.resources.getColor(R.color.color_999999))
                if (dataBean.isGrowUp) {
                    holder.textNum2.setTextColor(holder.textTitle.resources.getColor(R.color.color_80fd2d54))
                } else {
                    holder.textNum2.setTextColor(holder.textTitle.resources.getColor(R.color.color_8034c759))
                }
            }
            holder.item.setOnClickListener {
                // A repeat tap on the selected row neither redraws nor calls the listener.
                if (dataBean === mChooseBeanItem) {
                    return@setOnClickListener
                }
                // Clearing every bean keeps exactly one row chosen after the tap.
                mItemDataList.forEach { bean -> bean.isChooseState = false }
                dataBean.isChooseState = true
                // Redraws the previously chosen row, which then binds in the normal state. On the
                // rebind of the tapped row, mChooseBeanItem and mChooseHolder move to it.
                mChooseHolder?.let { this.notifyItemChanged(it.adapterPosition) }
                this.notifyItemChanged(holder.adapterPosition)
                // The listener runs after both refreshes are requested, with the tapped bean and
                // the clicked view.
                mItemClickAction?.invoke(dataBean, it)
            }
        } else {
            // Without selection, rows always use the chosen-state colours. The background and
            // click listener are left untouched.
            holder.bottomImage.visibility = View.GONE
            holder.textTitle.setTextColor(holder.textTitle.resources.getColor(R.color.black99))
            holder.textNum1.setTextColor(holder.textTitle.resources.getColor(R.color.color_333333))
            if (dataBean.isGrowUp) {
                holder.textNum2.setTextColor(holder.textTitle.resources.getColor(R.color.color_fd2d54))
            } else {
                holder.textNum2.setTextColor(holder.textTitle.resources.getColor(R.color.color_34c759))
            }
        }
    }

    fun setOnItemClickListener(action: (ItemDataBean, View) -> Unit) {
        // Ignored when selection is off, so no click callback exists for such adapters.
        if (!isSupportStateChange) return
        this.mItemClickAction = action
    }

    override fun getItemCount(): Int {
        return mItemDataList.size
    }

    fun setData(data: List<ItemDataBean>?) {
        loadingFlag = false
        this.mItemDataList.clear()
        // A null list leaves the adapter empty.
        data?.let { this.mItemDataList.addAll(it) }
        // A full refresh is used so rows added or removed by a size change are notified.
        notifyDataSetChanged()
    }

    fun loadingData() {
        loadingFlag = true
        notifyDataSetChanged()
    }
}
