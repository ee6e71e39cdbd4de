/*
 * Carries a store name, its distance and its coordinates, all as strings.
 */
package com.garrarix.baselib.entity

data class TodoLocationInfo(
    val distance: String,
    val latitude: String,
    val longitude: String,
    val store_name: String
)
