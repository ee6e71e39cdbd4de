package com.garrarix.baselib.entity

import com.google.gson.annotations.SerializedName

/**
 * 待办 数据统计卡片
 */
data class TodoCardBean(

    val title: String,

    val itemList: MutableList<TodoStatItemListBean>,

    val description: List<DataModelEntity.ExplainTextBean>,

    /**
     * 旧字段名 [periods]，现为 [timeFilterList]
     */
    @SerializedName(value = "timeFilterList", alternate = ["periods"])
    val timeFilterList: List<DataModelEntity.TimeFilterBean>,

    /**
     * 客户进展列表
     */
    var taskTypeFilterList: ArrayList<TodoTaskTypeFilterBean>?,

    /**
     * 门店状态列表
     */
    var storeLevelFilterList: ArrayList<TodoTaskTypeFilterBean>?,

    //时间周期描述
    //上月数据
    //本月数据
    val periodString:String

) : BaseRsp()
