/*
 * Shows filter options as a RecyclerView of themed TextViews, each bound to a ListBean whose
 * select flag holds that option's checked state. A tap goes from OptionHolder's click listener to
 * the adapter's callback, which applies radio or multiple-choice rules to the select flags,
 * rebuilds mCurrentSelectedData, reports it through onSelectedListener and then redraws every
 * adapter in the companion list. The adapter-wide enbaled flag and each bean's disabled flag
 * decide whether an option reacts to taps and how it is drawn.
 */
package com.syvinia.adpter

import android.support.v7.widget.RecyclerView
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.renvodex.R
import com.garrarix.baselib.entity.StoreSearchConfigResp

class FilterOptionAdapter(
        val type: String?,
        val dataList: MutableList<StoreSearchConfigResp.ListBean>,
        private val selectType: SelectType,
        // [Filtered Data List], [FilterAdapter], [IsHaveDead], [Item Value]
        private val onSelectedListener: ((List<StoreSearchConfigResp.ListBean>, FilterOptionAdapter, Boolean, String) -> Unit)? = null,
        private val modifyItemViewSize: (TextView) -> Unit
) : RecyclerView.Adapter<FilterOptionAdapter.OptionHolder>() {

    enum class SelectType {
        SELECT_TYPE_RADIO, SELECT_TYPE_MULTIPLE
    }

    var mLastChangedItem: StoreSearchConfigResp.ListBean? = null
    /**
     * Seeded from beans already marked select, and rebuilt from the flags at the start of every
     * tap.
     */
    private var mCurrentSelectedData: MutableList<StoreSearchConfigResp.ListBean> = dataList.filter { it.select }.toMutableList()

    /**
     * Builds a fresh list from the select flags, so it reflects updateData and updateSingleData at
     * once, while mCurrentSelectedData only catches up on the next tap.
     */
    fun getCurrentSelectedData(): List<StoreSearchConfigResp.ListBean> = dataList.filter { it.select }.toMutableList()

    /**
     * Replaces the contents in place and leaves mCurrentSelectedData as it was.
     */
    fun refreshData(newDataList: List<StoreSearchConfigResp.ListBean>) {
        dataList.clear()
        dataList.addAll(newDataList)
        notifyDataSetChanged()
    }

    fun reset() {
        // Changes the bean objects themselves, so any other list holding the same beans sees them
        // unselected too.
        dataList.forEach { it.select = false }
        mCurrentSelectedData.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int) =
            TextView(ContextThemeWrapper(parent.context, R.style.FilterOptionButton))
                    .apply {
                        setTextColor(resources.getColorStateList(R.color.syvinia_text_selector))
                        modifyItemViewSize(this)
                    }
                    .let { OptionHolder(it) { itemData, i ->
                        mCurrentSelectedData = dataList.filter { it.select }.toMutableList()
                        // Only multiple mode can set this.
                        var isHaveDead = false
                        when (selectType) {
                            // Radio tap: with A selected, tapping B clears A and selects B.
                            // Tapping A again clears A and leaves nothing selected, because the
                            // labels match. Labels are compared, not bean identity.
                            SelectType.SELECT_TYPE_RADIO -> {
                                val currentSelectedItem = mCurrentSelectedData.firstOrNull()
                                currentSelectedItem?.select = false
                                mCurrentSelectedData.clear()
                                if (currentSelectedItem?.label != itemData.label) {
                                    itemData.select = true
                                    mCurrentSelectedData.add(itemData)
                                }
                                // A full refresh is needed because the previously selected row
                                // must redraw too.
                                notifyDataSetChanged()
                            }

                            SelectType.SELECT_TYPE_MULTIPLE -> {
                                // Read before the flip, so it is true only when an option whose
                                // label contains "无动销" goes from selected to unselected.
                                isHaveDead = itemData.label.contains("无动销") && itemData.select
                                itemData.select = !itemData.select
                                if (itemData.select) {
                                    mCurrentSelectedData.add(itemData)
                                } else {
                                    if (mCurrentSelectedData.contains(itemData)) {
                                        mCurrentSelectedData.remove(itemData)
                                    }
                                }
                                // Only the tapped row changes in this mode.
                                notifyItemChanged(i)
                            }
                        }

                        // Save last changed item
                        mLastChangedItem = itemData

                        // Callback listener
                        onSelectedListener?.invoke(mCurrentSelectedData, this, isHaveDead, itemData.value)

                        // Runs after the listener. It redraws this adapter and every other
                        // registered one, so groups sharing the same beans show the new state.
                        notifyAllCreatedAdapterChanged()
                    }}

    /**
     * Every bind gets the adapter-wide enbaled flag.
     */
    override fun onBindViewHolder(holder: OptionHolder, position: Int) = holder.bindData(dataList[position], position, enbaled)

    override fun onBindViewHolder(holder: OptionHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload falls through to the full bind. Otherwise the first payload must be a
        // Boolean, which updates only the selected state.
        if (payloads.isEmpty()) super.onBindViewHolder(holder, position, payloads)
        else holder.setSelected(payloads[0] as Boolean)
    }

    override fun getItemCount() = dataList.size

    /**
     * itemView must not be null, or construction throws.
     */
    class OptionHolder(itemView: View?, private val checkCallback: ((StoreSearchConfigResp.ListBean, Int) -> Unit)) : RecyclerView.ViewHolder(itemView!!) {
        var mData: StoreSearchConfigResp.ListBean? = null
        var mPosition = -1

        init {
            itemView?.setOnClickListener {
                // An unbound holder has a null mData, and null == false is false, so the tap is
                // ignored. Taps on disabled beans are ignored as well.
                if (mData?.disabled == false)
                    checkCallback(mData!!, mPosition)
            }
        }

        fun bindData(data: StoreSearchConfigResp.ListBean, position: Int, enbaled: Boolean) {
            this.mData = data
            this.mPosition = position
            (itemView as TextView).apply {
                text = mData?.label
                // When the adapter is disabled, every row takes the disabled style. When only the
                // bean is disabled, the row is drawn unselected even if select is true.
                if (enbaled) {
                    setBackgroundResource(R.drawable.syvinia_green_stroke_option_button_selector)
                    isSelected = mData?.select ?: throw NullPointerException()
                    isEnabled = true
                    if (data.disabled) {
                        setBackgroundResource(R.drawable.syvinia_enable_stroke_option_button_selector)
                        isSelected = false
                        isEnabled = false
                    }
                } else {
                    setBackgroundResource(R.drawable.syvinia_enable_stroke_option_button_selector)
                    isSelected = false
                    isEnabled = false
                }
            }
        }

        fun setSelected(selected: Boolean) {
            itemView.isSelected = selected
        }
    }

    /**
     * Defaults to true. setEnabled redraws every row with the new value.
     */
    var enbaled = true
    fun setEnabled(b: Boolean) {
        enbaled = b
        notifyDataSetChanged()
    }

    fun updateData(selectedList: List<StoreSearchConfigResp.ListBean>) {
        // Membership uses ListBean equality. mCurrentSelectedData is left unchanged.
        dataList.forEach { itemData ->
            itemData.select = selectedList.contains(itemData)
        }
        notifyDataSetChanged()
    }

    fun updateSingleData(value: String, select: Boolean) {
        dataList.forEach { itemData ->
            if (value == itemData.value)
                itemData.select = select
        }
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Keeps each registered adapter until clear() is called.
         */
        private val CREATED_ADAPTERS = mutableListOf<FilterOptionAdapter>()

        fun notifyAllCreatedAdapterChanged() {
            CREATED_ADAPTERS.forEach { it.notifyDataSetChanged() }
        }

        fun clear() {
            CREATED_ADAPTERS.clear()
        }

        /**
         * Copies the list, so refreshData never changes the caller's list, but the bean objects
         * stay shared. Passing add2CreatedList = false keeps the adapter out of
         * notifyAllCreatedAdapterChanged.
         */
        fun createAdapter(
                type: String? = null,
                dataList: List<StoreSearchConfigResp.ListBean>,
                add2CreatedList: Boolean = true,
                selectType: SelectType,
                // [Filtered Data List], [FilterAdapter], [IsHaveDead], [Item Value]
                onSelectedListener: ((List<StoreSearchConfigResp.ListBean>, FilterOptionAdapter, Boolean, String) -> Unit)? = null,
                modifyItemViewSize: (TextView) -> Unit
        ) = FilterOptionAdapter(type, dataList.toMutableList(), selectType, onSelectedListener, modifyItemViewSize)
                .also { adapter ->
                    if (add2CreatedList)
                        CREATED_ADAPTERS.add(adapter)
                }
    }
}
