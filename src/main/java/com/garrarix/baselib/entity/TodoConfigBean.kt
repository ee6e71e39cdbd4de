package com.garrarix.baselib.entity

import com.google.gson.annotations.SerializedName

data class TodoConfigBean(
    /**
     * 扫一扫 扫码的场景
     */
    val scan_visit: String,

    val create_visit: String,//外出拜访创建 access控制  create_visit

    val cooperate_apply_url: String?,

    /**
     * 数据视图的配置信息
     */
    val data_view: TodoFilterType,

    @SerializedName(value = "task_type", alternate = ["visit_type"])
    val task_type: TodoFilterType,//拜访类型  visit_type

    val sort: TodoFilterType?,//任务类型排序

    /**
     * 列表过滤器
     */
    val filters: ArrayList<TodoFilterType>,

    //我的待办列表 显示 【共拜访5天】
    @SerializedName(value = "list_quick_filters", alternate = ["quick_filters"])
    val list_quick_filters: ArrayList<TodoFilterBean>,
    /***任务列表的说明提示 */
    @SerializedName(value = "task_list_description", alternate = ["visit_list_description"])
    val task_list_description: ArrayList<ItemBean>,

    val visit_object: TodoFilterType,//拜访对象  visit_object

    /**
     * 签约状态
     */
    val contract_status: TodoFilterType,

    /**
     * 签约类型
     */
    val contract_type: TodoFilterType,

    /**
     * 工作面板列表排序
     */
    val list_sorts: ArrayList<TodoFilterType>,


    ) : BaseRsp()

/**
 * Returns the value of the first default-selected entry, or null when no group matches, its list
 * is null or nothing is selected.
 */
fun ArrayList<TodoFilterType>.getMoreFilterString(type: String): String? {
    return try {
        find { todo ->
            todo.type == type
        }?.list?.firstOrNull {
            // A null default_select counts as not selected.
            it.default_select ?: false
        }?.value
    } catch (e: Exception) {
        null
    }
}

fun ArrayList<TodoFilterType>.getMoreFilterArrayString(type: String): Array<String>? {
    return try {
        find { todo ->
            todo.type == type
        }?.list?.filter {
            it.default_select ?: false
        }?.takeIf {
            // An empty selection gives null rather than an empty array.
            it.isNotEmpty()
        }?.map {
            it.value
        }?.toTypedArray()
    } catch (e: Exception) {
        null
    }
}
