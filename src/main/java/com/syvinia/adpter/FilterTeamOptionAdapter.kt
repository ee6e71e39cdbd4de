/*
 * Shows department options as themed TextViews in a RecyclerView, keeping each option's chosen
 * state in the item's own select flag rather than in the adapter. A click on a bound holder runs
 * the callback built in onCreateViewHolder, which changes the flags by radio or multiple rules,
 * redraws the affected rows, passes the selected items to onSelectedListener and then refreshes
 * every adapter registered in the companion list. The companion factory copies the incoming list,
 * so refreshData only changes the adapter's own list, while the item objects and their flags stay
 * shared with the caller.
 */
package com.syvinia.adpter

import android.support.v7.widget.RecyclerView
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvodex.R
import com.garrarix.baselib.entity.StoreUserDepartmentResp

/**
 * 团队筛选条件
 */

class FilterTeamOptionAdapter(val type: String?, private val dataList: MutableList<StoreUserDepartmentResp.ListBean>,
                              private val selectType: SelectType,
                              private val onSelectedListener: ((List<StoreUserDepartmentResp.ListBean>, FilterTeamOptionAdapter) -> Unit)? = null,
                              private val modifyItemViewSize: TextView.() -> Unit) :
        RecyclerView.Adapter<FilterTeamOptionAdapter.OptionHolder>() {

    /**
     * Read by onBindViewHolder for every row; change it through setEnabled so the rows are
     * redrawn.
     */
    var enbaled = true

    private var currentSelectedData: MutableList<StoreUserDepartmentResp.ListBean> = dataList.filter { it.select }.toMutableList()       //默认选中的元素

    /**
     * Returns the backing list itself, so callers see later refreshData changes.
     */
    fun getDatas(): List<StoreUserDepartmentResp.ListBean> {
        return dataList
    }

    fun setCurrentSelectedData(currentSelectedData: MutableList<StoreUserDepartmentResp.ListBean>) {
        this.currentSelectedData = currentSelectedData
    }

    /**
     * Builds a new list on each call from the items whose select flag is true, e.g. flags [true,
     * false, true] give the first and third items.
     */
    fun getCurrentSelectedData(): MutableList<StoreUserDepartmentResp.ListBean> {
        val temp = mutableListOf<StoreUserDepartmentResp.ListBean>()
        dataList.forEach {
            if (it.select)
                temp += it
        }

        return temp
    }

    /**
     * Swaps the contents in place and redraws every row.
     */
    fun refreshData(newDataList: List<StoreUserDepartmentResp.ListBean>) {
        dataList.clear()
        dataList.addAll(newDataList)
        notifyDataSetChanged()
    }

    /**
     * Clears every select flag and redraws, so no row shows as selected.
     */
    fun reset() {
        dataList.forEach { it.select = false }
        getCurrentSelectedData().clear()
        notifyDataSetChanged()
    }

    enum class SelectType {
        SELECT_TYPE_RADIO,          //单选
        SELECT_TYPE_MULTIPLE        //多选
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): OptionHolder {
        // The style wrapper applies FilterOptionButton attributes to the new TextView, then
        // modifyItemViewSize runs with that TextView as receiver.
        val view = TextView(ContextThemeWrapper(parent.context, R.style.FilterOptionButton))
        val colorStateList = view.resources.getColorStateList(R.color.syvinia_text_selector)
        view.setTextColor(colorStateList)
        view.modifyItemViewSize()
        return OptionHolder(view) { itemData, i ->

            //注意代码顺序
            setCurrentSelectedData(dataList.filter { it.select }.toMutableList())
            // Radio example: A (value 1) is selected and B (value 2) is clicked, so A's flag is
            // cleared, B's is set and all rows redraw. Clicking A again returns early, so neither
            // the listener nor the shared refresh runs.
            when (selectType) {
                SelectType.SELECT_TYPE_RADIO -> {
                    val selectedData = if (getCurrentSelectedData().isNotEmpty()) getCurrentSelectedData()[0] else null
                    //同一个条件点击
                    if (selectedData?.value == itemData.value)
                        return@OptionHolder

                    //不同的条件就修改数据
                    getCurrentSelectedData().forEach { it.select = false }
                    getCurrentSelectedData().clear()
                    //RecyclerView 点击监听不能区分是选中还是取消选中  因此需要用下面的这个一个判断
                    if (selectedData?.label != itemData.label) {
                        itemData.select = true
                        getCurrentSelectedData().add(itemData)
                    }
                    notifyDataSetChanged()
                }
                // Toggles only the clicked item and redraws its row at position i.
                SelectType.SELECT_TYPE_MULTIPLE -> {
                    itemData.select = !itemData.select
                    if (itemData.select) {
                        getCurrentSelectedData().add(itemData)
                    } else {
                        if (getCurrentSelectedData().contains(itemData))
                            getCurrentSelectedData().remove(itemData)
                    }
                    this@FilterTeamOptionAdapter.notifyItemChanged(i)
                }
            }
            // Runs after the flags change, so the listener and the registered adapters see the new
            // state.
            onSelectedListener?.invoke(getCurrentSelectedData(), this@FilterTeamOptionAdapter)
            notifyAllCreatedAdapterChanged()
        }
    }

    override fun onBindViewHolder(holder: OptionHolder, position: Int) {
        holder.bindData(dataList[position], position, enbaled)
    }

    /**
     * An empty payload list falls back to the full bind. Otherwise the first payload must be a
     * Boolean, and only the selected state is updated.
     */
    override fun onBindViewHolder(holder: OptionHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            holder.setSelected(payloads[0] as Boolean)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * itemView is asserted non-null here, so a null view throws at construction.
     */
    class OptionHolder(itemView: View?, private val checkCallback: (StoreUserDepartmentResp.ListBean, Int) -> Unit) : RecyclerView.ViewHolder(itemView!!) {

        var mData: StoreUserDepartmentResp.ListBean? = null
        var mPosition = -1

        init {
            // Clicks do nothing until bindData has set mData. mPosition stays -1 until then.
            itemView?.setOnClickListener {
                mData?.let {
                    checkCallback(it, mPosition)
                }
            }
            mPosition = -1
        }

        /**
         * When disabled, the row uses the other background and is shown as unselected whatever its
         * flag says.
         */
        fun bindData(data: StoreUserDepartmentResp.ListBean, position: Int, enbaled: Boolean) {
            mData = data
            mPosition = position
            with(itemView as TextView) {
                text = mData?.label
                if (enbaled) {
                    setBackgroundResource(R.drawable.syvinia_green_stroke_option_button_selector)
                    isSelected = mData?.select!!
                    isEnabled = true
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

    fun setEnabled(b: Boolean) {
        enbaled = b
        notifyDataSetChanged()
    }

    /**
     * Sets each flag by whether selectedList contains that item, using its equals. Items not in
     * the list are deselected.
     */
    fun updateData(selectedList: List<StoreUserDepartmentResp.ListBean>) {
        dataList.forEach { itemData ->
            itemData.select = selectedList.contains(itemData)
        }
        notifyDataSetChanged()
    }

    /**
     * Matches by value, so every item sharing that value gets the same flag.
     */
    fun updateSingleData(value: String, select: Boolean) {
        dataList.forEach { itemData ->
            if (value == itemData.value) {
                itemData.select = select
            }
        }
        notifyDataSetChanged()
    }

    companion object {

        /**
         * Adapters stay in this list until clear() is called.
         */
        private val CREATED_ADAPTERS = ArrayList<FilterTeamOptionAdapter>()

        //对外数据改变时 刷新所有创建过的adapter
        fun notifyAllCreatedAdapterChanged() {
            CREATED_ADAPTERS.forEach {
                it.notifyDataSetChanged()
            }
        }

        //清空集合里缓存的adapter
        fun clear() {
            CREATED_ADAPTERS.clear()
        }

        fun createAdapter(type: String? = null, dataList: List<StoreUserDepartmentResp.ListBean>, add2CreatedList: Boolean = true, selectType: SelectType, onSelectedListener: ((List<StoreUserDepartmentResp.ListBean>, FilterTeamOptionAdapter) -> Unit)? = null, modifyItemViewSize: TextView.() -> Unit): FilterTeamOptionAdapter {
            // toMutableList makes a new list holding the same item objects, so select flags are
            // shared with the caller's items.
            val adapter = FilterTeamOptionAdapter(type, dataList.toMutableList(), selectType, onSelectedListener, modifyItemViewSize)
            if (add2CreatedList)
                CREATED_ADAPTERS.add(adapter)
            return adapter
        }
    }
}
