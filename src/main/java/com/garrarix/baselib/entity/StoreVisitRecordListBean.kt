package com.garrarix.baselib.entity

/**
 * 门店洽谈记录列表
 */
data class StoreVisitRecordListBean(
    val list: ArrayList<StoreVisitRecordBean>,
    val page: PageBean
) : BaseRsp()
