/*
 * Defines the two sides of the picker. The view exposes its map and its Back handling. The
 * presenter answers keyword searches, location changes and coordinate queries with lists of
 * position items through callbacks, and reports the final choice through onJsCallback as a code
 * plus either an item or a string.
 */
package com.renvodex.locationselect

import android.location.Location
import com.amap.api.maps.AMap

/**
 * Contract between the store/place picker's Anko layout and its presenter.
 */
interface LocationSelectConstraint {

    interface View {
        fun setPresenter(presenter: Presenter)

        fun start()

        fun getAMap(): AMap?

        fun onBackPressed()
    }

    interface Presenter {
        fun start()

        fun querySearchLocation(
            key: String?,
            resetPage: Boolean = true,
            callback: (positionData: List<LocationSelectPositionItem>) -> Unit
        )

        fun onMyLocationChange(location: Location?)

        /**
         * This is the only query whose callback may get a null list or null items, so callers must
         * check both.
         */
        fun getPositionsByLocation(
            latitude: Double,
            longitude: Double,
            resetPage: Boolean = true,
            keyword: String? = "",
            clickPosition: LocationSelectPositionItem? = null,
            callback: (positionData: List<LocationSelectPositionItem?>?) -> Unit
        )

        fun getHumanList(
            latitude: Double,
            longitude: Double,
            resetPage: Boolean = true,
            keyword: String? = "",
            isShowLoading: Boolean = false,
            callback: (positionData: List<LocationSelectPositionItem>?) -> Unit
        )

        fun getJsBridgeParams(): LocationSelectPresenter.JsBridgeParameter?

        fun onJsCallback(code: Int, item: LocationSelectPositionItem?)

        fun onJsCallback(code: Int, item: String)
    }
}
