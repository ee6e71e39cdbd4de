package com.garrarix.baselib.entity

/**
 *收回门店 接口返回实体
 */
data class StoreRecycleBean(
    val msg: String?,
    val action: String
) : BaseRsp()
