/*
 * Distinct integer event codes, 1001 to 1005, exposed as compile-time constants through a
 * companion object.
 */
package com.garrarix.baselib.constant

class EventConstants {
    companion object {
        const val HOME_LIST_SCROLL_TO_TOP = 1001
        const val STORE_LIST_REMOVE_ITEM = 1002
        const val CHANGE_BUSINESS_TIME_SUC = 1003
        const val SWITCH_TO_TODO = 1004
        const val SWITCH_TO_VISIT = 1005
    }
}
