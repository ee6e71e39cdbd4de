/*
 * Request data holding a list of code keys; equality compares only that list.
 */
package com.garrarix.baselib.entity

data class ModeUnreadCountReq(
    val codes: List<String> //编码key的集合
) : BaseRequest()
