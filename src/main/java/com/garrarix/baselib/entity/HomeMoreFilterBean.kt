package com.garrarix.baselib.entity

/**
 * 灰度-待办筛选 实体
 */
data class HomeMoreFilterBean (
     val filters:ArrayList<TodoFilterType>

):BaseRsp()
