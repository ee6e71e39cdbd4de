/*
 * Immutable pair of a title string and a content string.
 */
package com.renvodex.adapter

data class ItemBean(val title:String,val content:String)
