/*
 * Holds a status label's text and its color, both kept as strings.
 */
package com.garrarix.baselib.entity

data class TodoStatus(
    val text: String,
    val text_color: String,
)
