/*
 * Shows message filter types as selectable text buttons in a RecyclerView, in either single-choice
 * or multi-choice mode. A click on a holder goes to the adapter's callback, which flips the items'
 * select flags, rebuilds the selected list, passes it to the optional listener and then refreshes
 * every adapter in the shared companion list. refreshData keeps the existing select flag of any
 * item whose msg_type_id appears again in the new data.
 */
package com.syvinia.adpter

import android.support.v7.widget.RecyclerView
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvodex.R
import com.garrarix.baselib.entity.msg.SyviniaMsgsResp

/**
 * 筛选选项adapter
 */
class MsgOptionAdapter(
    private val dataList: MutableList<SyviniaMsgsResp.MessageFilterType>,
    private val selectType: SelectType,
    private val onSelectedListener: ((List<SyviniaMsgsResp.MessageFilterType>) -> Unit)? = null,
    private val modifyItemViewSize: (TextView) -> Unit
) : RecyclerView.Adapter<MsgOptionAdapter.OptionHolder>() {


    enum class SelectType {
        SELECT_TYPE_RADIO,
        SELECT_TYPE_MULTIPLE
    }

    companion object {


        /**
         * Filled by createAdapter when add2CreatedList is true, shared by all instances, and
         * emptied only by clear.
         */
        private val CREATED_ADAPTERS = mutableListOf<MsgOptionAdapter>()

        /**
         * 通知所有创建的adapter刷新数据
         */
        fun notifyAllCreatedAdapterChanged() {
            CREATED_ADAPTERS.forEach { it.notifyDataSetChanged() }
        }

        fun clear() {
            CREATED_ADAPTERS.clear()
        }

        fun createAdapter(
            dataList: List<SyviniaMsgsResp.MessageFilterType>,
            add2CreatedList: Boolean = true,
            selectType: SelectType = SelectType.SELECT_TYPE_MULTIPLE,
            onSelectedListener: ((List<SyviniaMsgsResp.MessageFilterType>) -> Unit)? = null,
            modifyItemViewSize: (TextView) -> Unit
        ): MsgOptionAdapter {
            // toMutableList copies the list but not its items, so adapters built from the same
            // item objects share their select flags.
            val adapter = MsgOptionAdapter(
                dataList.toMutableList(),
                selectType,
                onSelectedListener,
                modifyItemViewSize
            )
            if (add2CreatedList) CREATED_ADAPTERS.add(adapter)
            return adapter
        }

        fun markNewDataList(
            dataList: MutableList<SyviniaMsgsResp.MessageFilterType>,
            newDataList: List<SyviniaMsgsResp.MessageFilterType>
        ) {
            val dataMap = dataList.associateBy { it.msg_type_id }
            newDataList.forEach {
                if (dataMap.containsKey(it.msg_type_id)) {
                    // Only new items whose msg_type_id is also in the old list take the old select
                    // flag; all other new items keep their own flag.
                    it.select = dataMap[it.msg_type_id]?.select ?: false
                }
            }
        }
    }

    /**
     * Starts from the items already flagged select and is rebuilt from dataList on every click.
     */
    private var mCurrentSelectedData = dataList.filter { it.select }.toMutableList()

    fun refreshData(newDataList: List<SyviniaMsgsResp.MessageFilterType>) {
        // The flags are copied before dataList is cleared, because the lookup needs the old items.
        markNewDataList(dataList, newDataList)
        dataList.clear()
        dataList.addAll(newDataList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): OptionHolder {
        val optionButton = TextView(ContextThemeWrapper(parent.context, R.style.FilterOptionButton))
        optionButton.setTextColor(
            optionButton.resources.getColorStateList(R.color.syvinia_text_selector)
        )
        // The caller sizes each button before it is wrapped in a holder.
        modifyItemViewSize(optionButton)
        val holder = OptionHolder(optionButton) { data, pos ->
            mCurrentSelectedData = dataList.filter { it.select }.toMutableList()
            when (selectType) {
                SelectType.SELECT_TYPE_RADIO -> {
                    // Only the first selected item is cleared. If it is the clicked item, nothing
                    // is selected afterwards, so a second click on an option turns it off. For
                    // example, with A selected, a click on B leaves only B selected, and another
                    // click on B leaves nothing selected.
                    val selectedData =
                        if (mCurrentSelectedData.isNotEmpty()) mCurrentSelectedData[0] else null
                    selectedData?.select = false
                    mCurrentSelectedData.clear()
                    if (selectedData?.msg_type_id != data.msg_type_id) {
                        data.select = true
                        mCurrentSelectedData.add(data)
                    }
                    // Two rows can change here, the old choice and the new one, so the whole list
                    // is redrawn.
                    notifyDataSetChanged()
                }
                SelectType.SELECT_TYPE_MULTIPLE -> {
                    // Only the clicked item changes, so only its row at pos is refreshed.
                    data.select = !data.select
                    if (data.select) {
                        mCurrentSelectedData.add(data)
                    } else if (mCurrentSelectedData.contains(data)) {
                        mCurrentSelectedData.remove(data)
                    }
                    notifyItemChanged(pos)
                }
            }
            onSelectedListener?.invoke(mCurrentSelectedData)
            // Runs after the listener and also redraws this adapter again if it is registered.
            notifyAllCreatedAdapterChanged()
        }

        return holder
    }

    override fun onBindViewHolder(holder: OptionHolder, position: Int) {
        holder.bindData(dataList[position], position)
    }

    override fun onBindViewHolder(
        holder: OptionHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads this falls back to the full two-argument bind; otherwise the first
        // payload is read as the selected state.
        if (payloads.isEmpty()) super.onBindViewHolder(holder, position, payloads)
        else {
            holder.setSelected(payloads[0] as Boolean)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class OptionHolder(
        itemView: View?,
        private val checkCallback: (SyviniaMsgsResp.MessageFilterType, Int) -> Unit
    ) : RecyclerView.ViewHolder(itemView!!) {

        init {
            itemView?.setOnClickListener {
                // Clicks before the first bindData are ignored because mData is still null.
                mData?.let { data ->
                    checkCallback(data, mPosition)
                }
            }
        }

        /**
         * The position from the last bind; it is passed to the callback and used by
         * notifyItemChanged.
         */
        var mPosition = -1
        var mData: SyviniaMsgsResp.MessageFilterType? = null

        fun bindData(data: SyviniaMsgsResp.MessageFilterType, position: Int) {
            mData = data
            mPosition = position
            (itemView as TextView).run {
                text = data.msg_type_name
                isSelected = data.select
            }
        }

        fun setSelected(selected: Boolean) {
            itemView.isSelected = selected
        }
    }

}
