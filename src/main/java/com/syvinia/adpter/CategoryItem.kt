/*
 * Tree node for category lists: a label with selection and top flags, linked to its parent and
 * children.
 */
package com.syvinia.adpter

data class CategoryItem(val text: String, var isSelect:Boolean = false, var isTopItem:Boolean = false) {

    var children:MutableList<CategoryItem>? = null
    var parent:CategoryItem? = null

    var ext:String? = null
}
