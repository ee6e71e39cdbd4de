/*
 * Pairs a title string with one StoreDetailsStatGraphData trend graph.
 */
package com.garrarix.baselib.entity

data class StoreDetailsStatGraphItem(
	val title: String,
	val trend :StoreDetailsStatGraphData
)
