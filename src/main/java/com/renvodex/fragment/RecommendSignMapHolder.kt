/*
 * Drives the AMap view of a store-recommendation screen for RecommendSignActivity: it configures
 * the map, follows the device location and redraws store markers whenever the activity passes in a
 * new list. The activity must call create before initPages, and must forward onResume, onPause and
 * onDestroy to it. Location fixes center the camera and start a reverse geocode; when the returned
 * city differs from the activity's stored city, recommendations reload. A user drag of at least
 * 100 m also reloads them. Tapping a marker selects its store, fills the store card and starts a
 * walking-route search whose result fills the marker's info window and may draw the path; tapping
 * the map clears that selection.
 */
package com.renvodex.fragment

import android.graphics.BitmapFactory
import android.location.Location
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.AMapGestureListener
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkPath
import com.amap.api.services.route.WalkRouteResult
import com.renvodex.R
import com.renvodex.RecommendSignActivity
import com.renvodex.adapter.RecommendListAdapter
import com.renvodex.overlay.WalkRouteOverlay
import com.renvodex.view.RecommendationView
import com.garrarix.baselib.entity.RecommendSignListResponse
import com.garrarix.baselib.navigation.NavigateChain
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.tools.PhoneUtils
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal

class RecommendSignMapHolder : AMap.OnMyLocationChangeListener {

	/**
	 * The marker last tapped. It carries the selected icon and the route info window, and a map
	 * tap sets its icon back to the normal one.
	 */
	private var currentMarker : Marker? = null
	/**
	 * Store of the selected marker, where null means nothing is selected. notifyDataChanged
	 * matches refreshed data to it by id and keeps the marker whose object equals it.
	 */
	private var clickBusinessBean : RecommendSignListResponse.ListBean? = null
	private var isMarkerClicked = false

	/**
	 * Assigned in create; touching it before create throws UninitializedPropertyAccessException.
	 */
	internal lateinit var mapActivity : RecommendSignActivity
	/**
	 * Stays null until initPages; if the map view yields no map, the activity finishes.
	 */
	internal var aMap : AMap? = null

	/**
	 * Built on the first drag that qualifies, then reused for every later bounce of the center
	 * pin.
	 */
	internal var centerAnimation : TranslateAnimation? = null
	/**
	 * Last device fix; calcWalkPath does nothing while this is null.
	 */
	private var locLocation : Location? = null
	private var mCurrentMarkerBitmap : BitmapDescriptor? = null
	/**
	 * Camera target at the end of the last drag that counted. The next drag is measured against
	 * it.
	 */
	internal var mCenterLatLng : LatLng? = null
	private var normalMarkerBitmap : BitmapDescriptor? = null
	private var normalClickBitmap : BitmapDescriptor? = null

	private var mDisposable = CompositeDisposable()
	private var preLatLng : LatLng? = null
	/**
	 * The walking path now on the map. It is removed before each new route and on every map tap.
	 */
	private var lastRouteOverlay : WalkRouteOverlay? = null
	private var myLatLng : LatLng? = null
	/**
	 * first turns false once the camera has reached the first fix. locationCount is never reset,
	 * so it caps firstOnMyLocation at 11 runs that get past the guard, counting both new fixes and
	 * retries.
	 */
	private var first = true
	private var locationCount = 0
	/**
	 * Zoom used for every camera move this class makes.
	 */
	private var mZoomLevel = 16.0f
	private lateinit var mSearch : GeocodeSearch
	private lateinit var mRouteSearch : RouteSearch

	/**
	 * Markers added by notifyDataChanged; each refresh removes from the map every one except the
	 * selected store's marker.
	 */
	private val mDisplayMakerList : ArrayList<Marker> = arrayListOf()

	private val onRouteSearchListener = object : RouteSearch.OnRouteSearchListener {
		override fun onDriveRouteSearched(driveRouteResult : DriveRouteResult, i : Int) {
		}

		// A non-success code returns early, leaving the previous overlay and info window as they
		// were. Otherwise the first path's distance, in meters, picks the label. For example, 2500
		// becomes the distance_km text with 2.5 plus the walk-time text. 5200 gets the km text
		// only, and no path is drawn.
		override fun onWalkRouteSearched(mWalkRouteResult : WalkRouteResult?, i : Int) {
			if (i != AMapException.CODE_AMAP_SUCCESS) {
				return
			}
			lastRouteOverlay?.removeFromMap()
			val mWalkPath = mWalkRouteResult!!.paths[0]
			val distance = mWalkPath.distance

			val disStr : String
			if (distance > 1000) {
				disStr = String.format(mapActivity.getString(R.string.distance_km), distance / 1000)
			} else {
				disStr = String.format(mapActivity.getString(R.string.distance_meters), distance)
			}

			val time5 : String
			// Beyond DISTANCE_CALC_WALK no walking time is appended. Below it, the duration is
			// divided by 60 before formatting.
			if (distance > DISTANCE_CALC_WALK) {
				time5 = ""
			} else {
				time5 = String.format(mapActivity.getString(R.string.distance_5_minuts_walk), mWalkPath.duration / 60)
			}
			currentMarker?.title = String.format("%s%s", disStr, time5)
			currentMarker?.snippet = "distance"
			currentMarker?.showInfoWindow()

			// Long routes only show the info window; the old overlay has already been taken off
			// the map above.
			if (distance > DISTANCE_CALC_WALK) return

			addRouteOverlayToMap(mWalkPath, mWalkRouteResult.startPos, mWalkRouteResult.targetPos)

		}

		override fun onBusRouteSearched(busRouteResult : BusRouteResult, i : Int) {
		}

		override fun onRideRouteSearched(rideRouteResult : RideRouteResult, i : Int) {
		}
	}

	/**
	 * Draws the path between the two points, re-shows the selected marker's info window and
	 * remembers the overlay so later clicks can remove it.
	 */
	private fun addRouteOverlayToMap(walkPath : WalkPath, startPos : LatLonPoint, endPos : LatLonPoint) {
		val routeOverlay = WalkRouteOverlay(mapActivity, aMap, walkPath, startPos, endPos)
		routeOverlay.removeFromMap()
		routeOverlay.addToMap()
		currentMarker?.showInfoWindow()
		lastRouteOverlay = routeOverlay
	}

	private fun removeWalkRouteOverlayFromMap() {
		lastRouteOverlay?.removeFromMap()
		lastRouteOverlay = null
	}

	private var onMarkerClickListener : AMap.OnMarkerClickListener = object : AMap.OnMarkerClickListener {
		// Returning true marks the click as consumed, so the map's default marker handling doesn't
		// run.
		override fun onMarkerClick(marker : Marker) : Boolean {
			val bean = marker.`object` as RecommendSignListResponse.ListBean

			// Tapping the store that is already selected changes nothing and starts no new route
			// search.
			if (clickBusinessBean != null && clickBusinessBean?.id == bean.id) {
				return true
			}

			// Switching markers hides the old info window and puts the normal icon back on the old
			// marker.
			if (currentMarker != marker) {
				currentMarker?.hideInfoWindow()
				if (clickBusinessBean == null) {
					clickBusinessBean = currentMarker?.`object` as RecommendSignListResponse.ListBean?
				}
				currentMarker?.setIcon(normalMarkerBitmap)
			}
			marker.setIcon(normalClickBitmap)
			currentMarker = marker
			clickBusinessBean = bean

            // Fills the store card, requests the walking route from the last fix, then shows the
            // card.
            mapActivity.findViewById<RecommendationView>(R.id.view_store).setData(bean)
            calcWalkPath(clickBusinessBean!!.lat.toDouble(), clickBusinessBean!!.lon.toDouble())


			mapActivity.findViewById<RecommendationView>(R.id.view_store).setVisible(true)

			return true
		}
	}

	/**
	 * Asynchronous: the result arrives in onRouteSearchListener.onWalkRouteSearched, which labels
	 * currentMarker, so the route always belongs to the marker selected when it returns.
	 */
	private fun calcWalkPath(latitude : Double, longitude : Double) {
        locLocation?.let {
            val startPoint = LatLonPoint(it.latitude, it.longitude)
            val endPoint = LatLonPoint(latitude, longitude)
            val fromAndTo = RouteSearch.FromAndTo(startPoint, endPoint)
            val query = RouteSearch.WalkRouteQuery(fromAndTo)
            mRouteSearch.calculateWalkRouteAsyn(query)
            isMarkerClicked = true
        }
	}

	var onMapClickListener : AMap.OnMapClickListener = object : AMap.OnMapClickListener {
		// Hides the store card, the info window and the route, then gives the selected marker the
		// normal icon and clears the selection. notifyDataChanged also calls this with null when
		// the selected store is gone from a new list.
		override fun onMapClick(latLng : LatLng?) {
			mapActivity.findViewById<RecommendationView>(R.id.view_store).setVisible(false, true)

			currentMarker?.hideInfoWindow()
			removeWalkRouteOverlayFromMap()
			// 设置默认标记
			if (clickBusinessBean == null) {
				clickBusinessBean = currentMarker?.run {
					this.`object` as RecommendSignListResponse.ListBean?
				}
			}

			if (clickBusinessBean != null) {
				currentMarker!!.setIcon(normalMarkerBitmap)
				clickBusinessBean = null
			}
		}
	}

	private val geocodeSearchListener : GeocodeSearch.OnGeocodeSearchListener = object : GeocodeSearch.OnGeocodeSearchListener {
		override fun onGeocodeSearched(geocodeResult : GeocodeResult, resultCode : Int) {

		}

		// Only a city different from the activity's stored one triggers a reload, so repeated
		// geocodes of the first fix within one city do not fetch again.
		override fun onRegeocodeSearched(result : RegeocodeResult?, resultCode : Int) {
			if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
				val addressName = result!!.regeocodeAddress.city
				if (mapActivity.getCurrentCityName() == addressName) {
					return
				}

                mapActivity.setCurrentCityName(addressName)
                getRecommendations()
			}
		}

	}

	companion object {

		/**
		 * Meters, as returned by AMapUtils.calculateLineDistance in onMapStable.
		 */
		const val MIN_DISTANCE_MOVE = 100
		/**
		 * Compared with the walk path distance. Routes longer than this get no walking time and no
		 * drawn path.
		 */
		const val DISTANCE_CALC_WALK = 4000.0f

		fun newInstance() : RecommendSignMapHolder {
			return RecommendSignMapHolder()
		}
	}

	/**
	 * Requires create to have run. The three bitmaps are decoded once and shared by every marker.
	 * Listeners are attached here, so no callback of this class fires before it.
	 */
	fun initPages() {
		mRouteSearch = RouteSearch(mapActivity)
		mRouteSearch.setRouteSearchListener(onRouteSearchListener)

		mCurrentMarkerBitmap = BitmapDescriptorFactory
			.fromBitmap(BitmapFactory.decodeResource(mapActivity.resources, R.drawable.icon_todo_map_my_location))

		normalMarkerBitmap = BitmapDescriptorFactory
			.fromBitmap(BitmapFactory.decodeResource(mapActivity.resources, R.drawable.icon_recommend_map_marker))

		normalClickBitmap = BitmapDescriptorFactory
			.fromBitmap(BitmapFactory.decodeResource(mapActivity.resources, R.drawable.icon_recommend_map_marker_selected))

		aMap = mapActivity.findViewById<TextureMapView>(R.id.mapView).map

		if (aMap == null) {
			mapActivity.finish()
			return
		}
		mSearch = GeocodeSearch(mapActivity)
		mSearch.setOnGeocodeSearchListener(geocodeSearchListener)
		// Rotation and tilt are off, and zooming keeps the screen center, so only a pan moves the
		// target that onMapStable compares.
		aMap?.run {
            //一些设置
            uiSettings.isZoomControlsEnabled = false
            uiSettings.isScaleControlsEnabled = false
            uiSettings.isRotateGesturesEnabled = false
            uiSettings.isTiltGesturesEnabled = false
            uiSettings.setZoomInByScreenCenter(true)
            uiSettings.isGestureScaleByMapCenter = true

            isMyLocationEnabled = true
            setMyLocationStyle(MyLocationStyle().apply {
                myLocationType(5)
                myLocationIcon(mCurrentMarkerBitmap)
                interval(30000)
                strokeColor(mapActivity.resources.getColor(android.R.color.transparent))
                radiusFillColor(mapActivity.resources.getColor(android.R.color.transparent))
            })
            setOnMyLocationChangeListener(this@RecommendSignMapHolder)
            // Both methods build the same view. The title is parsed as HTML, so the route text set
            // in onWalkRouteSearched appears here.
            setInfoWindowAdapter(object : AMap.InfoWindowAdapter {
                override fun getInfoWindow(marker : Marker) : View {
                    val view = LayoutInflater.from(mapActivity).inflate(R.layout.view_map_infowindow, null)
                    render(marker, view)
                    return view
                }

                override fun getInfoContents(marker : Marker) : View {
                    val view = LayoutInflater.from(mapActivity).inflate(R.layout.view_map_infowindow, null)
                    render(marker, view)
                    return view
                }

                fun render(marker : Marker, view : View) {
                    val titleUi = view.findViewById<TextView>(R.id.title)
                    val title = marker.title
                    if (!TextUtils.isEmpty(title)) {
                        titleUi.text = Html.fromHtml(title)
                    } else {
                        titleUi.text = ""
                    }
                }
            })
            setOnMapClickListener(onMapClickListener)
            setOnMarkerClickListener(onMarkerClickListener)
            setAMapGestureListener(object : AMapGestureListener {
                // Set on the first touch and never reset; before any touch, camera moves caused by
                // location fixes do not reload recommendations.
                var dragByUser = false

                override fun onDown(x : Float, y : Float) {
                    dragByUser = true
                }

                override fun onSingleTap(x : Float, y : Float) {
                }

                override fun onDoubleTap(x : Float, y : Float) {
                }

                override fun onScroll(x : Float, y : Float) {
                }

                override fun onLongPress(x : Float, y : Float) {
                }

                override fun onFling(velocityX : Float, velocityY : Float) {
                }

                // A move shorter than MIN_DISTANCE_MOVE returns before mCenterLatLng is updated,
                // so short moves add up. For example, two 80 m pans in the same direction give 160
                // m from the saved center, which triggers a reload.
                override fun onMapStable() {
                    if (dragByUser) {
                        if (mCenterLatLng != aMap!!.cameraPosition.target) {
                            if (mCenterLatLng != null) {
                                val spanceDistance = AMapUtils.calculateLineDistance(mCenterLatLng, cameraPosition.target)
                                if (spanceDistance < MIN_DISTANCE_MOVE) {
                                    return
                                }
                            }
                            mapActivity.findViewById<ImageView>(R.id.img_center).clearAnimation()
                            if (centerAnimation == null) {
                                // Lifts the pin by 10 dp; at density 3 that is -30 px over 300 ms.
                                val px = (-10 * mapActivity.resources.displayMetrics.density)
                                centerAnimation = TranslateAnimation(0f, 0f, 0f, px)
                                centerAnimation?.duration = 300
                                centerAnimation?.repeatCount = 0
                                centerAnimation?.repeatMode = Animation.REVERSE
                            }
                            mapActivity.findViewById<ImageView>(R.id.img_center).startAnimation(centerAnimation)

                            // Stores the new center in the activity first, because the fetch
                            // follows right after.
                            mapActivity.setCurrentLatLng(aMap!!.cameraPosition.target)
                            getRecommendations()
                        }
                        mCenterLatLng = aMap!!.cameraPosition.target
                    }
                }

                override fun onUp(x : Float, y : Float) {
                }
            })
		}

        mapActivity.findViewById<ImageView>(R.id.iv_location).setOnClickListener {
            onLocationClicked()
        }

        // Store card actions: open the navigation dialog for the store's coordinates and address,
        // claim the store, or dial its phone.
        mapActivity.findViewById<RecommendationView>(R.id.view_store).listener = object : RecommendListAdapter.OnRecommendationClickListener {
            override fun onNavigationClick(recommendation : RecommendSignListResponse.ListBean) {
                NavigateChain.showNavDlg(recommendation.lat.toString(),
                    recommendation.lon.toString(),
                    mapActivity,
                    recommendation.address)
            }

            override fun onStartClick(recommendation : RecommendSignListResponse.ListBean) {
				mapActivity.claimStore(recommendation)
            }

            override fun onPhoneClick(phone : String) {
				PhoneUtils.callPhone(mapActivity, phone)
            }

        }
	}

    /**
     * Sets the activity's maximum distance and then asks it to fetch. The result comes back
     * through notifyDataChanged.
     */
    internal fun getRecommendations() {
	    mapActivity.setMaxDistance(2)
	    mapActivity.fetchRecommendations()
    }

	/**
	 * Before the first fix aMap.myLocation is null and the button does nothing.
	 */
	private fun onLocationClicked() {
		// 让地图中心定位在本地
		val mAmapLocation = aMap?.myLocation
		mAmapLocation?.let { changeMyLocation(it) }
	}


    /**
     * Null fixes are ignored. Each fix updates the start point for routes and the value returned
     * by getMyLocation.
     */
    override fun onMyLocationChange(location : Location?) {
        location?.let {
            locLocation = location
            myLatLng = LatLng(location.latitude, location.longitude)
			firstOnMyLocation(location)
        }
    }

    fun getMyLocation() = myLatLng

    /**
     * Animates the camera to the fix, then after 50 ms compares both positions rounded to three
     * decimals. For example, a fix of 31.23046 becomes 31.230; if the camera is still at 31.2251,
     * that gives 31.225, so it retries. A match sets first to false and animates once more. Each
     * run that gets past the guard also stores the position in the activity and sends a reverse
     * geocode.
     */
    private fun firstOnMyLocation(location : Location) {
        if (!first || locationCount > 10) return
        locationCount++
        changeMyLocation(location, mZoomLevel)
        mapActivity.findViewById<TextureMapView>(R.id.mapView).postDelayed(object : Runnable {
            override fun run() {
	            aMap?.cameraPosition?.also {camera ->
		            if (camera.target == null) {
			            return
		            }
                    val latLng1 = LatLng(round(location.latitude), round(location.longitude))
                    val latLng2 = LatLng(round(camera.target.latitude), round(camera.target.longitude))
					if (latLng1 == latLng2) {
						first = false
                        changeMyLocation(location, mZoomLevel)
					} else {
						firstOnMyLocation(location)
					}
                }
            }
        }, 50)

        val point = LatLonPoint(location.latitude, location.longitude)
        // Reverse geocode with a search radius of 500 in GeocodeSearch.AMAP coordinates; the
        // result goes to geocodeSearchListener.
        val regeocodeQuery = RegeocodeQuery(point, 500f, GeocodeSearch.AMAP)
        mapActivity.setCurrentLatLng(myLatLng)
	    mSearch.getFromLocationAsyn(regeocodeQuery)
    }

    private fun changeMyLocation(location : Location) {
        changeMyLocation(location, mZoomLevel)
    }

    private fun changeMyLocation(location : Location, zoomLevel : Float) {
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), zoomLevel)
		aMap?.animateCamera(cameraUpdate)
    }

    /**
     * Rounds half-up to three decimal places of the exact binary value of the double.
     */
    private fun round(origin : Double) : Double {
        return BigDecimal(origin).setScale(3, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    /**
     * A selected store found by id in the new list has its bean, marker object, card, route and
     * icon refreshed. If it is missing, the selection is cleared as a map tap would. An empty list
     * therefore clears the selection and removes every tracked marker.
     */
    fun notifyDataChanged(recommendationList : ArrayList<RecommendSignListResponse.ListBean>) {
        if (clickBusinessBean != null && currentMarker != null) {
            val ret = arrayListOf<RecommendSignListResponse.ListBean>()
            for (i in recommendationList) {
                if (clickBusinessBean!!.id == i.id) {
                    ret.add(i)
                }
            }
            if (ret.isEmpty()) {
                onMapClickListener.onMapClick(null)
            } else {
                clickBusinessBean = ret[0]
                currentMarker!!.`object` = clickBusinessBean
                mapActivity.findViewById<RecommendationView>(R.id.view_store).setData(clickBusinessBean!!)
                val lat = clickBusinessBean!!.lat
                val lon = clickBusinessBean!!.lon
                calcWalkPath(lat.toDouble(), lon.toDouble())
                currentMarker!!.setIcon(normalClickBitmap)
            }
        }

        // The kept marker's object was just set to clickBusinessBean, so only that marker passes
        // this test.
        for (marker : Marker in mDisplayMakerList) {
            if (marker.`object` != clickBusinessBean) {
                marker.remove()
            }
        }

        // The selected store is an element of this list and is skipped, so it never gets a second
        // marker.
        for (todoRecommend in recommendationList) {
            if (todoRecommend == clickBusinessBean) {
                continue
            }

            val lat = todoRecommend.lat
            val lon = todoRecommend.lon
            val pos = LatLng(lat.toDouble(), lon.toDouble())
            val markerOptions = MarkerOptions()
                .position(pos)
                .icon(normalMarkerBitmap)
                .draggable(false)
                .infoWindowEnable(true)
                .setFlat(true)

            // Without a map no marker is created, and nothing is tracked.
            val marker = aMap?.addMarker(markerOptions)
            marker?.`object` = todoRecommend
            marker?.let { mDisplayMakerList.add(it) }
        }
    }

    /**
     * Must run before initPages; it hands the saved state to the map view's onCreate.
     */
    fun create(context : RecommendSignActivity, savedInstance : Bundle?) {
		mapActivity = context
        mapActivity.findViewById<TextureMapView>(R.id.mapView).onCreate(savedInstance)
    }

    /**
     * Forwards the lifecycle to the map view; the safe call skips it if the view is not found.
     */
    fun onResume() {
	    mapActivity.findViewById<TextureMapView>(R.id.mapView)?.onResume()
    }

    fun onPause() {
	    mapActivity.findViewById<TextureMapView>(R.id.mapView)?.onPause()
    }

    /**
     * Destroys the map view, then disposes the subscriptions unless they are already disposed.
     */
    fun onDestroy() {
	    mapActivity.findViewById<TextureMapView>(R.id.mapView)?.onDestroy()
	    if (!mDisposable.isDisposed) {
		    mDisposable.dispose()
	    }
    }
}
