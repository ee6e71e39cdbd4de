/*
 * Pairs paging info with one page of items, each a BaseTodoBean subtype.
 */
package com.garrarix.baselib.entity

data class TodoPageBean<T : BaseTodoBean>(
    val page: PageBean,
    val list: ArrayList<T>
) : BaseRsp()
