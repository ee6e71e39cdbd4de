package com.garrarix.baselib.entity

/**
 *	最近一次跟进人信息
 */
data class StoreVisitRecordBean(
    val visit_user: String,//	string	最近一次的跟进人
    val visit_time: String,//	string	最近一次的跟进时间 时间戳
    val visit_note: String,//	string	最近一次的跟进记录
    val visit_detail_url: String?,//	string	跟进记录详情的H5链接
)
