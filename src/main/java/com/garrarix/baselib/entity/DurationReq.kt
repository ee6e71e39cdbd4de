/*
 * Data class pairing a symbol string with a value string.
 */
package com.garrarix.baselib.entity

data class DurationReq(
    val symbol:String,
    val value:String
)
