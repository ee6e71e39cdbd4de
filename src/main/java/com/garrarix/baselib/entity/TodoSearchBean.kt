/*
 * Holds one store search hit, made of a store name and id.
 */
package com.garrarix.baselib.entity

data class TodoSearchBean(
    val store_name: String,
    val store_id: String,
) : BaseRsp()
