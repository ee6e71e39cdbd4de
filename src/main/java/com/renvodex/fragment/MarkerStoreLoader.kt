/*
 * Moves the selection to a tapped marker. Any earlier marker gets its plain icon back, and the
 * tapped one gets the highlighted icon (second argument true) and is stored as currentMarker and
 * clickBusinessBean. Icons are drawn in the caller's context, while marker and view updates run on
 * Main.
 */
package com.renvodex.fragment

import com.amap.api.maps.model.Marker
import com.renvodex.R
import com.renvodex.view.BusinessView
import com.garrarix.baselib.entity.TodoStoreLocationResponse
import com.garrarix.baselib.setVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 切换选中门店的标记图标并显示门店卡片
 */
suspend fun loadMarkerStore(
    holder: TodoMapHolder,
    marker: Marker,
    tempBean: TodoStoreLocationResponse.ListBean
): TodoStoreLocationResponse.ListBean? {

    // Tapping the already-selected marker skips the restore step and only redraws the highlighted
    // icon.
    if (holder.currentMarker != marker) {
        holder.currentMarker?.hideInfoWindow()
        if (holder.clickBusinessBean == null) {
            holder.clickBusinessBean = holder.currentMarker?.`object`?.let { it as TodoStoreLocationResponse.ListBean }
        }
        holder.clickBusinessBean?.let { bean ->
            val previous = holder.currentMarker
            val markerIcon = holder.drawStoreIcon(bean.store_icon)

            withContext(Dispatchers.Main) {
                previous?.setIcon(markerIcon)
            }

        }
    }

    val markerIcon = holder.drawStoreIcon(tempBean.store_icon, true)
    withContext(Dispatchers.Main) {
        marker.setIcon(markerIcon)
        holder.currentMarker = marker
        holder.clickBusinessBean = tempBean
        val list = holder.findOverlapStores(tempBean)
        //重叠门店列表小于两家显示card详情，否则显示重叠列表
        if (list.size < 2) {
            holder.mapActivity.findViewById<BusinessView>(R.id.view_store).setData(tempBean)
            holder.getStoreDetail(
                tempBean.getStore_id(),
                holder.clickBusinessBean!!.batch_id
            )
        } else {
            holder.mapActivity.findViewById<BusinessView>(R.id.view_store).setDataList(list)
        }
        holder.mapActivity.findViewById<BusinessView>(R.id.view_store).setVisible(true)
    }
    // The result is always tempBean, so it is never null even though the return type allows it.
    return tempBean
}
