/*
 * Adds one map marker for each store in the response except the clicked store, attaches each store
 * entry to its marker, and records the marker in the holder's displayed-marker list.
 */
package com.renvodex.fragment

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.garrarix.baselib.entity.TodoStoreLocationResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 商家标记添加器
 */
class StoreMarkerAdder(
    private val holder: TodoMapHolder,
    private val mapResp: TodoStoreLocationResponse
) {

    suspend fun addMarkers() {
        // The check uses equals, so any list entry equal to the clicked store is skipped, not only
        // the same instance.
        for (bean in mapResp.list) {
            // 跳过已点击的商家
            if (bean == holder.clickBusinessBean) continue

            // The second argument is omitted here, unlike the clicked-store icon, which is drawn
            // with true.
            val bitmaps = holder.drawStoreIcon(bean.store_icon)
            val postLatLng = LatLng(bean.location.latitude, bean.location.longitude)

            val markerOptions = MarkerOptions()
                .position(postLatLng)
                .icon(bitmaps)
                .draggable(false)
                .infoWindowEnable(true)
                .setFlat(true)

            // Only marker creation runs on the main dispatcher; if aMap is null, no marker is made
            // and nothing is recorded.
            withContext(Dispatchers.Main) {
                val marker = holder.aMap?.addMarker(markerOptions)
                // The store entry can be read back later from the marker's object.
                marker?.`object` = bean
                marker?.let {
                    holder.mDisplayMakerList.add(it)
                }
            }
        }
    }
}
