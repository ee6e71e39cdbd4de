/*
 * Bundles a graph's title and total labels, its points and Y-axis maximum.
 */
package com.garrarix.baselib.entity

import java.util.ArrayList

data class StoreDetailsStatGraphData(
	val titleLabelString: String,
	val totalLabelString: String,
	val graphPointList: ArrayList<StoreDetailsStatGraphPoint>,
	val graphYMax: Float
)
