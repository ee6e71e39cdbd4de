package com.garrarix.baselib.entity

import java.util.ArrayList

data class TodoStoreBean(
    val store_id:String,
    val store_name:String,
    val full_address:String,
    val store_level_icon:String,//门店的标签
    val task_type_tags:ArrayList<String>,//支撑项目标签
    val location_info: TodoLocationInfo?,//距离信息
) :BaseTodoBean(){
    /**
     * Item type 3 marks store entries.
     */
    override fun getType() :Int = 3
}
