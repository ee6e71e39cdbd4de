/*
 * Mutable store-card model for map mode. Every field defaults to null, false or zero, so a partly
 * filled response still yields a usable object. Nested classes hold the location and button data.
 * The statistics field reuses the store list's statistics type.
 */
package com.garrarix.baselib.entity

/**
 * desc: 地图模式-门店marker 卡片数据
 */
class HomeMapShopCardBean : BaseRsp() {
    var store_id: String? = null
    var store_name: String? = null
    var store_level_icon: String? = null
    var device_num_text: String? = null
    var price_text: String? = null
    var full_address: String? = null
    var store_detail_url: String? = null
    var buttons: List<ButtonsBean>? = null
    var location_info: LocationInfoBean? = null
    var statistics_data: List<StoreListEntity.ListBean.StatisticsDataBean>? = null
    var is_marked: Boolean = false//当前地图模式-是否精准数据点

    class LocationInfoBean {
        /**
         * Coordinates default to 0.0, so a missing location reads as 0,0 rather than null.
         */
        var longitude = 0.0
        var latitude = 0.0
        var distance: String? = null
        var store_name: String? = null
    }

    /**
     * 按钮
     */
    class ButtonsBean {
        /**
         * 文案 **
         */
        var value: String? = null

        /**
         * 0 h5
         * 1 小程序
         * 2 原生
         */
        var action: String? = null

        /**
         * 跳转地址
         */
        var schema: String? = null
        /**
         * Kept separately from schema; neither link field is derived from the other.
         */
        var jumpUrl: String? = null

        /**
         * icon
         */
        var icon: String? = null

        /**
         * 样式: bg_color
         */
        var bg_color: String? = null

        /**
         * 样式: text_color
         */
        var text_color: String? = null

        /**
         * 样式: border_color
         */
        var border_color: String? = null
    }
}
