/*
 * Top filter adapter whose list starts with one item; updateTitle renames an item and refreshes
 * only that row.
 */
package com.renvodex.view

import com.syvinia.adpter.FilterItem
import com.syvinia.adpter.StoreTopFilterAdapter

class DataTopFilterAdapter : StoreTopFilterAdapter() {

    override var dataList: ArrayList<FilterItem> = arrayListOf(FilterItem("团队", 0))

    fun updateTitle(index: Int, title: String?) {
        if (index >= dataList.size) {
            return
        }
        var newTitle = title
        // Only index 0 is cut to two characters, so "abcd" shows "ab"; a null title shows as
        // empty.
        if (index == 0 && (title?.length ?: 0) > 2) {
            newTitle = title?.substring(0, 2)
        }
        dataList[index].text = newTitle ?: ""
        notifyItemChanged(index)
    }

}
