/*
 * Checks the user's position against a store before a visit. The store's coordinates and address
 * come from the intent; the presenter measures the distance from the current location and answers
 * through showViewByState. Confirming sends the location back through the presenter and closes;
 * any other exit sends an error result from onDestroy. The map view's lifecycle calls are
 * forwarded by hand.
 */
package com.renvodex

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.garrarix.baselib.UserLocation
import com.garrarix.baselib.entity.CheckMapBean
import com.garrarix.baselib.mvp.BaseActivity
import com.renvodex.mvp_view.TransferView
import com.renvodex.presenter.TransferPresenter

/**
 * 拜访位置校验（dortaren://page/checkMapLocation）：地图上显示门店与我的位置，按距离校验结果提示，
 * 确认后以 "check_map_location" 广播把我的位置回传给网页，也可导航到门店。
 * 参数：store_id、latitude、longitude、address（门店）。
 */
class TransferLocationActivity : BaseActivity<TransferPresenter>(), TransferView {

    /**
     * Kept because the map view's onCreate needs the saved bundle, and runs later, in initPages.
     */
    private var savedState: Bundle? = null
    private var storeLat = 0.0
    private var storeLng = 0.0
    private var storeAddress = ""
    /**
     * Set only when confirming, so onDestroy can tell confirming apart from leaving.
     */
    private var resultSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        savedState = savedInstanceState
        super.onCreate(savedInstanceState)
    }

    override fun createPresenter(): TransferPresenter = TransferPresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_transfer_location

    override fun initPages() {
        setTitle("位置校验")
        // A missing or non-numeric coordinate becomes 0.0, placing the store marker at 0,0.
        storeLat = intent.getStringExtra("latitude")?.toDoubleOrNull() ?: 0.0
        storeLng = intent.getStringExtra("longitude")?.toDoubleOrNull() ?: 0.0
        storeAddress = intent.getStringExtra("address") ?: ""
        // The map view must get onCreate before showInitView adds markers to it.
        findViewById<TextureMapView>(R.id.mapView).onCreate(savedState)
        showInitView()
        val user = UserLocation.getInstance()
        // A missing store_id is sent as an empty string.
        presenter.getDistanceByLatAndLng(user.latitude, user.longitude, intent.getStringExtra("store_id") ?: "")
    }

    override fun showInitView() {
        val user = UserLocation.getInstance()
        findViewById<TextView>(R.id.tv_address).text = storeAddress
        findViewById<TextView>(R.id.tv_state).text = "正在校验位置..."
        findViewById<TextureMapView>(R.id.mapView).map?.let { map ->
            val store = LatLng(storeLat, storeLng)
            map.addMarker(MarkerOptions().position(store).title(storeAddress))
            map.addMarker(MarkerOptions().position(LatLng(user.latitude, user.longitude)).title("我的位置"))
            // Centres on the store, not on the user, at zoom 16.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(store, 16f))
        }
        findViewById<TextView>(R.id.tv_navigation).setOnClickListener {
            presenter.navigation(storeLat, storeLng, storeAddress)
        }
        // Stays disabled until the check result arrives.
        findViewById<TextView>(R.id.tv_confirm).isEnabled = false
    }

    override fun showViewByState(state: Int, dataBean: CheckMapBean) {
        val stateText = findViewById<TextView>(R.id.tv_state)
        val confirm = findViewById<TextView>(R.id.tv_confirm)
        // Any state other than the two named ones, including error, shows the failure text.
        when (state) {
            TransferView.STATE_NORMAL -> {
                stateText.text = "您已在门店附近"
                stateText.setTextColor(Color.parseColor("#00D17F"))
            }
            TransferView.STATE_WARM -> {
                stateText.text = "您距离门店较远，请确认位置"
                stateText.setTextColor(Color.parseColor("#FF9500"))
            }
            else -> {
                stateText.text = "位置校验失败"
                stateText.setTextColor(Color.parseColor("#FF4D25"))
            }
        }
        // A far position still allows confirming; only the error state blocks it.
        confirm.isEnabled = state != TransferView.STATE_ERROR
        // The listener is set again on each result, replacing the last one.
        confirm.setOnClickListener {
            val user = UserLocation.getInstance()
            // Sends the location read at tap time, which may differ from the one the check used.
            presenter.pubSuccessResult(user.latitude, user.longitude, user.watermarkAddress ?: "")
            // Marked before finish so onDestroy does not also send an error.
            resultSent = true
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<TextureMapView>(R.id.mapView)?.onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<TextureMapView>(R.id.mapView)?.onPause()
    }

    override fun onDestroy() {
        // Leaving without confirming tells the page the check was abandoned.
        if (!resultSent) presenter.pubErrorResult()
        findViewById<TextureMapView>(R.id.mapView)?.onDestroy()
        super.onDestroy()
    }
}
