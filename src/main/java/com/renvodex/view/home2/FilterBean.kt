/*
 * Holds one filter option; equality and hash use only title, so beans with the same title but a
 * different choose or key count as duplicates.
 */
package com.renvodex.view.home2

open class FilterBean(var choose: Boolean, val title: String, var key: String = "", var isDisable: Boolean = false,
                 open val isHandleRepeatEvent : Boolean = false) {

    override fun hashCode(): Int {
        return title.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is FilterBean && title == other.title
    }

}
