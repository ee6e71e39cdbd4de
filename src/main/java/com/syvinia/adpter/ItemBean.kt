/*
 * Holds a label text and a mutable flag for its selected state.
 */
package com.syvinia.adpter

data class ItemBean(val text: String, var isSelectState: Boolean)
