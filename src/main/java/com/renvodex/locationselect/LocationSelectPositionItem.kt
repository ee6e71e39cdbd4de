/*
 * Holds one location row. Its enableSelect is mutable, and "1" makes the row checkable in
 * LocationSelectListAdapter.
 */
package com.renvodex.locationselect

data class LocationSelectPositionItem(
        val id: String,
        val latitude: Double,
        val longitude: Double,
        val name: String,
        val address: String,
        val status: String = "0",
        val originalJson: String = "",
        var enableSelect: String = "0",
        val distance: String = ""
)
