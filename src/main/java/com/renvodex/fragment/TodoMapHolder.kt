package com.renvodex.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.location.Location
import android.os.Bundle
import android.text.Html
import android.text.TextPaint
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.AMapGestureListener
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Gradient
import com.amap.api.maps.model.HeatmapTileProvider
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Polygon
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.maps.model.TileOverlay
import com.amap.api.maps.model.TileOverlayOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkPath
import com.amap.api.services.route.WalkRouteResult
import com.renvodex.R
import com.renvodex.TodoMapActivity
import com.renvodex.overlay.WalkRouteOverlay
import com.renvodex.view.BusinessView
import com.bumptech.glide.Glide
import com.garrarix.baselib.dp2Px
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.MapDeviceReq
import com.garrarix.baselib.entity.SimpleRequest
import com.garrarix.baselib.entity.TodoHeatMapResponse
import com.garrarix.baselib.entity.TodoMapGridPointResponse
import com.garrarix.baselib.entity.TodoStoreDeviceResp
import com.garrarix.baselib.entity.TodoStoreLocationResponse
import com.garrarix.baselib.network.ApiClient
import com.garrarix.baselib.network.ApiService
import com.garrarix.baselib.network.JDHttpRequest
import com.garrarix.baselib.tools.DensityUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements OnMyLocationChangeListener so that initPages can register this holder itself as the
 * map's location listener.
 */
class TodoMapHolder : AMap.OnMyLocationChangeListener {
    /**
     * Set only by create; any method that reads views or strings before create throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mapActivity: TodoMapActivity
    /**
     * Stays null until initPages succeeds. Most callers use safe calls and do nothing while it is
     * null, but onMapStable and getMapGrid dereference it with !!.
     */
    internal var aMap: AMap? = null

    /**
     * Stays true until the camera target matches a fix to three decimals. While true, each fix
     * restarts the centering loop in firstOnMyLocation.
     */
    private var first = true
    /**
     * Counts camera moves made while first is true. The check is > 10 before the increment, so at
     * most 11 moves happen (counts 0 to 10), after which every later fix returns at once.
     */
    private var locationCount = 0
    /**
     * Latest fix as a LatLng, exposed through the myLocation property.
     */
    private var myLatLng: LatLng? = null
    private var prevLatLng: LatLng? = null
    /**
     * Last raw fix. calcWalkPath does nothing until one has arrived.
     */
    private var locLocation: Location? = null
    /**
     * Camera target from the previous onMapStable. It starts null, so the first stable event
     * always counts as a center change and plays the animation.
     */
    private var mCenterLatLng: LatLng? = null
    /**
     * Built lazily on the first center change and reused afterwards.
     */
    private var centerAnimation: TranslateAnimation? = null
    private var isMarkerClicked = false
    /**
     * Created in initPages; calling calcWalkPath before that throws.
     */
    private lateinit var mRouteSearch: RouteSearch
    /**
     * Only one route is shown at a time. The route callback and removeWalkRouteOverlayFromMap take
     * this overlay off before it is replaced or dropped.
     */
    private var lastRouteOverlay: WalkRouteOverlay? = null

    //当前定位显示样式
    private var mCurrentMarkerBitmap: BitmapDescriptor? = null
    /**
     * Zoom used by the location button. onMapStable overwrites it with the user's current zoom,
     * and notifyDataChanged resets it to the server value.
     */
    private var mZoomLevel = 16f
    /**
     * Kept so getHeatMapData can remove the previous full layer before adding a new one.
     */
    private var mFullHeatOverlay: TileOverlay? = null
    /**
     * Kept so getHeatMapData can remove the previous lack layer before adding a new one.
     */
    private var mLackHeatOverlay: TileOverlay? = null

    //已绘制的网格区域
    private var regionPolygons = ArrayList<Polygon>()
    /**
     * Holds every request subscription made here and is disposed in onDestroy. A
     * CompositeDisposable that is already disposed disposes anything added to it later, so
     * requests started after onDestroy are cancelled at once.
     */
    private val mDisposable = CompositeDisposable()

    //网点导航最大距离，默认4000米
    private var mNavigationDistance = 4000f

    //服务器返回的缩放地图级别值
    private var mZoomLevelFromServer = mZoomLevel

    //网点覆盖距离
    private var mOverlapRange = 5f

    //网点数据
    private val mStoreList = ArrayList<TodoStoreLocationResponse.ListBean>()

    //当前地图显示的网点marker
    internal val mDisplayMakerList = ArrayList<Marker>()

    /**
     * Marker whose info window receives the walking distance text when a route result arrives.
     */
    internal var currentMarker: Marker? = null
    /**
     * The selected store. notifyDataChanged refreshes it by store_id, and clear() spares the
     * marker holding it.
     */
    internal var clickBusinessBean: TodoStoreLocationResponse.ListBean? = null


    /**
     * Bound to the main dispatcher so that coroutines launched here touch the map on the UI
     * thread.
     */
    internal val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Only walking results are handled; the drive, bus and ride callbacks are empty.
     */
    private val onRouteSearchListener = object : RouteSearch.OnRouteSearchListener {
        override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult, i: Int) {}

        override fun onBusRouteSearched(busRouteResult: BusRouteResult, i: Int) {}

        override fun onWalkRouteSearched(mWalkRouteResult: WalkRouteResult?, i: Int) {
            // 1000 is the AMap search success code. On any other code the previous route and info
            // window are left as they were.
            if (i != 1000) {
                return
            }
            lastRouteOverlay?.removeFromMap()
            // Uses only the first path. The !! throws if a success code ever comes with a null
            // result.
            val path: WalkPath = mWalkRouteResult!!.paths[0]
            val dis = path.distance
            val dur = path.duration
            // Over 1000 m the distance is shown in kilometres. For example, 2500 m passes 2.5f to
            // the distance_km format, while 800 m passes 800 to distance_meters.
            val disStr: String = if (dis > 1000) {
                val strKm: String = mapActivity.getString(R.string.distance_km)
                String.format(strKm, dis / 1000f)
            } else {
                val strMeter: String = mapActivity.getString(R.string.distance_meters)
                String.format(strMeter, dis)
            }
            // The walk time is omitted beyond 4000 m. Otherwise the duration, in seconds, is
            // divided with integer division, so 299 s is formatted as 4.
            val walkTime: String = if (dis > 4000) {
                ""
            } else {
                val str: String = mapActivity.getString(R.string.distance_5_minuts_walk)
                String.format(str, dur / 60)
            }

            // Distance and time are joined into the marker title, which the info window adapter
            // renders through Html.fromHtml.
            currentMarker?.title = String.format("%s%s", disStr, walkTime)
            // The snippet gets a fixed tag; the adapter in initPages reads only the title.
            currentMarker?.snippet = "distance"

            currentMarker?.showInfoWindow()

            // The route line is drawn only within 4000 m. Farther stores get the text alone, and
            // the old route has already been removed above.
            if (dis <= 4000) {
                addRouteOverlayToMap(path, mWalkRouteResult.startPos, mWalkRouteResult.targetPos)
            }
        }

        override fun onRideRouteSearched(rideRouteResult: RideRouteResult, i: Int) {}

    }

    /**
     * Builds a WalkRouteOverlay for the path and shows the marker's window again once the route is
     * drawn. It then stores the overlay so the next result or removeWalkRouteOverlayFromMap can
     * take it off.
     */
    private fun addRouteOverlayToMap(
        walkPath: WalkPath,
        startPos: LatLonPoint,
        endPos: LatLonPoint
    ) {
        val overlay = WalkRouteOverlay(mapActivity, aMap, walkPath, startPos, endPos)

        overlay.removeFromMap()
        overlay.addToMap()

        //show marker once path planned
        currentMarker?.showInfoWindow()
        lastRouteOverlay = overlay
    }

     /**
      * Clears the reference after removal, so a second call is a no-op.
      */
     internal fun removeWalkRouteOverlayFromMap() {
        lastRouteOverlay?.run {
            this.removeFromMap()
            lastRouteOverlay = null
        }
    }

    /**
     * Must run after create. It wires the store view, route search, map UI settings, location
     * style, info window, click and gesture listeners, and the four buttons. If the map view
     * yields no map, the activity is finished and none of the listeners are attached.
     */
    fun initPages(
        refreshClickListener: () -> Unit,
        listClickListener: () -> Unit,
        gridFilterClickListener: () -> Unit
    ) {
        mapActivity.findViewById<BusinessView>(R.id.view_store).listener = mapActivity.clickListener

        mRouteSearch = RouteSearch(mapActivity)
        mRouteSearch.setRouteSearchListener(onRouteSearchListener)

        // The location icon is decoded from resources once and reused by the location style.
        mCurrentMarkerBitmap = BitmapDescriptorFactory.fromBitmap(
            BitmapFactory.decodeResource(mapActivity.resources, R.drawable.icon_todo_map_my_location)
        )
        aMap = mapActivity.findViewById<TextureMapView>(R.id.mapView).map
        if (aMap == null) {
            mapActivity.finish()
            return
        }

        aMap?.let {
            val uiSettings = it.uiSettings
            uiSettings.isZoomControlsEnabled = false
            uiSettings.isScaleControlsEnabled = false
            uiSettings.isRotateGesturesEnabled = false
            uiSettings.isTiltGesturesEnabled = false
            // Zooming by screen center keeps the camera target fixed during zooms, so
            // onMapStable's center check reacts to panning rather than to pinching.
            uiSettings.setZoomInByScreenCenter(true)
            uiSettings.setGestureScaleByMapCenter(true)

            it.isMyLocationEnabled = true

            val locationStyle = MyLocationStyle()//初始化定位蓝点样式类
            locationStyle.myLocationType(5)//连续定位，定位点依照设备方向旋转，视角不移动到地图中心点
            locationStyle.myLocationIcon(mCurrentMarkerBitmap)
            // Requests a location update every 30000 ms, that is every 30 s, while location is
            // enabled.
            locationStyle.interval(30000)
            // The accuracy circle gets a transparent border and fill, so only the custom icon is
            // visible.
            locationStyle.strokeColor(mapActivity.resources.getColor(android.R.color.transparent))//设置圆形的边框颜色
            locationStyle.radiusFillColor(mapActivity.resources.getColor(android.R.color.transparent))//设置圆形的填充颜色
            it.setMyLocationStyle(locationStyle) //设置定位蓝点的Style
            it.setOnMyLocationChangeListener(this)


            // getInfoWindow and getInfoContents both inflate a fresh view_map_infowindow on every
            // call and fill it through the same render helper.
            it.setInfoWindowAdapter(object : AMap.InfoWindowAdapter {
                override fun getInfoWindow(marker: Marker): View {
                    val infoWindow: View =
                        LayoutInflater.from(mapActivity).inflate(R.layout.view_map_infowindow, null)
                    render(marker, infoWindow)
                    return infoWindow
                }

                override fun getInfoContents(marker: Marker): View {
                    val infoContents: View =
                        LayoutInflater.from(mapActivity).inflate(R.layout.view_map_infowindow, null)
                    render(marker, infoContents)
                    return infoContents
                }

                fun render(marker: Marker, view: View) {
                    val title = view.findViewById<TextView>(R.id.title)
                    val context = marker.title
                    // The title may hold HTML markup; a null or empty title shows empty text.
                    title.text = if (!TextUtils.isEmpty(context)) {
                        Html.fromHtml(context)
                    } else {
                        ""
                    }


                }
            })
            it.setOnMapClickListener(onMapClickListener)
            it.setOnMarkerClickListener(onMarkerClickListener)

            //地图稳定后记录缩放级别和中心点
            it.setAMapGestureListener(object : AMapGestureListener {
                override fun onScroll(p0: Float, p1: Float) {}

                override fun onFling(p0: Float, p1: Float) {}

                override fun onUp(p0: Float, p1: Float) {}

                override fun onDown(p0: Float, p1: Float) {}

                override fun onDoubleTap(p0: Float, p1: Float) {}

                override fun onSingleTap(p0: Float, p1: Float) {}

                override fun onLongPress(p0: Float, p1: Float) {}

                // Records the settled zoom so the location button keeps the user's zoom. It
                // bounces the center icon only when the camera target moved since the last stable
                // event.
                override fun onMapStable() {
                    mZoomLevel = aMap!!.cameraPosition.zoom
                    //中心点变化时播放中心图标动画
                    if (mCenterLatLng != aMap!!.cameraPosition.target) {
                        mapActivity.findViewById<ImageView>(R.id.img_center).clearAnimation()
                        if (centerAnimation == null) {
                            // Moves the icon up by 10 dp, for example 30 px at density 3. It runs
                            // once for 300 ms, and because repeatCount is 0 the REVERSE mode never
                            // takes effect.
                            centerAnimation =
                                TranslateAnimation(
                                    0f,
                                    0f,
                                    0f,
                                    -10 * mapActivity.resources.displayMetrics.density
                                )
                            centerAnimation!!.setDuration(300)
                            centerAnimation!!.repeatCount = 0
                            centerAnimation!!.repeatMode = TranslateAnimation.REVERSE
                        }
                        mapActivity.findViewById<ImageView>(R.id.img_center).startAnimation(centerAnimation)
                    }
                    // Saved after the comparison so the next stable event compares against this
                    // target.
                    mCenterLatLng = aMap!!.cameraPosition.target
                }
            })
            mapActivity.findViewById<ImageView>(R.id.iv_location).setOnClickListener {
                onLocationClicked()
            }

            // Runs the caller's refresh callback and then reloads the grid polygons.
            mapActivity.findViewById<ImageView>(R.id.iv_refresh).setOnClickListener {
                refreshClickListener()
                getMapGrid()
            }
            mapActivity.findViewById<ImageView>(R.id.iv_list)
                .setOnClickListener { listClickListener() }

            mapActivity.findViewById<ImageView>(R.id.iv_grid_filter)
                .setOnClickListener { gridFilterClickListener() }
        }
    }


    /**
     * Recenters on the map's own last fix at the current mZoomLevel. It does nothing before the
     * first fix arrives.
     */
    private fun onLocationClicked() {
        aMap?.let {
            if (it.myLocation != null) {
                changeMyLocation(
                    it.myLocation
                )
            }
        }
    }

    /**
     * Plans a walking route from the last fix to the given point. The result arrives
     * asynchronously in onWalkRouteSearched, and without a fix nothing is requested.
     */
    private fun calcWalkPath(lat: Double, lon: Double) {
        locLocation?.let {
            val latLngLocation = LatLonPoint(it.latitude, it.longitude)
            val latLngTarget = LatLonPoint(lat, lon)
            val startPoint = RouteSearch.FromAndTo(latLngLocation, latLngTarget)
            val query = RouteSearch.WalkRouteQuery(startPoint)
            mRouteSearch.calculateWalkRouteAsyn(query)
            isMarkerClicked = true
        }
    }

    /**
     * Null fixes are ignored. Each non-null fix updates locLocation and myLatLng and then enters
     * firstOnMyLocation, which returns at once when first is false.
     */
    override fun onMyLocationChange(location: Location?) {
        if (location != null) {
            locLocation = location
            myLatLng = LatLng(location.latitude, location.longitude)
            firstOnMyLocation(location)
        }
    }

    val myLocation: LatLng?
        get() = myLatLng

    /**
     * Moves the camera to the fix at the server zoom, then checks again 50 ms later. If the
     * rounded camera target equals the rounded fix, it clears first and makes one final move;
     * otherwise it recurses, moving again and scheduling another check. After 11 moves the chain
     * stops without clearing first.
     */
    private fun firstOnMyLocation(location: Location) {
        if (first) {
            if (locationCount > 10) {
                return
            } else {
                locationCount++
                changeMyLocation(location, mZoomLevelFromServer)
            }
            mapActivity.findViewById<TextureMapView>(R.id.mapView).postDelayed(object : Runnable {
                override fun run() {
                    // If the map or its camera target is missing, the chain stops here and first
                    // stays true.
                    if (aMap == null || aMap!!.cameraPosition == null || aMap!!.cameraPosition.target == null) return
                    // Both points are rounded to three decimals before comparison, so 39.90469 and
                    // 39.90451 both become 39.905 and count as equal.
                    val newLatLng = LatLng(round(location.latitude), round(location.longitude))
                    val oldLatLng = LatLng(
                        round(aMap!!.cameraPosition.target.latitude),
                        round(aMap!!.cameraPosition.target.longitude)
                    )
                    if (newLatLng == oldLatLng) {
                        first = false
                        changeMyLocation(location, mZoomLevelFromServer)
                    } else {
                        firstOnMyLocation(location)
                    }
                }
            }, 50)
        }
    }

    private fun changeMyLocation(location: Location) {
        changeMyLocation(location, mZoomLevel)
    }

    private fun changeMyLocation(location: Location, zoom: Float) {
        val destination = LatLng(location.latitude, location.longitude)
        val update = CameraUpdateFactory.newLatLngZoom(
            destination,
            zoom
        )
        aMap?.animateCamera(update)
        prevLatLng = destination
    }

    /**
     * BigDecimal(double) keeps the exact binary value, which is then rounded half-up to three
     * decimals. For example, 116.40749 becomes 116.407.
     */
    private fun round(origin: Double): Double {
        val value = BigDecimal(origin)
        return value.setScale(3, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    /**
     * Fetches grid regions with a GET request. On success it replaces every drawn polygon; on
     * error it only logs, so the old polygons stay.
     */
    fun getMapGrid() {
        val simpleRequest = SimpleRequest()
        simpleRequest.methods = "get"


        mDisposable.add(
            JDHttpRequest.request(
                mapActivity,
                "",
                simpleRequest,
                "/maintain/jd_hero/task/grid",
                TodoMapGridPointResponse::class.java,
                1,
                false,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>) {
                        @Suppress("UNCHECKED_CAST")
                        val list = response.bodysEntity as ArrayList<TodoMapGridPointResponse>
                        // Old polygons are removed before the new ones are drawn, so repeated
                        // refreshes do not stack regions.
                        for (polygon in regionPolygons) polygon.remove()
                        regionPolygons.clear()
                        for (temp in list) {
                            // Regions with fewer than two points are skipped.
                            if (temp.polygon_spot.size < 2) {
                                continue
                            }
                            val item = temp.polygon_spot
                            val points: ArrayList<LatLng> = ArrayList()
                            for (point in item) {
                                points.add(
                                    LatLng(
                                        point[1].toDouble(),
                                        point[0].toDouble()
                                    )
                                )
                            }
                            val rectOptions: PolygonOptions = PolygonOptions()
                            rectOptions.addAll(points)

                            // The stroke is 0.5 dp wide. The fill uses the same green as the
                            // stroke with a small alpha prefix, so the region shows as a faint
                            // tint.
                            rectOptions
                                .strokeWidth(
                                    TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        0.5f,
                                        mapActivity.resources.displayMetrics
                                    )
                                )
                                .strokeColor(Color.parseColor("#19CD82"))
                                .fillColor(Color.parseColor("#0C19CD82"))
                            // The !! throws if the map is null when the response arrives.
                            regionPolygons.add(aMap?.addPolygon(rectOptions)!!)
                        }
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity) {
                        Log.e("todo_map", "grid request failed")
                    }
                })
        )
    }

    /**
     * Builds the type list from the two flags; with both false an empty array is sent. On success
     * both heat layers are removed and redrawn, and on error the old layers stay.
     */
    fun getHeatMapData(fill: Boolean, popup: Boolean) {

        val tlist: ArrayList<String> = ArrayList<String>()

        if (fill) {
            tlist.add("2")
        }
        if (popup) {
            tlist.add("1")
        }

        mDisposable.add(
            ApiClient.getInstance().retrofit.create(ApiService::class.java)
                .getHeatMapData(tlist.toTypedArray())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val parseObject =
                        JSON.parseObject(response.data, TodoHeatMapResponse::class.java)
                    //先清空原热力图层
                    mFullHeatOverlay?.remove()
                    mLackHeatOverlay?.remove()
                    //满载热力图
                    var heatOptions = TileOverlayOptions()
                    var builder = HeatmapTileProvider.Builder()
                    val latlngs: ArrayList<LatLng?> = ArrayList<LatLng?>()
                    // Heat points arrive as [latitude, longitude], the opposite order from the
                    // grid points.
                    for (latlng in parseObject.full_latlngs) {
                        val lat = latlng[0].toDouble()
                        val lng = latlng[1].toDouble()
                        latlngs.add(LatLng(lat, lng))
                    }
                    // Both layers share the server's opacity and radius and differ only in their
                    // gradient colors.
                    builder.data(latlngs).gradient(
                        generateHeatGradient(parseObject.config)
                    )
                        .transparency(parseObject.config.opacity)
                        .radius(parseObject.config.radius)

                    heatOptions.tileProvider(builder.build())
                    mFullHeatOverlay = aMap?.addTileOverlay(heatOptions)

                    heatOptions = TileOverlayOptions()
                    builder = HeatmapTileProvider.Builder()
                    val lacklatlngs: ArrayList<LatLng?> = ArrayList<LatLng?>()
                    for (latlng in parseObject.lack_latlngs) {
                        val lat = latlng[0].toDouble()
                        val lng = latlng[1].toDouble()
                        lacklatlngs.add(LatLng(lat, lng))
                    }
                    builder.data(lacklatlngs).gradient(
                        generateHeatGradient(
                            parseObject.config,
                            false
                        )
                    )
                        .transparency(parseObject.config.opacity)
                        .radius(parseObject.config.radius)

                    heatOptions.tileProvider(builder.build())
                    mLackHeatOverlay = aMap?.addTileOverlay(heatOptions)

                }, { e ->
                    Log.e("todo_map", "heat map request failed", e)
                })
        )

    }


    /**
     * Spaces the gradient stops evenly so that the last one is 1.0. For example, four colors give
     * 0.25, 0.5, 0.75 and 1.0. An empty color list gives empty arrays, and a malformed color
     * string makes parseColor throw.
     */
    private fun generateHeatGradient(
        configBean: TodoHeatMapResponse.ConfigBean,
        isFull: Boolean = true
    ): Gradient {
        val colorStr: ArrayList<String> = ArrayList<String>()
        if (isFull) colorStr.addAll(configBean.full_colors)
        else colorStr.addAll(configBean.lack_colors)

        //定义渐变颜色
        val colors = IntArray(colorStr.size)
        //定义渐变颜色位置信息，取值范围0-1.0
        val startPoints = FloatArray(colorStr.size)

        for (i in 0 until colorStr.size) {
            startPoints[i] = (i + 1) * 1.0f / colorStr.size
        }
        colorStr.forEachIndexed { index, item ->
            colors[index] = Color.parseColor(item)
        }

        //将颜色和颜色的插值起始点，封装成HeatmapTileProvider中的Gradient类
        return Gradient(colors, startPoints)
    }

    /**
     * Requests the devices of one store batch. On success it fills the store view and then plans a
     * walking route to the selected store; on error it only logs, so no route is drawn.
     */
    internal fun getStoreDetail(storeId: String, batchId: String) {
        val simpleRequest = MapDeviceReq(storeId, batchId)


        mDisposable.add(
            JDHttpRequest.request(
                mapActivity, "",
                simpleRequest,
                "/maintain/jd_hero/task/getStoreDevice",
                TodoStoreDeviceResp::class.java,
                0,
                true,
                object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(result: BaseResponseEntity<*>) {
                        val response = result.bodyEntity as TodoStoreDeviceResp
                        mapActivity.findViewById<BusinessView>(R.id.view_store).setDeviceInfo(response)
                        clickBusinessBean?.let {
                            calcWalkPath(it.location.latitude, it.location.longitude)
                        }

                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity) {
                        Log.e("todo_map", "map request detail failed")
                    }

                })
        )

    }

    /**
     * Blocks on Glide's submit().get(), so it must be called off the main thread. It draws up to
     * four optional badges onto a mutable copy of the base icon, writes the count at the center,
     * and scales the result. Any exception leads to the null return below.
     */
    internal fun drawStoreIcon(storeIcon: TodoStoreLocationResponse.StoreIcon, clicked: Boolean = false): BitmapDescriptor? {
        try {
            val src = Glide.with(mapActivity).asBitmap().load(storeIcon.icon).submit().get()

            if (src != null) {
                var alert: Bitmap? = null
                var needle: Bitmap? = null
                var douzi: Bitmap? = null
                var leiguan: Bitmap? = null

                val bmpBase = src.copy(Bitmap.Config.ARGB_8888, true)
                if (storeIcon.icon_lu.isNullOrEmpty().not()) {
                    alert = Glide.with(mapActivity).asBitmap().load(storeIcon.icon_lu).submit().get()
                }

                if (storeIcon.icon_ld.isNullOrEmpty().not()) {
                    needle = Glide.with(mapActivity).asBitmap().load(storeIcon.icon_ld).submit().get()
                }

                if (storeIcon.icon_ru.isNullOrEmpty().not()) {
                    douzi = Glide.with(mapActivity).asBitmap().load(storeIcon.icon_ru).submit().get()
                }

                if (storeIcon.icon_rd.isNullOrEmpty().not()) {
                    leiguan = Glide.with(mapActivity).asBitmap().load(storeIcon.icon_rd).submit().get()
                }


                //合并图标
                val canvas = Canvas(bmpBase)
                val paint =
                    Paint(Paint.ANTI_ALIAS_FLAG)

                if (alert != null) {
                    // The top-left badge is offset by a tenth of its width and a fifth of its
                    // height. For example, a 40x40 badge is drawn at (4, 8).
                    canvas.drawBitmap(alert, alert.width * 0.1f, alert.height * 0.2f, paint)
                }
                if (needle != null) {
                    // Bottom badges sit at canvas height minus 1.8 times their own height. With a
                    // 120 px canvas and a 40 px badge, y is 48.
                    canvas.drawBitmap(needle, needle.width * 0.1f, canvas.height - needle.height * 1.8f, paint)
                }

                if (douzi != null) {
                    // Right badges sit at canvas width minus 1.1 times their width. With a 120 px
                    // canvas and a 40 px badge, x is 76.
                    canvas.drawBitmap(
                        douzi, canvas.width - douzi.width * 1.1f, douzi.height * 0.2f, paint
                    )
                }

                if (leiguan != null) {
                    canvas.drawBitmap(
                        leiguan, canvas.width - leiguan.width * 1.1f, canvas.height - leiguan.height * 1.8f, paint
                    )
                }

                val beccari = TextPaint(Paint.ANTI_ALIAS_FLAG)
                beccari.color = Color.WHITE
                beccari.textSize = dp2Px(16f)
                beccari.textAlign = Paint.Align.CENTER

                // With centered alignment, x is the midpoint. y is the text baseline, so the
                // number sits slightly above the vertical center.
                canvas.drawText(storeIcon.num, canvas.width * 0.5f, canvas.height * 0.5f, beccari)

                // Scales relative to a 1080-pixel-wide screen. For a 200 px icon on a 720 px
                // screen, the normal size is 200 × 0.65 × 0.667, about 86 px, and the clicked size
                // is about 122 px.
                val scale = DensityUtils.getWidth() / 1080f

                if(clicked){
                    return BitmapDescriptorFactory.fromBitmap(
                        Bitmap.createScaledBitmap(
                            bmpBase, (src.width * 0.92f * scale).toInt(), (src.height * 0.92f * scale).toInt(), false
                        )
                    )
                }

                return BitmapDescriptorFactory.fromBitmap(
                    Bitmap.createScaledBitmap(
                        bmpBase, (src.width * 0.65f * scale).toInt(), (src.height * 0.65f * scale).toInt(), false
                    )
                )

            }

        } catch (e: Exception) {

        }
        // Reached when the base image is null or when any load or draw throws, since the exception
        // is swallowed.
        return null
    }


    /**
     * Stores must be appended before the selection refresh, so that findOverlapStores sees the new
     * page. The marker work is launched on the main scope and runs after this method returns.
     */
    fun notifyDataChanged(mapResp: TodoStoreLocationResponse) {
        mStoreList.addAll(mapResp.list)
        //更新地图缩放级别
        mZoomLevelFromServer = mapResp.zoom_level
        // Resets the user's zoom, so the location button uses the server zoom until the next
        // onMapStable.
        mZoomLevel = mZoomLevelFromServer

        if (mapResp.overlap_range > 0) {
            mOverlapRange = mapResp.overlap_range
        }

        //移动到我的位置
        aMap?.run {
            // Inside aMap.run, myLocation resolves to the map's own Location rather than this
            // holder's LatLng property, which is why it can be passed to changeMyLocation.
            myLocation?.run {
                changeMyLocation(this, mZoomLevelFromServer)
            }
        }

        //设置可执行网点导航最大距离
        mNavigationDistance = mapResp.navigation_distance

        // Looks the selected store up by store_id in the new page only. If it is absent, the
        // selection is left untouched here.
        if (clickBusinessBean != null && currentMarker != null) {
            val filterList =
                mapResp.list.filter { it.store_id == clickBusinessBean!!.store_id }
            if (filterList.isNotEmpty()) {
                val tempStore = filterList[0]
                clickBusinessBean = tempStore
                currentMarker!!.`object` = clickBusinessBean
                val itemStores: java.util.ArrayList<TodoStoreLocationResponse.ListBean> =
                    findOverlapStores(clickBusinessBean!!)
                // A lone store gets its detail view, a detail request and then a route.
                // Overlapping stores get the list view, with no detail request.
                if (itemStores.size < 2) {
                    mapActivity.findViewById<BusinessView>(R.id.view_store)
                        .setData(clickBusinessBean!!)
                    getStoreDetail(clickBusinessBean!!.store_id, clickBusinessBean!!.batch_id)
                } else
                    mapActivity.findViewById<BusinessView>(R.id.view_store).setDataList(itemStores)

                coroutineScope.launch {
                    refreshClickedMarker(currentMarker!!, this@TodoMapHolder ,mapResp)
                }
            }
        }


        coroutineScope.launch {
            updateStoreMarkers(this@TodoMapHolder, mapResp)
        }

    }

    /**
     * Returns the given store first, followed by every other loaded store within mOverlapRange
     * metres. A size below 2 therefore means it has no neighbours. Entries sharing the given
     * store_id are skipped.
     */
    internal fun findOverlapStores(bean: TodoStoreLocationResponse.ListBean): java.util.ArrayList<TodoStoreLocationResponse.ListBean> {
        val res = java.util.ArrayList<TodoStoreLocationResponse.ListBean>()
        res.add(bean)
        val latLng: LatLng = LatLng(bean.location.latitude, bean.location.longitude)

        for (item in mStoreList) {
            if ((bean.store_id == item.store_id)) {
                continue
            }
            val itemLatLng: LatLng = LatLng(item.location.latitude, item.location.longitude)
            //网点距离小于指定范围，则视为重叠。从服务端拿到限定值（默认5米）
            if ((AMapUtils.calculateLineDistance(latLng, itemLatLng) <= mOverlapRange)) {
                res.add(item)
            }
        }
        return res
    }



    /**
     * Built at construction with this holder, so it is ready when initPages registers it on the
     * map.
     */
    private val onMarkerClickListener: AMap.OnMarkerClickListener = MarkerClickListener(this)

    /**
     * checkClickedMarkerState also calls this listener directly, passing null.
     */
    var onMapClickListener: AMap.OnMapClickListener = MapClickListener(this)

    /**
     * Must be called first: it binds the activity and passes the saved state to the map view's
     * onCreate.
     */
    fun create(context: TodoMapActivity, savedInstance: Bundle?) {
        this.mapActivity = context
        mapActivity.findViewById<TextureMapView>(R.id.mapView).onCreate(savedInstance)
    }

    fun onResume() {
        val mapView: TextureMapView? = mapActivity.findViewById<TextureMapView>(R.id.mapView)
        mapView?.onResume()
    }

    fun onPause() {
        val mapView: TextureMapView? = mapActivity.findViewById<TextureMapView>(R.id.mapView)
        mapView?.onPause()
    }

    /**
     * Destroys the map view and disposes all pending requests, so their callbacks no longer run.
     */
    fun onDestroy() {
        val mapView: TextureMapView? = mapActivity.findViewById<TextureMapView>(R.id.mapView)
        mapView?.onDestroy()

        if (!mDisposable.isDisposed) {
            mDisposable.dispose()
        }
    }

    companion object {
        const val DISTANCE_CALC_WALK = 4000f
        fun newInstance(): TodoMapHolder {
            return TodoMapHolder()
        }
    }

    /**
     * If the selected store is no longer among the given ids, the selection is dismissed by
     * simulating a map tap with a null point.
     */
    fun checkClickedMarkerState(idList: List<String>) {
        clickBusinessBean?.let {
            if (idList.filter { item -> it.store_id == item }.isEmpty()) {
                onMapClickListener.onMapClick(null)
            }
        }
    }


    /**
     * Empties the store list and removes every displayed marker except the one whose object equals
     * the selected store.
     */
    fun clear() {
        mStoreList.clear()
        mDisplayMakerList.forEach {
            if (it.`object` != clickBusinessBean) {
                it.destroy()
                it.remove()
            }
        }
    }

    /**
     * Removes markers whose store_id is missing from idList. Markers holding any other kind of
     * object are kept.
     */
    fun destroyRemovedMarker(idList: List<String>) {
        mDisplayMakerList.forEach {

            if (it.`object` is TodoStoreLocationResponse.ListBean) {
                val currentBean = it.`object` as TodoStoreLocationResponse.ListBean
                if (!idList.contains(currentBean.store_id)) {
                    it.destroy()
                    it.remove()
                }
            }
        }
    }
}
