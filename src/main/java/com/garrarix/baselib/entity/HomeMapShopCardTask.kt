/*
 * Map-mode filtered-store card with a total, a show-more flag and nullable task entries.
 */
package com.garrarix.baselib.entity

/**
 * desc:地图模式-筛选门店 卡片数据
 */
class HomeMapShopCardTask : BaseRsp() {
    var total = 0
    var is_show_more = false
    var list: List<ListBean>? = null

    class ListBean {
        var task_type_text: String? = null
        var jump_url: String? = null
    }
}
