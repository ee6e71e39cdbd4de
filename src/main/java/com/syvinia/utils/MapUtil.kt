/*
 * Sets up an AMap map view and a one-shot high-accuracy location request, then feeds location
 * results and camera or click events back to the caller. mapSettingChange fixes the map's gestures
 * and routes camera changes and clicks to an IChangeMap. activate builds and starts an
 * AMapLocationClient and stores the map's OnLocationChangedListener, which successLocation later
 * uses to show each fix, so activate has to run before any fix arrives. deactivate stops the
 * client and clears that listener. The companion turns metres and seconds into short Chinese text.
 */
package com.syvinia.utils

import android.content.Context
import android.graphics.Color
import android.util.Log

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle

import java.text.DecimalFormat

/**
 * 高德地图工具包
 */
class MapUtil(var context: Context,var listener: AMapLocationListener)  {

    /**
     * Holds the marker that addMarkerInScreenCenter keeps at the camera's centre, so a repeat call
     * can remove the old one first.
     */
    var screenMarker: Marker? = null

    /**
     * Does nothing when aMap is null; iChangeMap may be null, and then camera and click events are
     * simply dropped.
     */
    fun mapSettingChange(
        aMap: AMap?,
        listener: LocationSource?,
        iChangeMap: IChangeMap?
    ) {
        if (aMap != null) {
            aMap.setLocationSource(listener)
            val uiSettings = aMap.uiSettings
            uiSettings.isMyLocationButtonEnabled = false
            aMap.isMyLocationEnabled = true
            uiSettings.isZoomControlsEnabled = false
            // Pinch zoom scales around the map centre, so the centre marker stays on the same spot
            // while zooming.
            uiSettings.isGestureScaleByMapCenter = true
            uiSettings.isRotateGesturesEnabled = false
            uiSettings.isTiltGesturesEnabled = false
            aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
                override fun onCameraChange(cameraPosition: CameraPosition) {
                    iChangeMap?.onCameraChange(cameraPosition)
                }

                override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                    iChangeMap?.changeFinish(cameraPosition)
                }
            })
            aMap.setOnMapClickListener { lng -> iChangeMap?.onClickMap(lng) }
        }
    }

    /**
     * The marker is only added once the map has loaded, because the projection used to find screen
     * pixels is not ready before that.
     */
    fun setOnMapLoadedListener(aMap: AMap, icon: Int) {
        aMap.setOnMapLoadedListener { ->
            addMarkerInScreenCenter(
                aMap,
                icon
            )
        }
    }

    /**
     * Turns the camera target into screen pixels and pins a new marker to that pixel point instead
     * of to a map coordinate, so it stays in place while the map pans underneath.
     */
    fun addMarkerInScreenCenter(aMap: AMap?, icon: Int) {
        if (aMap != null) {
            val latLng = aMap.cameraPosition.target
            val screenPosition = aMap.projection.toScreenLocation(latLng)
            //设置中心点添加marker
            if (screenMarker != null) {
                screenMarker!!.remove()
            }
            screenMarker = aMap.addMarker(
                MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(icon))
            )
            screenMarker?.setPositionByPixels(screenPosition.x, screenPosition.y)
            // Makes the same pixel the point the map treats as its centre, so the pinned marker
            // marks the camera target.
            aMap.setPointToCenter(screenPosition.x, screenPosition.y)
        }
    }

    /**
     * 定位回调接口
     */
    interface ILocation {
        fun successLocation(location: LatLng?)
    }

    interface IChangeMap {
        fun onCameraChange(cameraPosition: CameraPosition?)
        fun changeFinish(cameraPosition: CameraPosition?)
        fun onClickMap(latLng: LatLng?)
    }

    /**
     * Set by activate and cleared by deactivate; successLocation passes every good fix to it so
     * the map can draw the location layer.
     */
    private var mListener: LocationSource.OnLocationChangedListener? = null

    /**
     * 激活定位
     */
    fun activate(mlocationClient: AMapLocationClient?,mListener: LocationSource.OnLocationChangedListener?): AMapLocationClient {
        this.mListener = mListener
        var mlocationClient = mlocationClient
        if (mlocationClient == null) {
            mlocationClient = AMapLocationClient(context)

            /**
             * 设置定位属性
             */
            val mLocationOption = AMapLocationClientOption()
            // Asks for one fix and then stops, and prefers the most recent high-accuracy result
            // over the first one returned.
            mLocationOption.isOnceLocation = true
            mLocationOption.isOnceLocationLatest = true
            // Fixes go to the listener given to the constructor, not to mListener.
            mlocationClient.setLocationListener(listener)
            //设置为高精度定位模式
            mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy

            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption)
            mlocationClient.startLocation()
        }
        return mlocationClient
    }

    /**
     * 停止定位
     */
    fun deactivate(mlocationClient: AMapLocationClient?): AMapLocationClient? {
        // Stops and destroys a client that is passed in; in both branches the method returns null,
        // so the caller can overwrite its own reference with the result.
        var mlocationClient1 = mlocationClient
        mListener = null
        if (mlocationClient1 != null) {
            mlocationClient1.stopLocation()
            mlocationClient1.onDestroy()
            mlocationClient1 = null
        }
        return mlocationClient1
    }

    /**
     * Returns the marker to use on the next call: a new one on the first good fix, otherwise the
     * one passed in, now moved to the new position.
     */
    fun successLocation(amapLocation: AMapLocation?,aMap: AMap?,currentmarker: Marker?,iLocation: ILocation?): Marker? {
        var currentmarker = currentmarker
        // An errorCode of 0 means the fix succeeded; a null location or any other code is only
        // logged, and the marker comes back unchanged.
        if (amapLocation != null
            && amapLocation.errorCode == 0
        ) {
            val latng = LatLng(amapLocation.latitude, amapLocation.longitude)
            // Centres on the fix at zoom level 16.
            aMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latng, 16f
                )
            ) //缩放比

            if (currentmarker == null) {
                currentmarker = aMap?.addMarker(MarkerOptions())
                // Relies on activate having stored mListener before the first fix arrives.
                mListener!!.onLocationChanged(amapLocation)
            } else {
                mListener!!.onLocationChanged(amapLocation)
                currentmarker.position = latng
            }
            iLocation?.successLocation(latng)
        } else {
            Log.e(
                "AmapErr",
                "定位失败," + amapLocation?.errorCode.toString() + ": " + amapLocation?.errorInfo
            )
        }
        return currentmarker
    }

    private fun addCircle(mCircle: Circle?, aMap: AMap, latlng: LatLng, radius: Double) {
        val options = CircleOptions()
        options.strokeWidth(1f)
        options.fillColor(FILL_COLOR)
        options.strokeColor(STROKE_COLOR)
        options.center(latlng)
        options.radius(radius)
        aMap.addCircle(options)
    }

    fun setMyLocationStyle(aMap: AMap) {
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.showMyLocation(false)
        aMap.myLocationStyle = myLocationStyle
    }

    companion object {
        /**
         * Outline is blue at alpha 180 of 255, and the fill is white at alpha 10, so it is almost
         * clear.
         */
        private val STROKE_COLOR = Color.argb(180, 3, 145, 255)
        private val FILL_COLOR = Color.argb(10, 255, 255, 255)
        /**
         * Uses whole kilometres above 10 km, one decimal above 1 km, 50 m steps above 100 m and 10
         * m steps below that. For example, 12345 gives 12公里, 1500 gives 1.5公里, 1000 gives 1000米,
         * 175 gives 150米, and 5 gives 10米.
         */
        fun getFriendlyLength(lenMeter: Int): String {
            if (lenMeter > 10000) // 10 km
            {
                return (lenMeter / 1000).toString() + "公里"
            }
            if (lenMeter > 1000) {
                val dis = java.lang.Float.valueOf(lenMeter.toFloat()) / 1000
                val fnum = DecimalFormat("##0.0")
                val dstr = fnum.format(dis.toDouble())
                return dstr + "公里"
            }
            if (lenMeter > 100) {
                val km = lenMeter / 50 * 50
                return km.toString() + "米"
            }
            var dis = lenMeter / 10 * 10
            // Values under 10 would round down to 0, so they are shown as 10 m instead.
            if (dis == 0) {
                dis = 10
            }
            return dis.toString() + "米"
        }

        /**
         * Shows hours and minutes above one hour, whole minutes from 60 s, and seconds below that.
         * For example, 3661 gives 1小时1分钟, exactly 3600 gives 60分钟, and 59 gives 59秒.
         */
        fun getFriendlyTime(second: Int): String {
            if (second > 3600) {
                val hour = second / 3600
                val miniate = second % 3600 / 60
                return hour.toString() + "小时" + miniate + "分钟"
            }
            return if (second >= 60) {
                val miniate = second / 60
                miniate.toString() + "分钟"
            } else second.toString() + "秒"
        }
    }

}
