/*
 * Shows a list of JSON items in a drop-down popup under an anchor view and passes the tapped item
 * to a callback. The popup's height comes from the item count. The latest popup is kept in window
 * so that dismiss can close it later.
 */
package com.renvodex.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.renvodex.R
import com.garrarix.baselib.tools.DensityUtils
import kotlinx.android.synthetic.main.layout_popup_list.view.*

object PopupListWindow {
    // Caps the visible rows, and the half row shows that the list scrolls. For 3 items the height
    // is 3*40+7 = 127dp, for 20 items it is 10.5*40+7 = 427dp, and an empty list gives 7dp.
    private const val SHOW_MAX_ITEMS = 10.5f
    var window: PopupWindow? = null

    @JvmStatic
    fun show(anchor: View, dataList: JSONArray, onClick: (JSONObject) -> Unit) {
        val contentView = LayoutInflater.from(anchor.context).inflate(R.layout.layout_popup_list, null)
        contentView.rvList.layoutManager = LinearLayoutManager(anchor.context)
        contentView.rvList.adapter = ListButtonAdapter(dataList, onClick)

        val itemHeight =
            if (dataList.size > SHOW_MAX_ITEMS)
                SHOW_MAX_ITEMS
            else dataList.size.toFloat()
        //宽142 高40*n+7
        val popupWindow = PopupWindow(contentView, DensityUtils.dip2px(142f), DensityUtils.dip2px(itemHeight * 40 + 7f)).also {
            it.isTouchable = true
            it.isOutsideTouchable = true
            it.isFocusable = true

            it.showAsDropDown(anchor)
        }
        window = popupWindow
    }

    @JvmStatic
    fun dismiss() {
        window?.dismiss()
        // Cleared so that a second dismiss call does nothing.
        window = null
    }
}
