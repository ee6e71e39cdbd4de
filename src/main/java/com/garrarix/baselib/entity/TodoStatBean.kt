/*
 * Pairs a jump URL with a list of stat items.
 */
package com.garrarix.baselib.entity

data class TodoStatBean(
    val jump_url: String,
    val list: ArrayList<TodoStatItemBean>
) : BaseRsp()
