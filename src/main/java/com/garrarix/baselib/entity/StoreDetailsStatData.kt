/*
 * Statistics response extending BaseRsp: income and order totals as strings, graph items, time
 * filters and an is_have_auth flag.
 */
package com.garrarix.baselib.entity

import java.util.ArrayList

data class StoreDetailsStatData(
    val title: String,
    val description: String,
    val income: String,
    val avg_income: String,
    val order: String,
    val avg_order: String,
    val itemList: ArrayList<StoreDetailsStatGraphItem>,
    val borrow_order_num: String,
    val return_order_num: String,
    val timeFilterList: ArrayList<StoreDetailsTimeFilter>,
    val diy_term_min_date: String,
    val device_data: StoreDetailsGraphDeviceData?,
    val is_have_auth: Boolean
) : BaseRsp()
