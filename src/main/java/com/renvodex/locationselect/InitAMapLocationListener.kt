/*
 * Reacts to the first my-location fix: it centres the map on bridge-supplied coordinates or on the
 * fix, tells the presenter the real fix, loads nearby positions, and then unregisters itself.
 */
package com.renvodex.locationselect

import android.location.Location

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng

/**
 * 地图定位监听
 */
internal class InitAMapLocationListener(private val map: AMap, private val layout: LocationSelectLayout) : AMap.OnMyLocationChangeListener {
    override fun onMyLocationChange(location: Location) {
        var latitude = location.latitude
        var longitude = location.longitude
        var zoom = 16f
        // Each bridge field falls back on its own: null coordinates use the fix, and a null zoom
        // uses 16.
        layout.mPresenter?.jsBridgeParams?.let {
            latitude = it.latitude ?: location.latitude
            longitude = it.longitude ?: location.longitude
            zoom = it.zoom ?: 16f
            if (!it.title.isNullOrEmpty()) {
                layout.titleTv.text = it.title
            }
        }
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), zoom))
        layout.mPresenter?.onMyLocationChange(location)
        layout.loadPosition(latitude, longitude)
        // Unregistering makes this run once, so later fixes don't re-centre the map or reload
        // positions.
        map.setOnMyLocationChangeListener(null)
    }
}
