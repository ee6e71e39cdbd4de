/*
 * Paging values where total may be null; equality compares all three fields.
 */
package com.garrarix.baselib.entity

data class PageBean(
    val current: Int,
    val total: Int?,
    val size: Int
)
