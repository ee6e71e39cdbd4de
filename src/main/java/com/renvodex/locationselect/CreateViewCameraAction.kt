/*
 * Moves the map camera to the device's current location and loads positions around it. It does
 * nothing while the map or the location is missing.
 */
package com.renvodex.locationselect

import android.view.View
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.anko.AnkoContext

class CreateViewCameraAction(
    private val layout: LocationSelectLayout,
    private val ui: AnkoContext<Any>
) {
    suspend operator fun invoke(scope: CoroutineScope, view: View?) {
        // animateCamera and loadPosition both need the map, so a null map skips everything.
        val map = layout.aMap ?: return
        if (map.getMyLocation() != null) {
            // The camera move and the position load use the same latitude and longitude pair.
            map.animateCamera(CameraUpdateFactory.newLatLng(LatLng(map.getMyLocation().getLatitude(), map.getMyLocation().getLongitude())))
            layout.loadPosition(map.getMyLocation().getLatitude(), map.getMyLocation().getLongitude())
        }
    }
}
