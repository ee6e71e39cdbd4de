/*
 * Shows how long it takes to walk, drive, take the bus and ride between a start point and a store
 * on an AMap map, and draws the walking route. setToPoint stores the two points, fills the two
 * route labels for the current direction, and starts four asynchronous searches on one RouteSearch
 * whose listener is this view. Each search callback writes the first path's duration into its own
 * TextView, or "暂无" when there is no usable result. The walk callback also saves the walking
 * distance in mDis, rebuilds the route overlay, removes foreign markers through clearMap, and
 * opens the info window on the store marker. That window is built by this view acting as the map's
 * InfoWindowAdapter. isMoveLocation lives in the companion, so all instances share it.
 */
package com.syvinia.view.store

import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusPath
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.Path
import com.amap.api.services.route.RidePath
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkPath
import com.amap.api.services.route.WalkRouteResult
import com.renvodex.R
import com.renvodex.overlay.WalkRouteOverlay
import com.garrarix.baselib.manager.ActivityStackHelper
import com.garrarix.baselib.navigation.NavigateChain
import com.garrarix.baselib.view.SimpleCornerTextView
import com.syvinia.utils.MapUtil

/**
 * A constructor must run init before setToPoint: init creates the RouteSearch, and without it
 * every search call is skipped by its null check.
 */
class StoreMapRouteView : ConstraintLayout, RouteSearch.OnRouteSearchListener, AMap.InfoWindowAdapter {

    private val TAG: String = "StoreMapRouteView"
    /**
     * Set only by the first setToPoint call that passes a map. After that, any map passed in is
     * ignored.
     */
    private var aMap: AMap? = null
    private var routeSearch: RouteSearch? = null
    private var fromAndTo: RouteSearch.FromAndTo? = null
    /**
     * Passed as given into the route queries, null included, and read again when the direction is
     * swapped.
     */
    private var fromPoint: LatLonPoint? = null//起点
    private var mShopLocation: LatLng? = null
    private var mStoreName: String? = null
    private var mStoreId: String? = null
    private var locationCity: String? = null

    private var walkRouteOverlay: WalkRouteOverlay? = null
    /**
     * Reset to 0.0 before each round of searches. The walk callback draws the overlay only while
     * this is below 5, and setShopMapLineTime compares it against its per-mode limits.
     */
    private var distanceLine: Double = 0.0
    /**
     * Supplied by setToMyLocation and run after the walking route has been drawn and the distance
     * window opened.
     */
    private var walkRouteCallback: (() -> (Unit))? = null
    /**
     * True sends the query from the start point to the store. The swap button and reset change it,
     * and setToPoint reads it to order both the labels and FromAndTo.
     */
    private var isFromMeToShop = true
    /**
     * Holds whichever start label setToPoint last chose. The navigation button compares against it
     * to decide whether to pass the moved start point.
     */
    private var startTxt = ""
    var infoWindow: View? = null
    /**
     * Whole-number walking distance from the first walk path. render formats it, and it stays 0
     * until the first walk result arrives.
     */
    var mDis = 0
    /**
     * The marker whose snippet equals mStoreId, as found by the latest clearMap.
     */
    var currentMaker: Marker? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    fun init() {
        LayoutInflater.from(context).inflate(R.layout.view_store_map_route, this)
        findViewById<SimpleCornerTextView>(R.id.tv_use_other_map)?.setOnClickListener(object : OnClickListener{
            override fun onClick(v: View?) {
                val act = ActivityStackHelper.top<android.app.Activity>()
                // With a moved start, the dialog gets both endpoints labelled "光标位置". Otherwise it
                // gets only the store as destination.
                if ("光标位置" == startTxt) {
                    NavigateChain.showNavDlg("${fromPoint?.latitude}", "${fromPoint?.longitude}", "光标位置", "${mShopLocation?.latitude}", "${mShopLocation?.longitude}", mStoreName, act, null)
                } else {
                    NavigateChain.showNavDlg("${mShopLocation?.latitude}", "${mShopLocation?.longitude}", mStoreName, act)
                }
            }

        })
        findViewById<ImageButton>(R.id.ibt_change)?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Flips the direction, then reruns every search with the stored points, which
                // redraws the labels and overlay in the new order.
                isFromMeToShop = !isFromMeToShop
                setToPoint(fromPoint, mShopLocation, mStoreName, mStoreId, aMap)
            }
        })
        routeSearch = RouteSearch(context)
        routeSearch!!.setRouteSearchListener(this)
    }

    fun setBackListener(l: OnClickListener?) {
        findViewById<ImageButton>(R.id.ibt_close_line)?.setOnClickListener(l)
    }

    /**
     * The click listener goes to the locate text. The function is kept and only runs after a
     * walking route is drawn.
     */
    fun setToMyLocation(l: OnClickListener?, function: () -> Unit) {
        walkRouteCallback = function
        findViewById<TextView>(R.id.tvLocate)?.setOnClickListener(l)
    }

    /**
     * Hides the distance window, removes the overlay, restores the start-to-store direction and
     * clears both labels. isMoveLocation is left unchanged.
     */
    fun reset() {
        hideDistancePop()
        walkRouteOverlay?.removeFromMap()
        isFromMeToShop = true
        findViewById<TextView>(R.id.tv_line_top_input)?.text = ""
        findViewById<TextView>(R.id.tv_line_bottom_input)?.text = ""
    }

    fun setLocationCity(city: String?) {
        locationCity = city
    }

    //默认从我的位置到商户位置
    fun setToPoint(fromLocation: LatLonPoint?, shopLocation: LatLng?, storeName: String?, storeId: String?, map: AMap?) {
        visibility = View.VISIBLE
        fromPoint = fromLocation
        mShopLocation = shopLocation
         // shopLocation must be non-null, because !! throws otherwise. fromLocation may be null.
         var toPoint = LatLonPoint(shopLocation!!.latitude,shopLocation.longitude)

        mStoreName = storeName
        mStoreId = storeId
        if (aMap == null) {
            aMap = map
            aMap?.setInfoWindowAdapter(this)
        }
        if (walkRouteOverlay != null) {
            walkRouteOverlay!!.removeFromMap()
        }

        // Chosen from the shared companion flag, so a moved start on any instance changes this
        // label.
        startTxt = if (isMoveLocation) "光标位置" else "我的位置"
        //如果起点为当前位置
        if (isFromMeToShop) {
            findViewById<TextView>(R.id.tv_line_top_input)?.text = startTxt
            findViewById<TextView>(R.id.tv_line_bottom_input)?.text = storeName
        } else {
            findViewById<TextView>(R.id.tv_line_top_input)?.text = storeName
            findViewById<TextView>(R.id.tv_line_bottom_input)?.text = startTxt
        }

        // Example: with isFromMeToShop false, the store becomes the origin and fromPoint the
        // target, matching the swapped labels above.
        fromAndTo = if (isFromMeToShop) {
            RouteSearch.FromAndTo(fromPoint, toPoint)
        } else {
            RouteSearch.FromAndTo(toPoint, fromPoint)
        }

        distanceLine = 0.0
        //查询步行路线
        val walkQuery = RouteSearch.WalkRouteQuery(fromAndTo, 0)
        if (routeSearch != null) {
            routeSearch!!.calculateWalkRouteAsyn(walkQuery)
        }
        // 驾车
        val driveRouteQuery = RouteSearch.DriveRouteQuery(
            fromAndTo,
            0,
            null,
            null,
            ""
        )
        if (routeSearch != null) {
            routeSearch!!.calculateDriveRouteAsyn(driveRouteQuery)
        }
        // 公交
        val busQuery =
            RouteSearch.BusRouteQuery(
                fromAndTo,
                0,
                locationCity,
                0
            )
        if (routeSearch != null) {
            routeSearch!!.calculateBusRouteAsyn(busQuery)
        }
        //骑行
        val query = RouteSearch.RideRouteQuery(fromAndTo)
        if (routeSearch != null) {
            routeSearch!!.calculateRideRouteAsyn(query)
        }
    }

    /**
     * Shows the result only when errorCode is 1000, the result is non-null and there is at least
     * one path. Every other case shows "暂无".
     */
    override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {
        if (errorCode == 1000) {
            if (result != null) {
                if (result.paths.isNotEmpty()) {
                    if (result.paths.size > 0) {
                        // Only the first path is used, and its duration in seconds is formatted by
                        // MapUtil.getFriendlyTime.
                        val busPathItem = result.paths[0]!!
                        val duration: Int = busPathItem.duration.toInt()//秒

                        val time = MapUtil.getFriendlyTime(duration)
                        findViewById<TextView>(R.id.tv_shop_map_line_bus)?.text = time
                    }
                } else {
                    findViewById<TextView>(R.id.tv_shop_map_line_bus)?.text = "暂无"
                }
            } else {
                findViewById<TextView>(R.id.tv_shop_map_line_bus)?.text = "暂无"
            }
        } else {
            findViewById<TextView>(R.id.tv_shop_map_line_bus)?.text = "暂无"
        }
    }

    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
        if (errorCode == 1000) {
            if (result != null) {
                if (result.paths.isNotEmpty()) {
                    if (result.paths.size > 0) {
                        val brivePath = result.paths[0]!!
                        val duration: Int = brivePath.duration.toInt()//秒

                        val time = MapUtil.getFriendlyTime(duration)
                        findViewById<TextView>(R.id.tv_shop_map_line_car)?.text = time
                    }
                } else {
                    findViewById<TextView>(R.id.tv_shop_map_line_car)?.text = "暂无"
                }
            } else {
                findViewById<TextView>(R.id.tv_shop_map_line_car)?.text = "暂无"
            }
        } else {
            findViewById<TextView>(R.id.tv_shop_map_line_car)?.text = "暂无"
        }
    }

    /**
     * Same success checks as the other callbacks. When they pass, this also drives the drawing
     * steps below.
     */
    override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {
        if (errorCode == 1000) {
            if (result != null) {
                if (result.paths.isNotEmpty()) {
                    if (result.paths.size > 0) {
                        val walkPath = result.paths[0]!!
                        val walkRouteDistance = walkPath.distance.toInt()
                        mDis = walkRouteDistance
                        val dur = walkPath.duration.toInt()
                        val time = MapUtil.getFriendlyTime(dur)
                        findViewById<TextView>(R.id.tv_shop_map_line_walk)?.text = time
                        if (distanceLine < 5) {
                            walkRouteOverlay?.removeFromMap()
                            // Built on the top activity from ActivityStackHelper, using the start
                            // and target positions the search returned.
                            walkRouteOverlay = WalkRouteOverlay(
                                ActivityStackHelper.top(), aMap, walkPath,
                                result.startPos,
                                result.targetPos
                            )
                            walkRouteOverlay?.zoomToSpan1(isFromMeToShop)
                            walkRouteOverlay?.setColor(Color.parseColor("#15C782"))
                            // clearMap must run before showDistancePop, because it locates
                            // currentMaker. The overlay is then removed and added again so it is
                            // drawn after the marker cleanup.
                            clearMap()
                            walkRouteOverlay?.removeFromMap()
                            walkRouteOverlay?.addToMap()
                            showDistancePop()
                            walkRouteCallback?.invoke()
                        }
                    }
                } else {
                    findViewById<TextView>(R.id.tv_shop_map_line_walk)?.text = "暂无"
                }
            } else {
                findViewById<TextView>(R.id.tv_shop_map_line_walk)?.text = "暂无"
            }
        } else {
            findViewById<TextView>(R.id.tv_shop_map_line_walk)?.text = "暂无"
        }
    }

    /**
     * Keeps markers whose snippet is mStoreId or "-1" and removes all others. Example: with
     * mStoreId "42", a marker with snippet "42" is kept and becomes currentMaker, "-1" is kept,
     * and "7" is removed. A null or empty list returns early and leaves currentMaker as it was.
     */
    private fun clearMap() {
        val markerList = aMap?.mapScreenMarkers
        Log.i(TAG, "clearMap=数量为=" + markerList?.size)
        if (markerList == null || markerList.isEmpty()) {
            return
        }
        markerList.forEach {
            if (it.snippet == mStoreId || it.snippet == "-1") {
                if (it.snippet == mStoreId) {
                    currentMaker = it
                }
            } else {
                it.remove()
            }
        }
    }

    override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {
        if (errorCode == 1000) {
            if (result != null) {
                if (result.paths.isNotEmpty()) {
                    if (result.paths.size > 0) {
                        val ridePathItem = result.paths[0]!!
                        val duration: Int = ridePathItem.duration.toInt()//秒

                        val time = MapUtil.getFriendlyTime(duration)
                        Log.i(TAG, "骑车规划时间为：$time")
                        findViewById<TextView>(R.id.tv_shop_map_line_bike)?.text = time
                    }
                } else {
                    findViewById<TextView>(R.id.tv_shop_map_line_bike)?.text = "暂无"
                }
            } else {
                findViewById<TextView>(R.id.tv_shop_map_line_bike)?.text = "暂无"
            }
        } else {
            findViewById<TextView>(R.id.tv_shop_map_line_bike)?.text = "暂无"
        }
    }

    /**
     * Only overwrites the text when distanceLine passes the limit for that path type. Otherwise
     * the duration already shown stays.
     */
    private fun setShopMapLineTime(path: Path, textView: TextView?) {
        if (path is RidePath) {
            if (distanceLine > 20) {
                textView?.text = "不建议"
            }
        } else if (path is WalkPath) {
            if (distanceLine > 10) {
                textView?.text = "不建议"
            }
        } else if (path is BusPath) {
            // Bus is flagged both far and near: 0.3 or 60 gives "不建议", while 10 keeps the time.
            if (distanceLine > 50 || distanceLine < 0.5) {
                textView?.text = "不建议"
            }
        }
    }

    /**
     * isMoveLocation is set before the search starts, so the first move already labels the start
     * "光标位置" and the navigation button sends the moved start point.
     */
    fun changeFromToPoint(userNowLatLng: LatLng?) {
        userNowLatLng?.apply {
            fromPoint = LatLonPoint(latitude,longitude)
            isMoveLocation = true
            setToPoint(fromPoint, mShopLocation, mStoreName, mStoreId, aMap)
        }

    }

    /**
     * A single flag for the whole process. Once changeFromToPoint sets it, every later setToPoint
     * on any instance labels the start "光标位置".
     */
    companion object{
        var isMoveLocation = false
    }
    /**
     * Inflates a new layout on every call, so the text always comes from the latest mDis.
     */
    override fun getInfoWindow(marker: Marker?): View? {
        infoWindow = LayoutInflater.from(context).inflate(R.layout.view_map_distance_info, null)
        render() //自定义infowinfow界面
        return infoWindow
    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    override fun getInfoContents(marker: Marker?): View? {
        infoWindow = LayoutInflater.from(context).inflate(R.layout.view_map_distance_info, null)
        render() //自定义infowinfow界面
        return infoWindow
    }

    /**
     * 自定义infowinfow窗口
     */
    fun render() {
        // Formats mDis through MapUtil.getFriendlyLength and writes it after "距离" into the window
        // that was just inflated.
        val distance = MapUtil.getFriendlyLength(mDis)
        infoWindow?.findViewById<TextView>(R.id.disTitle)?.setText("距离${distance}")
    }

    /**
     * Restores the title and snippet to the current store, then enables and opens its window.
     * Nothing happens when clearMap found no store marker.
     */
    private fun showDistancePop() {
        currentMaker?.title = mStoreName
        currentMaker?.snippet = mStoreId
        currentMaker?.isInfoWindowEnable = true
        currentMaker?.showInfoWindow()
    }

    private fun hideDistancePop() {
       currentMaker?.hideInfoWindow()
    }

}
