package com.garrarix.baselib.entity

/**
 * 门店筛选的所有条件
 */

data class StoreListFilterBean(
    val filters: ArrayList<TodoFilterType>,
    val sorts: List<StoreSearchConfigResp.SortsBean>,
    val list_quick_filters: List<List<StoreSearchConfigResp.ListBean>>,
    val is_show_map: Boolean,
    val batch_dispatch_store_url: String?,//	string	批量分店列表 h5地址
    val approval_store_url: String,//	string	审核门店列表 h5地址
    val old_map_url: String,//	string	周边地图 h5地址
    val dortaren_host:String,//string h地址
    val statistics_data_desc_img:String,//string 图例数据说明 图片URL
    var pried_dialog_text:String ?= null
)  : BaseRsp()
