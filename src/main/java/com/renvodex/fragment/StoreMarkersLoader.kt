/*
 * Adds the response's store markers from the IO dispatcher, where icons are drawn, while
 * StoreMarkerAdder adds each marker on the main dispatcher.
 */
package com.renvodex.fragment

import com.garrarix.baselib.entity.TodoStoreLocationResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 商家标记加载器
 */
class StoreMarkersLoader(
    private val holder: TodoMapHolder,
    private val mapResp: TodoStoreLocationResponse
) {

    suspend fun load() {
        withContext(Dispatchers.IO) {
            val markerAdder = StoreMarkerAdder(holder, mapResp)
            markerAdder.addMarkers()
        }
    }
}
