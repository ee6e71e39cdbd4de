/*
 * Runs the clicked-store icon update for one marker on the IO dispatcher and discards the store
 * entry the updater returns.
 */
package com.renvodex.fragment

import com.amap.api.maps.model.Marker
import com.garrarix.baselib.entity.TodoStoreLocationResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 标记图标更新任务
 */
class MarkerIconUpdateTask(
    private val marker: Marker,
    private val holder: TodoMapHolder,
    private val mapResp: TodoStoreLocationResponse
) {
    
    suspend fun run() {
        // The updater switches to the main dispatcher itself to set the icon, so run can be called
        // from any dispatcher.
        withContext(Dispatchers.IO) {
            val clickUpdater = ClickBusinessIconUpdater(holder, marker)
            clickUpdater.update()
        }
    }
}
