/*
 * Redraws the given marker's icon from the holder's clicked store entry and returns that entry, or
 * null when no store is clicked.
 */
package com.renvodex.fragment

import com.amap.api.maps.model.Marker
import com.garrarix.baselib.entity.TodoStoreLocationResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 点击商家图标更新器
 */
class ClickBusinessIconUpdater(
    private val holder: TodoMapHolder,
    private val marker: Marker
) {
    
    suspend fun update(): TodoStoreLocationResponse.ListBean? {
        // With no clicked store, nothing is drawn and the marker keeps its current icon.
        val clickBusinessBean = holder.clickBusinessBean ?: return null
        
        val bitmaps = holder.drawStoreIcon(clickBusinessBean.store_icon, true)
        // The icon is built on the caller's dispatcher, but it is set on the main dispatcher so
        // the marker is only changed there.
        withContext(Dispatchers.Main) {
            marker.setIcon(bitmaps)
        }
        
        return clickBusinessBean
    }
}
