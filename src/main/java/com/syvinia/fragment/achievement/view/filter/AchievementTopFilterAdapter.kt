/*
 * Adapts the shared top filter bar to two entries, or one after `isBbData(true)`. It shortens the
 * title written into the second entry and stretches each bound item to full height, with its text
 * vertically centred.
 */
package com.syvinia.fragment.achievement.view.filter

import android.view.Gravity
import android.view.ViewGroup
import com.syvinia.adpter.FilterItem
import com.syvinia.adpter.StoreTopFilterAdapter
import com.syvinia.adpter.TopFilterHolder

class AchievementTopFilterAdapter : StoreTopFilterAdapter() {

    override var dataList = arrayListOf(
        FilterItem("月份", 2), FilterItem("团队", 0)
    )

    fun updateTitle(index: Int, title: String?) {
        if (index >= dataList.size) {
            return
        }
        var newTitle = title
        if (index == 1 && newTitle?.length ?: 0 > 2) {
            newTitle = title?.substring(0, 2)
        }
        dataList[index].text = newTitle ?: ""
        notifyItemChanged(index)
    }

    /**
     * With `true`, the list is replaced by just its first entry, and no notify call is made. The
     * default `false` leaves the list unchanged.
     */
    fun isBbData(ret: Boolean = false) {
        if (ret) {
            dataList = arrayListOf(FilterItem("月份", 2))
        }
    }

    /**
     * Both the item and its text are forced to match-parent height, so the vertical centring is
     * measured against the full bar height.
     */
    override fun onBindViewHolder(holder: TopFilterHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val itemParams = holder.itemView.layoutParams
        itemParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        holder.itemView.layoutParams = itemParams
        val textParams = holder.mText.layoutParams
        textParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        holder.mText.layoutParams = textParams
        holder.mText.gravity = Gravity.CENTER_VERTICAL
    }
}
