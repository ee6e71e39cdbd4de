package com.garrarix.baselib.entity

/**
 *@description  待办计数的统计Bean
 */
data class TodoStatItemBean (
    val title: String,
    val number_val: String,
):BaseRsp()
