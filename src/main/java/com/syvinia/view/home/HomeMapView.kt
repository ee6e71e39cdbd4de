/*
 * A map view that asks its presenter for the home-map shop list, passing the user's current
 * latitude and longitude, true and the version string. The version starts empty until
 * setMapVersion sets it.
 */
package com.syvinia.view.home

import android.content.Context
import android.util.AttributeSet

import com.alibaba.fastjson.JSONObject
import com.syvinia.view.store.StoreMapCustomMvpView

open class HomeMapView(
        context: Context?,
        attrs: AttributeSet?
) : StoreMapCustomMvpView(context, attrs) {

  var version: String

  init {
    setStyleSelectCode("homeMap")
    version = ""
  }

  override fun getOtherStyleBgImgName(levelTxt: String): String {
      return "bg_rank_$levelTxt"
  }

  /**
   * No request is made while isInLining() is true, and none is made when the presenter is null.
   */
  override fun doRefresh() {
    if (isInLining()) {
      return
    }
    presenter?.getHomeMapShopList(userNowLatLng()?.latitude, userNowLatLng()?.longitude, true,version)
  }

  /**
   * 根据json调整map参数
   */
  fun updateMoreJson(json: JSONObject? = null) {
    presenter?.updateMoreFilter(json)
  }

  fun setMapVersion(ver:String = ""){
    this.version = ver
  }
}
