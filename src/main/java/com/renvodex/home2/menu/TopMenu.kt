/*
 * Holds one top-menu entry: code, link, icon, display name and tag count.
 */
package com.renvodex.home2.menu

data class TopMenu(val code: String, val url: String, val icon: String, val name: String,val tag_count:Int)
