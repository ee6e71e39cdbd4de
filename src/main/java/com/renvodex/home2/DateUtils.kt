/*
 * Turns a past epoch-millisecond timestamp into a relative-time label by subtracting it from the
 * current clock and choosing a bucket of seconds, minutes, hours, yesterday or whole days, using
 * integer division throughout.
 */
package com.renvodex.home2

object DateUtils {
    fun getDateText(time: Long): String {
        val current = System.currentTimeMillis() - time
        val text: String
        text = when {
            // A timestamp in the future gives a negative difference, which lands here, and any
            // difference under one second gets the first label.
            current < 1000 * 60 -> {
                val second = current / 1000
                when {
                    second < 1 -> {
                        "刚刚"
                    }
                    else -> {
                        "${second}秒前"
                    }
                }
            }
            1000 * 60 <= current && 1000 * 60 * 60 > current -> {
                "${current / 60 / 1000}分钟前"
            }
            1000 * 60 * 60 <= current && 1000 * 60 * 60 * 24 > current -> {
                "${current / 60 / 60 / 1000}小时前"
            }
            // Any difference from 24 up to 48 hours is labelled yesterday, whatever the calendar
            // date. Beyond that it rounds down to whole days, so 3.5 days shows 3.
            1000 * 60 * 60 * 24 <= current && 1000 * 60 * 60 * 24 * 2 > current -> {
                "昨天"
            }
            else -> {
                "${current / 24 / 60 / 60 / 1000}天前"
            }
        }
        return text
    }

}
