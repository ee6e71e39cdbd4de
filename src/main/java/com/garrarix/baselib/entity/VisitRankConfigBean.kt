/*
 * Holds visit-rank configuration as a BaseRsp: lists of periods, tabs, levels and filters, each
 * null until set.
 */
package com.garrarix.baselib.entity

class VisitRankConfigBean : BaseRsp() {
    class TabsBean {
        var key: String? = null
        var text: String? = null
        /**
         * Starts false; nothing here limits how many entries in a list are active.
         */
        var active = false
        var isHasFilter = false//是否有筛选部分
    }

    class LevelsBean : BaseRsp() {
        var key: String? = null
        var text: String? = null
        var active = false
    }
    var isBd = false
    var periods: List<DataModelEntity.TimeFilterBean>? = null
    var tabs: List<TabsBean>? = null
    var levels: List<LevelsBean>? = null
    var filters: List<StoreSearchConfigResp.FiltersBean>? = null
}
