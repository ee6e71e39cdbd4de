/*
 * Wraps store search hits in a list that may be null.
 */
package com.garrarix.baselib.entity

data class TodoSearchResult(
    val list: ArrayList<TodoSearchBean>?
) : BaseRsp()
