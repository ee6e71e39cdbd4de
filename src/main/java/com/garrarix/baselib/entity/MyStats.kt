/*
 * Text, scheme and count stay fixed, while itemWidth can be set later.
 */
package com.garrarix.baselib.entity

class MyStats(
    val text: String,
    val scheme: String,
    val count: Int,
    var itemWidth: Int
) : BaseRsp()
