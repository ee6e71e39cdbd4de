/*
 * Immutable holder pairing an integer code with an optional message.
 */
package com.garrarix.baselib.entity

data class StringEvent(
    val code: Int,
    val msg: String = ""
)
