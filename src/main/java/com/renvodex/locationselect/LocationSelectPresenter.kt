/*
 * Drives a map location-picking screen. start() reads launch parameters from the activity intent
 * into a JsBridgeParameter, wires reverse geocoding that records the current city, requests search
 * types and starts the view. Location updates feed that geocoder, and the recorded city name then
 * goes into keyword searches and nearby-position queries. Those queries page through results with
 * counters that advance on every call, and late callbacks from superseded requests are dropped. A
 * chosen result leaves as a local "choose_location" broadcast.
 */
package com.renvodex.locationselect

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.support.v4.content.LocalBroadcastManager
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.amap.api.maps.AMap
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.garrarix.baselib.UserLocation

class LocationSelectPresenter(
    val activity: Activity,
    val view: LocationSelectConstraint.View,
    val repository: LocationSelectRepository
) : LocationSelectConstraint.Presenter {

    /**
     * Read once at construction. When it is null, or has no location fix yet, querySearchLocation
     * falls back to the UserLocation coordinates.
     */
    private val aMap: AMap? = view.getAMap()

    var geocodeSearch: GeocodeSearch? = null
    /**
     * Shared by getPositionsByLocation and getHumanList, so mixing the two without resetPage
     * advances one common page counter.
     */
    var positionPageNum = 1
    var searchPositionPageNum = 1
    var currentSearchKey: String = ""
    var jsParam: JsBridgeParameter? = null
    var currentCityName: String? = null
    var currentPositionRequestId = 0   //正在的位置请求id
    override fun start() {
        geocodeSearch = GeocodeSearch(activity)
        geocodeSearch?.setOnGeocodeSearchListener(object :
            GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                // Only code 1000 updates the city. Any other code keeps the previous name, which
                // stays null until the first success.
                if (rCode == 1000) {
                    currentCityName = result?.regeocodeAddress?.city
                }
            }

            override fun onGeocodeSearched(geocodeResult: GeocodeResult?, resultID: Int) {

            }
        })
        // Without extras, jsParam stays null, and the queries fall back to type 1 and empty types
        // and business type.
        activity.intent?.extras?.let {
            val latitude = it.getString("latitude")?.toDoubleOrNull()
            val longitude = it.getString("longitude")?.toDoubleOrNull()
            val scale = it.getString("scale")?.toFloatOrNull()
            val query: String? = it.getString("query")
            val type = it.getString("type")?.toIntOrNull()
            val title = it.getString("title")
            val types = it.getString("types")
            var notNeedCheckClaim = ""
            var business_type = ""
            var show_manu_button = ""
            var jsButtons: JSONArray? = null
            var from :String =""
            // When parsing gives null, the empty-string defaults and null buttons stay in place.
            val jsobj = JSON.parseObject(query)
            if (jsobj != null) {

                jsobj.getString("notNeedCheckClaim")?.let {
                    notNeedCheckClaim = it
                }
                jsobj.getString("business_type")?.let {
                    business_type = it
                }
                jsobj.getString("show_manu_button")?.let {
                    show_manu_button = it
                }
                jsobj.getJSONArray("bottom_buttons")?.let {
                    jsButtons = it
                }
                jsobj.getString("from")?.let {
                    from = it
                }

            }
            // Any bottom_buttons array overrides show_manu_button to "0", whatever the query said.
            if (jsButtons != null) {
                show_manu_button = "0"
            }

            // The "scale" extra is stored as zoom.
            jsParam = JsBridgeParameter(latitude, longitude, scale, query, type, title, types, notNeedCheckClaim, business_type, show_manu_button, jsButtons,from)

        }
        repository.getMapSearchTypes()
        view.start()
    }

    override fun querySearchLocation(
        key: String?,
        resetPage: Boolean,
        callback: (positionData: List<LocationSelectPositionItem>) -> Unit
    ) {
        // A null or empty key sends no request, and the callback is never called.
        if (!key.isNullOrEmpty()) {
            currentSearchKey = key
            if (resetPage) searchPositionPageNum = 1
            // Sends the reverse-geocoded city name, or an empty string before any geocode has
            // succeeded.
            val cityCode = currentCityName ?: ""
            val latitude = aMap?.myLocation?.latitude ?: UserLocation.getInstance().latitude
            val longitude = aMap?.myLocation?.longitude ?: UserLocation.getInstance().longitude
            // Post-increment means a reset call asks for page 1 and leaves the counter at 2, so
            // the next call without reset asks for page 2.
            repository.querySearchKeyLocation(
                key,
                cityCode,
                LatLonPoint(latitude, longitude),
                searchPositionPageNum++
            ) {
                // Only the latest key's results are delivered. If "ca" is typed and then "caf",
                // the late "ca" response is discarded.
                if (key == currentSearchKey) {
                    Log.d("lx", "on callback key=$key")
                    callback(it.orEmpty().filterNotNull())
                }

            }
        }
    }


    override fun onMyLocationChange(location: Location?) {
        if (location != null) {
            val latLonPoint = LatLonPoint(location.latitude, location.longitude)
            // The result arrives asynchronously in onRegeocodeSearched from start(), which updates
            // currentCityName.
            val regeocodeQuery = RegeocodeQuery(latLonPoint, 500.toFloat(), GeocodeSearch.AMAP)
            geocodeSearch?.getFromLocationAsyn(regeocodeQuery)
        }
    }

    //id 相减  保留 第一个item，跟第一个item相同的id 通通删掉
    override fun getPositionsByLocation(
        latitude: Double,
        longitude: Double,
        resetPage: Boolean,
        keyword: String?,
        clickPosition: LocationSelectPositionItem?,
        callback: (positionData: List<LocationSelectPositionItem?>?) -> Unit
    ) {
        // Each call claims a fresh random id. The callback below compares its captured copy, so
        // only the most recent request's response reaches the caller.
        currentPositionRequestId = (0..Int.MAX_VALUE).random()
        val tmpId = currentPositionRequestId
        Log.d("lx","tmpId=$tmpId")
        if (resetPage) {
            positionPageNum = 1
        }
        val type = jsParam?.type ?: 1
        repository.getPositionData(
            type,
            latitude,
            longitude,
            keyword,
            positionPageNum++,
            currentCityName = currentCityName ?: "",
            types = jsParam?.types ?: "",
            businessType = jsParam?.business_type ?: ""
        ) { data ->

            //这个判断是因为网络访问用异步模式
            if (tmpId==currentPositionRequestId){
                Log.d("lx","on callback tmpId=$tmpId")
                // With a keyword, the first hit is kept and the method calls itself without a
                // keyword, passing that hit as clickPosition. That second request takes a new id
                // and the next page number, or page 1 again if resetPage is set.
                if (!keyword.isNullOrEmpty()) {
                    val firstItem = if (!data.isNullOrEmpty()) {
                        data[0]
                    }else {
                        null
                    }

                    getPositionsByLocation(
                        latitude,
                        longitude,
                        resetPage,
                        clickPosition = firstItem,
                        callback = { moreData ->
                            if (firstItem == null) {
                                callback(moreData)
                            } else {
                                // Drops every entry sharing the first hit's id and puts the hit at
                                // index 0. For example, hit id 7 with nearby ids [3, 7, 9] gives
                                // [7, 3, 9].
                                val dataResult = moreData.orEmpty().filter {
                                    firstItem.id != it?.id
                                } as MutableList<LocationSelectPositionItem?>
                                dataResult.add(0, firstItem)
                                callback(dataResult)
                            }
                        }
                    )
                } else if (clickPosition != null) {
                    // Same de-duplication as above, with the clicked item forced to the top of the
                    // nearby list.
                    val dataResult = data.orEmpty().filter {
                        clickPosition.id != it?.id
                    } as MutableList<LocationSelectPositionItem?>
                    // apply changes the caller's item object itself, so enableSelect stays "1" on
                    // it after this call.
                    val tmp = clickPosition.apply {
                        if (jsParam?.type != 1) {
                            enableSelect = "1"
                        }
                    }
                    dataResult.add(0, tmp)

                    callback(dataResult)
                } else {

                    callback(data)
                }
            }


        }
    }

    override fun getHumanList(
        latitude: Double,
        longitude: Double,
        resetPage: Boolean,
        keyword: String?,
        isShowLoading: Boolean,
        callback: (positionData: List<LocationSelectPositionItem>?) -> Unit
    ) {
        // This query has no request-id check, so every response is delivered, with null entries
        // removed.
        if (resetPage) positionPageNum = 1
        val type = jsParam?.type ?: 1
        repository.getHumanPositionData(
            type,
            latitude,
            longitude,
            keyword,
            positionPageNum++,
            currentCityName = currentCityName ?: "",
            types = jsParam?.types ?: "",
            businessType = jsParam?.business_type ?: "",
            isShowLoading = isShowLoading
        ) { data ->
            callback(data?.filterNotNull())
        }
    }

    override fun getJsBridgeParams(): JsBridgeParameter? {
        return jsParam
    }

    override fun onJsCallback(code: Int, item: LocationSelectPositionItem?) {
        // The item is sent as its originalJson string, and a null item sends a null extra. Only
        // receivers registered with LocalBroadcastManager in this process get it.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("choose_location").apply {
            putExtra("code", code)
            putExtra("item_json", item?.originalJson)
        })
    }


    /**
     * Same broadcast as above, but the caller provides the JSON text directly.
     */
    override fun onJsCallback(code: Int, item: String) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("choose_location").apply {
            putExtra("code", code)
            putExtra("item_json", item)
        })
    }


    /**
     * Built once in start() from the intent extras. notNeedCheckClaim, business_type and
     * show_manu_button are never null; they default to empty strings.
     */
    data class JsBridgeParameter(
        val latitude: Double?,
        val longitude: Double?,
        val zoom: Float?,
        val query: String?,
        val type: Int?,
        val title: String?,
        val types: String?,
        val notNeedCheckClaim: String,
        val business_type: String,
        val show_manu_button: String,
        val bottomButtons: JSONArray?,
        val from: String?                 //标记来源
    )

}
