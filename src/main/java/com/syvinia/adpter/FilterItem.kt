/*
 * Holds a filter entry's label, key, open and selected state.
 */
package com.syvinia.adpter

data class FilterItem(
    var text: String,
    val key: Int,
    var isOpen: Boolean = false,
    var filterText:String? = null,
    var isSelected: Boolean = false
)
