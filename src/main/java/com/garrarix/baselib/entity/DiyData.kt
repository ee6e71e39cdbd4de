/*
 * Immutable label and value string pair with content-based data-class equality.
 */
package com.garrarix.baselib.entity

data class DiyData(
    val label: String,
    val value: String
)
