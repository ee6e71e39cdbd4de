/*
 * Holds one graph point; Gson reads is_rent via IntToBooleanAdapter, not default boolean parsing.
 */
package com.garrarix.baselib.entity

import com.google.gson.annotations.JsonAdapter
import com.garrarix.baselib.tools.IntToBooleanAdapter

data class StoreDetailsStatGraphPoint(
	val x_key: String,
	val y: Float,
	val x_value: String,
	val y_value: String,
	@JsonAdapter(IntToBooleanAdapter::class)
	val is_rent: Boolean
)
