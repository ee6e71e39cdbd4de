/*
 * String constants shared by the business screens: Chinese labels for order, revenue, store and
 * device sections, a seven-day range key, numeric keys and action-type names.
 */
package com.garrarix.baselib.constant

object BusinessConstants {
    const val NUMBER_OF_ORDERS = "订单笔数"
    const val REVENUE_AMOUNT = "营收金额"

    const val STORE_DATA = "门店数据"
    const val DATA_TREND = "数据趋势"

    //选择七天
    const val DAY_7 = "day_7"

    /**
     * key_0 to key_5 hold the digits as strings, not as Int values.
     */
    const val key_0 = "0"
    const val key_1 = "1"
    const val key_2 = "2"
    const val key_3 = "3"
    const val key_4 = "4"
    const val key_5 = "5"

    const val VISITING_RECORD = "拜访记录"
    const val DEVICE_MANAGEMENT = "设备管理"
    const val RACK_MANAGEMENT = "机架管理"
    const val EQUIPMENT_RACK = "设备机架"

    const val STORE_CANCEL = "storeCancel"

    /**
     * CUSTOM to CUSTOM_CALL are action-type tokens whose exact case must match the strings they
     * are compared with.
     */
    const val CUSTOM = "custom"
    const val JUMP = "jump"
    const val ACTION_SHEET = "actionsheet"
    const val TOAST = "toast"
    const val CUSTOM_CALL = "customCall"
}
