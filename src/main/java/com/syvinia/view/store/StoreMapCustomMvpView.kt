/*
 * Shows stores as custom markers on an AMap TextureMapView, together with a marker pinned to the
 * screen centre, an avatar marker and a route panel. When the camera settles, the target is
 * rounded and recorded. Outside route mode the presenter is then asked for stores near that point,
 * and bindStoreMapListData redraws every marker from the result. Each store marker is an inflated
 * layout, filled in (often after an asynchronous Glide load) and converted to a bitmap.
 * drawGeneration makes loads from an older redraw drop their result, and the selected store's
 * position carries its enlarged state across redraws. The host must call onShown before use and
 * forward onResume, onPause, onSaveInstanceState and onDestroy to the map.
 */
package com.syvinia.view.store

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.animation.Animation
import com.amap.api.maps.model.animation.ScaleAnimation
import com.amap.api.services.core.LatLonPoint
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.garrarix.baselib.entity.StoreMapListEntity
import com.garrarix.baselib.setVisible
import com.renvodex.R
import com.syvinia.utils.MapUtil
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

open class StoreMapCustomMvpView constructor(context: Context?, attrs: AttributeSet?) : StoreMapBaseMvpView(context, attrs), AMapLocationListener, LocationSource {

    override val TAG: String = "StoreMapCustomView"

    override fun getLayoutId(): Int {
        return R.layout.view_store_custom_map
    }

    override fun initPages() {

    }

    override fun showMessageDialog(msg: String) {

    }

    override fun showConfirmDialog(storeId: String, msg: String) {

    }

    override fun releaseStoreSuc(storeId: String) {

    }

    private var aMap: AMap? = null
    private var mLocationClient: AMapLocationClient? = null
    private var mapUtil: MapUtil? = null
    /**
     * Store marker currently shown enlarged; clicking another store shrinks this one first.
     */
    private var mCurrentMemMarker: Marker? = null
    private var mShopMapListBean: List<StoreMapListEntity>? = null
    /**
     * Position of the selected store. It outlives aMap.clear(), so drawEachMarker can enlarge the
     * new marker at the same LatLng after a redraw.
     */
    private var mClickShopLocation: LatLng? = null
    private var marker: Marker? = null
    /**
     * Avatar marker placed at firstLatLng; clicks on it are swallowed without selecting anything.
     */
    private var locationMarker: Marker? = null
    /**
     * First settled camera target, set only once; it is the route origin and the user location
     * passed to the shop callback.
     */
    private var firstLatLng: LatLng? = null
    /**
     * Latest rounded camera centre; a changeFinish with the same value is ignored.
     */
    private var userNowLatLng: LatLng? = null
    /**
     * True while the route panel is open; it stops store reloads and map-tap resets.
     */
    private var isInLining = false
    private var fromPoint: LatLonPoint? = null
    /**
     * Camera centre saved when the route opens and restored by the back button.
     */
    private var mLastMapCenterPoint: LatLng? = null
    private var styleSelectCode: String? = "storeClassify"
    /**
     * Bumped on every redraw; Glide callbacks compare their captured copy so images arriving after
     * a newer clear add no stale markers.
     */
    private var drawGeneration = 0
    private var mRouteShowCallback: ((showRoute: Boolean) -> Unit)? = null
    private var mShopShowCallback: ((storeId: String?, latLng: LatLng?, userLatLng: LatLng?, needShowShopCard: Boolean) -> Unit)? = null

    override fun onShown() {
        // mapUtil is set in initMap, so init runs only on the first show.
        if (mapUtil == null) init()
    }

    fun init() {
        // The map view needs onCreate before its map is used; null restores no saved state.
        findViewById<TextureMapView>(R.id.realMapView)?.onCreate(null)
        initMap()
        // Back from the route: leave route mode, hide and reset the panel, return to the saved
        // centre at zoom 16 and redraw from the cached list without a new request.
        findViewById<StoreMapRouteView>(R.id.routeView)?.setBackListener(OnClickListener {
            StoreMapRouteView.isMoveLocation = false
            isInLining = false
            findViewById<StoreMapRouteView>(R.id.routeView)?.visibility = View.GONE
            findViewById<StoreMapRouteView>(R.id.routeView)?.reset()
            userNowLatLng = mLastMapCenterPoint
            userNowLatLng?.let { aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(it, 16f)) }
            drawMarkersOnShopMap(this.mShopMapListBean)
            mRouteShowCallback?.invoke(false)
        })
        findViewById<StoreMapRouteView>(R.id.routeView)?.setToMyLocation(OnClickListener {
            StoreMapRouteView.isMoveLocation = false
            moveToMyLocation()
        }, {
            setMoveMaker()
        })
    }

    private fun initMap() {
        mapUtil = MapUtil(context, this)
        // The AMap is fetched once; clear() drops any overlays already on it.
        if (aMap == null) {
            aMap = findViewById<TextureMapView>(R.id.realMapView)?.map
            aMap?.clear()
        }
        // aMap!! throws when the layout has no realMapView.
        mapUtil?.setMyLocationStyle(aMap!!)
        mapUtil?.setOnMapLoadedListener(aMap!!, R.drawable.icon_move_location_new)
        mapUtil?.mapSettingChange(aMap, this, object : MapUtil.IChangeMap {
            override fun changeFinish(cameraPosition: CameraPosition?) {
                // Rounds to five decimals so tiny camera jitter compares equal, e.g. 31.2304167
                // becomes 31.23042.
                val currentLatLng = getRightLatLng(cameraPosition?.target)
                if (currentLatLng == userNowLatLng) return
                if (firstLatLng == null) {
                    firstLatLng = currentLatLng
                    fromPoint = LatLonPoint(firstLatLng!!.latitude, firstLatLng!!.longitude)
                }
                userNowLatLng = currentLatLng
                // In route mode only the route origin follows the camera; stores are not reloaded.
                if (isInLining) {
                    findViewById<StoreMapRouteView>(R.id.routeView)?.changeFromToPoint(userNowLatLng)
                    return
                }
                doRefresh()
            }

            override fun onClickMap(latLng: LatLng?) {
                clickMap(latLng)
            }

            override fun onCameraChange(cameraPosition: CameraPosition?) {
            }
        })
        markerOnClick()
    }

    private fun markerOnClick() {
        aMap?.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker?): Boolean {
                Log.i(TAG, "点击事件setOnMarkerClickListener")
                //返回点击了markerView的布局，或者移动的地图
                if (marker == mapUtil?.screenMarker || marker == locationMarker) {
                    return true
                } else {
                    // Shrink the previous store marker, but never the avatar.
                    if (mCurrentMemMarker != null && mCurrentMemMarker != locationMarker) {
                        setNotClickedMarkerAnim()
                    }
                    mCurrentMemMarker = marker
                    //标签变大
                    setClickedMarkerAnim()
                    // The snippet holds the store_id set in drawMarkersOnShopMap; true asks the
                    // host to show the store card.
                    mShopShowCallback?.invoke(mCurrentMemMarker?.snippet, mCurrentMemMarker?.position, firstLatLng, true)
                }
                // Returning true consumes the click, so AMap's default marker handling does not
                // run.
                return true
            }
        })
    }

    //点击marker的动画
    private fun setClickedMarkerAnim() {
        if (mCurrentMemMarker != null) {
            // Duration 0 makes the 1.6x scale take effect at once rather than animating.
            val animation: Animation = ScaleAnimation(1f, 1.6f, 1f, 1.6f)
            animation.setDuration(0)
            mCurrentMemMarker?.setAnimation(animation)
            mCurrentMemMarker?.startAnimation()
            mClickShopLocation = mCurrentMemMarker?.position

            // Brings the enlarged marker above overlapping neighbours.
            mCurrentMemMarker?.setToTop()
        }
    }

    //marker变小
    private fun setNotClickedMarkerAnim() {
        if (mCurrentMemMarker != null) {
            val animation: Animation = ScaleAnimation(1.6f, 1f, 1.6f, 1f)
            animation.setDuration(0)
            mCurrentMemMarker?.setAnimation(animation)
            mCurrentMemMarker?.startAnimation()
        }
        // Cleared even with no marker held, so the next redraw re-enlarges nothing.
        mClickShopLocation = null
    }

    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        // MapUtil returns the marker to keep in place of the old one; on success the located city
        // goes to the route panel.
        marker = mapUtil?.successLocation(aMapLocation, aMap, marker, object :
                MapUtil.ILocation {
            override fun successLocation(location: LatLng?) {
                findViewById<StoreMapRouteView>(R.id.routeView)?.setLocationCity(aMapLocation?.city)
            }
        })
    }

    override fun activate(onLocationChangedListener: LocationSource.OnLocationChangedListener?) {
        // The !! throws if mapUtil is still null, so the location layer must not activate before
        // initMap has run.
        mLocationClient = mapUtil?.activate(mLocationClient, onLocationChangedListener)!!
    }

    override fun deactivate() {
        mapUtil?.deactivate(mLocationClient)
    }

    open fun doRefresh() {
        // Route mode never refetches; before the first settled camera move both coordinates are
        // null.
        if (isInLining) return
        presenter?.getStoreMapList(userNowLatLng?.latitude, userNowLatLng?.longitude)
    }

    override fun bindStoreMapListData(storeData: List<StoreMapListEntity>?, refresh: Boolean) {
        Log.i(TAG, "storeData == " + storeData)
        // Cached so style changes and the route back button can redraw without a request.
        mShopMapListBean = storeData
        drawMarkersOnShopMap(storeData)
    }

    private fun drawMarkersOnShopMap(storeData: List<StoreMapListEntity>?) {
        // clear() removes every marker, including the avatar and centre markers, which is why
        // setNowMaker and setMoveMaker add them again.
        aMap?.clear()
        drawGeneration++
        val generation = drawGeneration
        setNowMaker()
        storeData?.forEach {
            var bgImgName: String? = null
            val markerOption = MarkerOptions()
            val currentPosition = LatLng(it.latitude, it.longitude)
            markerOption.position(currentPosition)
            markerOption.draggable(false)
            markerOption.infoWindowEnable(false)
            markerOption.snippet(it.store_id)
            val markerView = LayoutInflater.from(context).inflate(R.layout.item_shop_map_marker, null)
            // Lower-cased level reduced to a key: "T2" gives "t" and "F1" gives "f". "t" is tested
            // first, so "tf" gives "t"; any other value is kept whole, and null gives "".
            val level = it.store_level?.toLowerCase() ?: ""
            val levelTxt = when {
                level.contains("t") -> "t"
                level.contains("f") -> "f"
                else -> level
            }
            markerView?.findViewById<View>(R.id.redPoint)?.setVisible(it.has_task)
            when (styleSelectCode) {
                in arrayOf("storeClassify") -> {
                    bgImgName = "bg_shop_type_$levelTxt"
                    markerView?.findViewById<ImageView>(R.id.img_shop_map_marker)?.visibility = View.VISIBLE
                    markerView?.findViewById<TextView>(R.id.tv_shop_map_marker)?.visibility = View.GONE
                    // The marker is added only in onResourceReady, which Glide calls on a
                    // successful load, so a store whose icon fails to load gets no marker.
                    Glide.with(context).load(it.store_classify_icon)
                            .into(object : SimpleTarget<Drawable>() {
                                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                    if (generation != drawGeneration) return
                                    markerView?.findViewById<ImageView>(R.id.img_shop_map_marker)?.setImageDrawable(resource)
                                    drawEachMarker(bgImgName, markerView, markerOption, currentPosition)
                                }
                            })
                }
                "grossProfitLevel" -> {
                    bgImgName = "bg_shop_income_$levelTxt"
                    markerView?.findViewById<ImageView>(R.id.img_shop_map_marker)?.visibility = View.GONE
                    markerView?.findViewById<TextView>(R.id.tv_shop_map_marker)?.text = it.gross_profit_level
                    markerView?.findViewById<TextView>(R.id.tv_shop_map_marker)?.visibility = View.VISIBLE
                    drawEachMarker(bgImgName, markerView, markerOption, currentPosition)
                }
                else -> {
                    // Other codes defer to getOtherStyleBgImgName; a null or empty name draws no
                    // marker for that store.
                    drawOtherStyleMaker(levelTxt, markerView, markerOption, currentPosition, it.store_classify_icon)
                }
            }
        }
        // Re-adds the screen-centre marker removed by clear().
        setMoveMaker()
    }

    private fun drawEachMarker(bgImgName: String?, markerView: View, markerOption: MarkerOptions, location: LatLng) {
        // The background drawable is resolved by name at runtime, e.g. bg_shop_type_t.
        if (bgImgName != null) markerView.findViewById<ImageView>(R.id.bg_shop_map_marker)?.setImageResource(getResourceId(bgImgName))
        val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(markerView))
        markerOption.icon(bitmapDescriptor)
        val marker = aMap?.addMarker(markerOption)
        // setNotClickedMarkerAnim nulls mClickShopLocation and setClickedMarkerAnim sets it back
        // from the new marker's position, so the selection moves onto the redrawn marker.
        if (mClickShopLocation == location) {
            setNotClickedMarkerAnim()
            mCurrentMemMarker = marker
            setClickedMarkerAnim()
        }
    }

    private fun setNowMaker() {
        // Drops the previous avatar marker before a new one is built.
        locationMarker?.remove()
        val markerView = LayoutInflater.from(context).inflate(R.layout.item_marker, null)
        // Circle-crops the placeholder avatar; the marker is added only once the image is ready.
        var requestOptions = RequestOptions.bitmapTransform(CircleCrop())
        Glide.with(context)
                .load(R.drawable.placeholder_avatar)
                .apply(requestOptions)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        markerView.findViewById<ImageView>(R.id.img)?.background = resource

                        val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(markerView))
                        val markerOption = MarkerOptions()
                        markerOption.snippet("-1")
                        markerOption.icon(bitmapDescriptor).position(firstLatLng)
                        locationMarker = aMap?.addMarker(markerOption)
                        // Re-adds the centre marker after the avatar, so it is added again each
                        // time the avatar loads.
                        addMarkerInScreenCenter(aMap)
                    }
                })
    }

    private fun setMoveMaker() {
        // The location marker from onLocationChanged is removed once the camera centre differs
        // from the first position.
        if (firstLatLng != userNowLatLng) {
            marker?.remove()
        }
        addMarkerInScreenCenter(aMap)
    }

    fun handleShopCard(showShop: ((storeId: String?, latLng: LatLng?, userLatLng: LatLng?, needShowShopCard: Boolean) -> Unit)) {
        this.mShopShowCallback = showShop
    }

    //showRoute true:显示路线，false:不显示路线
    private var mNeedShowShopCard: Boolean? = false
    fun setRouteShownCallback(callback: ((showRoute: Boolean) -> Unit)? = null) {
        this.mRouteShowCallback = callback
    }

    //button click call
    fun moveToMyLocation() {
        // Results arrive later in onLocationChanged.
        mLocationClient?.startLocation()
    }

    fun moveToShopLocation(position: LatLng?) {
        // Stores the target before moving. The camera move leads through changeFinish to a
        // refresh, and the redraw then enlarges the marker at this position.
        mNeedShowShopCard = null
        this.mClickShopLocation = position
        if (mClickShopLocation != null) {
            aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(mClickShopLocation, 16f))
        }
    }

    fun changeMakerType(typeCode: String?) {
        // The same code skips the redraw. When styleSelectCode is null the check fails, so any
        // code redraws.
        if (styleSelectCode?.equals(typeCode) == true) return
        styleSelectCode = typeCode
        drawMarkersOnShopMap(mShopMapListBean)
    }

    /**
     * Subclass hook for styles other than the two built in; the default null yields no markers for
     * those styles.
     */
    open fun getOtherStyleBgImgName(levelTxt: String): String? {
        return null
    }

    fun showRouteView(shopLocation: LatLng?, storeName: String?, storeId: String?) {
        isInLining = true
        // Saved for the back button; the route itself starts from fromPoint, the first settled
        // position, not from the current centre.
        mLastMapCenterPoint = userNowLatLng
        findViewById<StoreMapRouteView>(R.id.routeView)?.setToPoint(fromPoint, shopLocation, storeName, storeId, aMap)
        mRouteShowCallback?.invoke(true)
    }

    private fun addMarkerInScreenCenter(aMap: AMap?) {
        mapUtil?.addMarkerInScreenCenter(aMap, R.drawable.icon_move_location_new)
    }

    private fun getResourceId(imageName: String): Int {
        // getIdentifier returns 0 when no drawable has that name.
        return resources.getIdentifier(imageName, "drawable", context.packageName)
    }

    private fun convertViewToBitmap(view: View): Bitmap? {
        // UNSPECIFIED lets the view take its natural size, and layout gives it those bounds so the
        // drawing cache has something to render.
        view.measure(MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        return view.drawingCache
    }

    fun onResume() {
        findViewById<TextureMapView>(R.id.realMapView)?.onResume()
    }

    fun onPause() {
        findViewById<TextureMapView>(R.id.realMapView)?.onPause()
    }

    fun onSaveInstanceState(outState: Bundle?) {
        findViewById<TextureMapView>(R.id.realMapView)?.onSaveInstanceState(outState)
    }

    fun onDestroy() {
        findViewById<TextureMapView>(R.id.realMapView)?.onDestroy()
    }

    private fun getRightLatLng(currentLatLng: LatLng?): LatLng {
        val decimalFormat = DecimalFormat("#.00000", DecimalFormatSymbols(Locale.US))
        val lat = decimalFormat.format(currentLatLng?.latitude).toDouble()
        val lon = decimalFormat.format(currentLatLng?.longitude).toDouble()
        return LatLng(lat, lon)
    }

    private fun drawOtherStyleMaker(levelTxt: String, markerView: View, markerOption: MarkerOptions, currentPosition: LatLng, imgUrl: String) {
        // Resolves the background name from the subclass hook.
        val bgImgName: String? = getOtherStyleBgImgName(levelTxt)
        val generation = drawGeneration
        if (bgImgName.isNullOrEmpty()) return
        markerView.findViewById<ImageView>(R.id.img_shop_map_marker)?.visibility = View.VISIBLE
        markerView.findViewById<TextView>(R.id.tv_shop_map_marker)?.visibility = View.GONE
        Glide.with(context).load(imgUrl)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // Skips the result if a newer redraw has started since this load began.
                        if (generation != drawGeneration) return
                        markerView.findViewById<ImageView>(R.id.img_shop_map_marker)?.setImageDrawable(resource)
                        drawEachMarker(bgImgName, markerView, markerOption, currentPosition)
                    }
                })
    }

    /**
     * Unlike changeMakerType, this changes the style without redrawing.
     */
    fun setStyleSelectCode(code: String?) {
        styleSelectCode = code
    }

    fun isInLining(): Boolean {
        return isInLining
    }

    fun userNowLatLng() = userNowLatLng

    fun clickMap(latLng: LatLng? = null) {
        // Outside route mode a map tap hides the store card (null ids, false) and shrinks the
        // selected marker.
        if (!isInLining) {
            mShopShowCallback?.invoke(null, null, null, false)
            setNotClickedMarkerAnim()
        }
    }
}
