/*
 * Handles a tap on blank map space by hiding the store card, the current marker's info window and
 * the walking route. It then redraws the selected marker with its plain icon, drawn on the IO
 * dispatcher. The store bean comes from clickBusinessBean, or else from the current marker's
 * attached object.
 */
package com.renvodex.fragment

import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.LatLng
import com.renvodex.R
import com.renvodex.view.BusinessView
import com.garrarix.baselib.entity.TodoStoreLocationResponse
import com.garrarix.baselib.setVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 地图点击监听器
 */
class MapClickListener(private val holder: TodoMapHolder) : AMap.OnMapClickListener {

    override fun onMapClick(lng: LatLng?) {
        // 隐藏点击商家卡片
        holder.mapActivity.findViewById<BusinessView>(R.id.view_store).setVisible(false, true)
        holder.currentMarker?.hideInfoWindow()
        holder.removeWalkRouteOverlayFromMap()
        // The cast throws ClassCastException if the marker's object is not a ListBean.
        if (holder.clickBusinessBean == null) {
            holder.clickBusinessBean = holder.currentMarker?.`object`?.let { it as TodoStoreLocationResponse.ListBean }
        }
        holder.clickBusinessBean?.let { bean ->
            val marker = holder.currentMarker
            holder.coroutineScope.launch {
                var icon: BitmapDescriptor? = null
                withContext(Dispatchers.IO) {
                    icon = holder.drawStoreIcon(bean.store_icon)
                }
                marker!!.setIcon(icon)
            }
            // This is cleared at once, before the launched coroutine finishes, so the next tap or
            // load starts with no pending bean.
            holder.clickBusinessBean = null
        }
    }
}
