/*
 * Shows a fixed row of five filter tabs and tracks which tab has its popup open. Tapping a tab
 * when none is open marks it open, stores it in mCurrentOpenItem, rebinds that row and passes the
 * item to the callback set through setItemOnClickListener. When the popup closes,
 * onPopDismissAction is given the tab's key to close it and record whether a filter was chosen,
 * and resetData clears every tab.
 */
package com.syvinia.adpter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.renvodex.R

open class StoreTopFilterAdapter : RecyclerView.Adapter<TopFilterHolder>() {

    var mCurrentOpenItem: FilterItem? = null

    /**
     * Each key equals its item's position in dataList, because updateTeamTitle and
     * notifyItemChanged use TEAM_KEY as a list index.
     */
    companion object {
        // 不要更改这里的key
        const val TEAM_KEY = 0
        const val AREA_KEY = 1
        const val CATEGORY_KEY = 2
        const val SEQUENCE_KEY = 3
        const val MORE_KEY = 4

    }

    open var dataList = arrayListOf(
        FilterItem("团队", TEAM_KEY),
        FilterItem("区域", AREA_KEY),
        FilterItem("分类", CATEGORY_KEY),
        FilterItem("排序", SEQUENCE_KEY),
        FilterItem("更多", MORE_KEY)
    )

    fun resetData() {
        for (filterItem in dataList) {
            filterItem.isSelected = false
            filterItem.isOpen = false
        }
        notifyDataSetChanged()

    }

    fun updateTeamTitle(title: String) {
        dataList[TEAM_KEY].text = title
        notifyItemChanged(TEAM_KEY)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopFilterHolder {
        return TopFilterHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_store_top_filter_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: TopFilterHolder, position: Int) {
        holder.bindView(dataList[position])
        holder.itemView.setOnClickListener {
            // A second tap while a popup is open only forgets the open item; it leaves isOpen as
            // it is and does not call mClickAction.
            if (mCurrentOpenItem != null) {
                mCurrentOpenItem = null
                return@setOnClickListener
            }

            val curItem = dataList[position]
            mCurrentOpenItem = curItem
            mCurrentOpenItem!!.isOpen = true
            notifyItemChanged(position)

            mClickAction?.invoke(curItem)
        }
    }

    var mClickAction: ((FilterItem) -> Unit)? = null

    fun setItemOnClickListener(action: (FilterItem) -> Unit) {
        mClickAction = action
    }

    override fun getItemCount(): Int = dataList.size

    /**
     * Matches by key rather than position; isSelected defaults to false, so a dismissal without a
     * choice also clears the highlight.
     */
    open fun onPopDismissAction(key: Int, isSelected: Boolean = false) {
        for (i in 0..dataList.lastIndex) {
            val item = dataList[i]
            if (item.key == key) {
                item.isOpen = false
                mCurrentOpenItem = null
                item.isSelected = isSelected
                notifyItemChanged(i)
            }
        }
    }

}
