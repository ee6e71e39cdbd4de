/*
 * Fetches lists of selectable locations, either from the app's backend or from AMap POI search,
 * and turns each hit into a LocationSelectPositionItem handed to a callback. getPositionData and
 * getHumanPositionData use a type flag to choose between backend requests and a nearby AMap
 * search, while querySearchKeyLocation runs a keyword AMap search. The only shared state is
 * poiType. getMapSearchTypes fills it asynchronously and querySearchKeyLocation reads it as its
 * POI category, so the types call must have succeeded first for keyword searches to be filtered.
 * Results arrive asynchronously: a null list means a failed request or search, and in the backend
 * paths a null entry marks a row that could not be converted.
 */
package com.renvodex.locationselect

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.garrarix.baselib.entity.BaseRequest
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.GetHumanLocationReq
import com.garrarix.baselib.entity.GetLocationReq
import com.garrarix.baselib.entity.GetLocationRes
import com.garrarix.baselib.network.JDHttpRequest

class LocationSelectRepository internal constructor(val context: Context) {

    /**
     * Category filter for keyword searches. It stays null until getMapSearchTypes succeeds, and an
     * error leaves the previous value in place.
     */
    private var poiType: String? = null

    fun getMapSearchTypes() {
        // The request object is built but not sent; the call goes out without a request body.
        BaseRequest().apply {
            methods = "get"
        }
        // Nothing waits for this response, so a keyword search started before it returns still
        // uses the old poiType.
        JDHttpRequest.request(
            context,
            "",
            null,
            "/bapi/jd_hero/stores/getSearchTypes",
            null,
            0,
            false,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(response: BaseResponseEntity<*>) {
                    // The response data is stored unparsed and later passed directly as the
                    // category argument of PoiSearch.Query.
                    poiType = response.data
                }

                override fun onError(code: Int, errorMsg: ErrorResponseEntity) {
                }

            }
        )
    }

    fun querySearchKeyLocation(
        key: String?,
        currentCityName: String,
        center: LatLonPoint,
        searchPageNum: Int,
        callback: (List<LocationSelectPositionItem?>?) -> Unit
    ) {
        val search = PoiSearch(context, null)
        val queryString = key
        val cat = poiType
        val ctg = ""
        // The city argument is empty, and results are centred on q.location rather than limited to
        // a bounded area.
        val q = PoiSearch.Query(queryString, cat, ctg)
        q.pageNum = searchPageNum
        q.pageSize = DEFAULT_PAGE_SIZE // 设置每页最多返回多少条poiitem
        q.location = center
        search.query = q
        search.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                // 1000 is the AMap search success code. Any other code reports null, as
                // requestByGaode does.
                if (rCode == 1000) {
                    // A null result or a null POI list gives an empty list, so the caller sees an
                    // empty list for no hits and null only for a failure code. The address joins
                    // province, city, district and snippet with no separator.
                    val items = result?.pois?.map {
                        LocationSelectPositionItem(
                            it.poiId,
                            it.latLonPoint.latitude,
                            it.latLonPoint.longitude,
                            it.title,
                            it.provinceName + it.cityName + it.adName + it.snippet,
                            originalJson = convertJson(it)
                        )
                    } ?: emptyList()
                    callback.invoke(items)
                } else {
                    callback.invoke(null)
                }
            }

            override fun onPoiItemSearched(poiItem: PoiItem?, errorCode: Int) {
            }
        })
        // Returns immediately. The callback runs later from the listener above, when the search
        // finishes.
        search.searchPOIAsyn()
    }

    fun getPositionData(
        type: Int,
        lat: Double,
        lng: Double,
        keyword: String? = "",
        currentPage: Int,
        pageSize: Int = DEFAULT_PAGE_SIZE,
        currentCityName: String,
        types: String,
        businessType: String,
        callback: (List<LocationSelectPositionItem?>?) -> Unit
    ) {
        // Type 1 selects the backend and any other value selects the AMap nearby search. keyword
        // and businessType reach only the backend, and types and currentCityName reach only AMap.
        if (type == 1) {
            requestPositionByJdServer(
                lat,
                lng,
                keyword,
                currentPage,
                pageSize,
                businessType,
                callback,
            )
        } else {
            requestByGaode(currentCityName, currentPage, pageSize, lat, lng, types, callback)
        }
    }

    fun getHumanPositionData(
        type: Int,
        lat: Double,
        lng: Double,
        keyword: String? = "",
        currentPage: Int,
        pageSize: Int = DEFAULT_PAGE_SIZE,
        currentCityName: String,
        types: String,
        businessType: String,
        isShowLoading: Boolean = false,
        callback: (List<LocationSelectPositionItem?>?) -> Unit
    ) {
        // Only type 1 issues a request. For any other type the callback is not invoked, so callers
        // must not wait on it.
        if (type == 1) {
            requestGetHumanList(
                lat,
                lng,
                keyword,
                currentPage,
                pageSize,
                businessType,
                isShowLoading,
                callback,
            )
        }
    }

    private fun requestPositionByJdServer(
        lat: Double,
        lng: Double,
        keyword: String?,
        currentPage: Int,
        pageSize: Int,
        bussinesType: String,
        callback: (List<LocationSelectPositionItem?>?) -> Unit
    ) {
        val req = GetLocationReq().apply {
            methods = "get"
            this.lat = lat
            this.lng = lng
            this.keyword = keyword
            current_page = currentPage
            page_size = pageSize
            business_type = bussinesType
        }
        // The body is decoded into GetLocationRes, and response.data keeps the raw body text that
        // originalJson is cut from below.
        JDHttpRequest.request(
            context,
            "",
            req,
            "bapi/jd_hero/stores/map",
            GetLocationRes::class.java,
            0,
            true,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(response: BaseResponseEntity<*>) {
                    (response.bodyEntity as? GetLocationRes)?.let {
                        // mapIndexed returns one output per input item and gives null for unusable
                        // rows instead of filtering them out. This keeps index equal to the item's
                        // position in the raw "items" array read below. If bodyEntity is not a
                        // GetLocationRes, the callback is never invoked.
                        callback.invoke(
                            it.items.mapIndexed lit@{ index, item ->
                                item ?: return@lit null
                                // location must be a comma string with exactly two parts,
                                // otherwise the entry is null. For example, "116.4,39.9" splits
                                // into two parts, while "116.4" gives one and is skipped.
                                val tmp = item.location?.split(",") ?: return@lit null
                                if (tmp.size != 2) return@lit null
                                val lat = tmp[0].toDouble()
                                val lng = tmp[1].toDouble()
                                // Takes the item's own JSON from the raw body so that fields the
                                // decoded class does not map are kept. The body is reparsed for
                                // every item, so a page of 20 parses it 20 times.
                                var rawExtendString =
                                    JSON.parseObject(response.data)?.getJSONArray("items")
                                        ?.getJSONObject(index)?.toJSONString()
                                // If the raw lookup gives null or an empty string, the decoded
                                // item is serialized instead.
                                if (rawExtendString.isNullOrEmpty()) rawExtendString =
                                    JSON.toJSONString(item)
                                LocationSelectPositionItem(
                                    item.id,
                                    lng,
                                    lat,
                                    item.name,
                                    item.areaInfo.provinceName + item.areaInfo.cityName + item.areaInfo.areaName + item.address,
                                    status = item.status,
                                    originalJson = rawExtendString ?: "",
                                    item.enableSelect,
                                    distance = item.distance
                                )
                            })
                    }
                }

                // A request error gives null, so the caller can tell failure from an empty page.
                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                    callback.invoke(null)
                }
            }
        )
    }

    private fun requestGetHumanList(
        lat: Double,
        lng: Double,
        keyword: String?,
        currentPage: Int,
        pageSize: Int,
        bussinesType: String,
        isShowLoading: Boolean = false,
        callback: (List<LocationSelectPositionItem?>?) -> Unit
    ) {
        // Follows the same pipeline as requestPositionByJdServer but calls another endpoint, names
        // the coordinates latitude and longitude, and passes the loading flag through from the
        // caller.
        val req = GetHumanLocationReq().apply {
            methods = "get"
            this.latitude = lat
            this.longitude = lng
            this.keyword = keyword
            current_page = currentPage
            page_size = pageSize
        }
        JDHttpRequest.request(
            context,
            "",
            req,
            "bapi/jd_hero/stores/not_gaode/list",
            GetLocationRes::class.java,
            0,
            isShowLoading,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(response: BaseResponseEntity<*>) {
                    (response.bodyEntity as? GetLocationRes)?.let {
                        callback.invoke(it.items.mapIndexed lit@{ index, item ->
                            item ?: return@lit null
                            // Same location rule as the other backend path: exactly two comma
                            // parts, otherwise a null entry that keeps the indexes aligned.
                            val tmp = item.location?.split(",") ?: return@lit null
                            if (tmp.size != 2) return@lit null
                            val lat = tmp[0].toDouble()
                            val lng = tmp[1].toDouble()
                            // Gets the raw JSON at the same index, falling back to serializing the
                            // decoded item when that is null or empty.
                            var rawExtendString =
                                JSON.parseObject(response.data)?.getJSONArray("items")
                                    ?.getJSONObject(index)?.toJSONString()
                            if (rawExtendString.isNullOrEmpty()) rawExtendString =
                                JSON.toJSONString(item)
                            // orEmpty makes a null province, city or district add nothing. For
                            // example, province "A", city null, district "C" and address "D" give
                            // "ACD".
                            LocationSelectPositionItem(
                                item.id,
                                lng,
                                lat,
                                item.name,
                                item.areaInfo.provinceName.orEmpty() + item.areaInfo.cityName.orEmpty() + item.areaInfo.areaName.orEmpty() + item.address, // 省+市+区+地址
                                status = item.status,
                                originalJson = rawExtendString ?: "",
                                item.enableSelect,
                                distance = item.distance,
                            )
                        })
                    }
                }

                // Errors report null, matching the other backend request.
                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                    callback.invoke(null)
                }
            }
        )
    }

    private fun requestByGaode(
        currentCityName: String,
        currentPage: Int,
        pageSize: Int,
        lat: Double,
        lng: Double,
        types: String,
        callback: (List<LocationSelectPositionItem?>?) -> Unit
    ) {
        val search = PoiSearch(context, null)
        // With an empty keyword, the search matches every POI of the given types inside the bound
        // set below.
        val queryString = ""
        // currentCityName is passed as the AMap city argument.
        val cityCode = currentCityName
        val q = PoiSearch.Query(queryString, types, cityCode)
        q.pageNum = currentPage
        q.pageSize = pageSize // 设置每页最多返回多少条poiitem
        search.query = q
        // Limits the search to a circle of radius 100000 around (lat, lng), given in that order to
        // LatLonPoint.
        search.bound = PoiSearch.SearchBound(
            LatLonPoint(
                lat,
                lng
            ), 100000
        ) //设置周边搜索的中心点以及区域
        search.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                // Both failure and success are reported, as in querySearchKeyLocation: a non-1000
                // code gives null.
                if (rCode == 1000) {
                    // Builds items the same way as the keyword search, except that enableSelect is
                    // set so every AMap hit can be picked.
                    val items = result?.pois?.map {
                        LocationSelectPositionItem(
                            it.poiId,
                            it.latLonPoint.latitude,
                            it.latLonPoint.longitude,
                            it.title,
                            it.provinceName + it.cityName + it.adName + it.snippet,
                            originalJson = convertJson(it),
                            enableSelect = "1" // 高德的默认为可以选中
                        )
                    } ?: emptyList()
                    callback.invoke(items)
                } else {
                    callback.invoke(null)
                }
            }

            override fun onPoiItemSearched(poiItem: PoiItem?, errorCode: Int) {
            }
        })
        search.searchPOIAsyn()
    }

    /**
     * Gives AMap hits an originalJson like the backend rows, built from the PoiItem's fields.
     * location is written longitude first, so longitude 116.4 and latitude 39.9 give "116.4,39.9".
     */
    private fun convertJson(poiItem: PoiItem): String {
        return JSONObject().apply {
            put("name", poiItem.title)
            put("type", poiItem.typeCode)
            put("location", "${poiItem.latLonPoint.longitude},${poiItem.latLonPoint.latitude}")
            put("address", poiItem.snippet)
            put("tel", poiItem.tel)
            put("parkingType", poiItem.parkingType)
            put("shopID", poiItem.shopID)
            put("postcode", poiItem.postcode)
            put("website", poiItem.website)
            put("email", poiItem.email)
            put("province", poiItem.provinceName)
            put("pcode", poiItem.provinceCode)
            put("city", poiItem.cityName)
            put("citycode", poiItem.cityCode)
            put("district", poiItem.adName)
            put("adcode", poiItem.adCode)
            put("businessArea", poiItem.businessArea)
            put("floor", poiItem.indoorData.floor)
            put("floorName", poiItem.indoorData.floorName)
        }.toJSONString()
    }

    companion object {
        /**
         * Page size used by querySearchKeyLocation and as the default for getPositionData and
         * getHumanPositionData.
         */
        const val DEFAULT_PAGE_SIZE = 20
    }
}
