package com.garrarix.baselib.entity

/**
 * 门店设备数据，数量均为展示用字符串。
 */
data class StoreDetailsGraphDeviceData(
    val sign_device_num: String,//签约设备数
    val bind_device_num: String,//绑定设备数
    val offline_device_num: String,//离线设备数
    val slot_num: String,//仓位数
    val battery_num: String//电池数
)
