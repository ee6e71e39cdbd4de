/*
 * Describes one selectable time filter: its value, title and default-selected flag.
 */
package com.garrarix.baselib.entity

data class StoreDetailsTimeFilter(
	val filterValue: String,
	val title: String,
	val is_default_select: Boolean
)
