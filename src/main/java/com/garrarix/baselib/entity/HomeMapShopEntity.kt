/*
 * Map-mode store data: nullable paging info plus a nullable store list.
 */
package com.garrarix.baselib.entity

/**
 * desc:地图模式-门店数据
 */
class HomeMapShopEntity : BaseRsp() {
    var page: StoreSearchResp.PageBean? = null
    var list: List<StoreMapListEntity>? = null


}
