package com.renvodex.fragment

import com.amap.api.maps.model.Marker
import com.garrarix.baselib.entity.TodoStoreLocationResponse
import kotlinx.coroutines.CoroutineScope

/**
 * The marker-click listener TodoMapHolder registers on the map.
 */
typealias MarkerClickListener = TodoMapHolderMarkerClickListener

/**
 * The work run off the main thread when a store marker is tapped: it finds the tapped store's
 * marker (looked up here, on the main thread) and switches the selection to it.
 */
internal fun TodoMapHolder.markerClickBlock(
    bean: TodoStoreLocationResponse.ListBean
): suspend CoroutineScope.() -> TodoStoreLocationResponse.ListBean? {
    // Matches by identity and throws NoSuchElementException if no displayed marker holds this
    // exact bean.
    val marker: Marker = mDisplayMakerList.first { it.`object` === bean }
    // The returned block runs loadMarkerStore with this holder and the marker found above.
    return { loadMarkerStore(this@markerClickBlock, marker, bean) }
}

/**
 * Redraws the selected store's marker with its selected icon after new map data arrived.
 */
internal suspend fun refreshClickedMarker(
    marker: Marker,
    holder: TodoMapHolder,
    mapResp: TodoStoreLocationResponse
) {
    MarkerIconUpdateTask(marker, holder, mapResp).run()
}

/**
 * Adds a marker for every store of the new map data.
 */
internal suspend fun updateStoreMarkers(holder: TodoMapHolder, mapResp: TodoStoreLocationResponse) {
    StoreMarkersLoader(holder, mapResp).load()
}
