package com.garrarix.baselib.entity

import com.google.gson.annotations.SerializedName

/**
 *@description  待办统计选择项的bean
 */
data class TodoStatItemListBean (
    val title: String,
    @SerializedName(value = "raw_value", alternate = ["value"]) val raw_value: String,
    val typeCode:String?=null,
    var isChoose: Boolean =false
):BaseRsp()
