/*
 * Carries one work-order to-do entry as a BaseTodoBean; diy_data, location_info, status and
 * task_tags may be null.
 */
package com.garrarix.baselib.entity

import java.util.ArrayList

data class TodoWorkOrderBean(
    val task_type_text: String,//	工单类型文案
    val create_time: String,//	创建时间
    val diy_data: DiyData?,//	自定义展示部分字段
    val location_info: TodoLocationInfo?,//	地址和门店信息
    val processor: String,//	处理人
    val task_detail_url: String,
    val store_level_icon: String,
    val status: TodoStatus?,
    val task_tags: ArrayList<TodoTag>?
) : BaseTodoBean() {
    /**
     * Fixed at 1 for every instance, regardless of field values.
     */
    override fun getType(): Int {
        return 1
    }
}
