/*
 * Models one filter group: its title, its `type`/`theme` strings, optional options `list`, and the
 * user's current choice (dates, range thumbs or duration inputs). Predicates on `type` and `theme`
 * sort it into custom, time, range or duration, and `getItemType`, `reset` and `isFilterSelected`
 * branch on them in a fixed priority order. The UI writes the `var` fields, then reads them back
 * through the getters. `isTimeFilterRegular` and `isEtDurationRegular` return a message when the
 * choice is incomplete, and `getDurationData` builds request bounds.
 */
package com.garrarix.baselib.entity

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.garrarix.baselib.DeepCloneable
import com.garrarix.baselib.deepCopy
import com.garrarix.baselib.ext.StringToInt
import com.garrarix.baselib.tools.IntToBooleanAdapter
import com.garrarix.baselib.tools.RangeJsonAdapter

data class TodoFilterType(
    val title: String,
    var type: String,
    val theme: String?,
    val list: ArrayList<TodoFilterBean>?,

    // 区间用
    var unit: String? = null,
    @JsonAdapter(RangeJsonAdapter::class)
    val range: LongArray? = null,
    // 是否多选，默认为1
    @JsonAdapter(IntToBooleanAdapter::class)
    @SerializedName("multiple")
    val isMultiple: Boolean? = null,

    // 时间筛选 开始日期
    var startTime: String? = null,
    // 时间筛选 结束日期
    var endTime: String? = null,

    // 开始时间戳
    var startTimeDate: Long = 0L,
    // 结束时间戳
    var endTimeDate: Long = 0L,

    var leftValue: Int? = null,
    var rightValue: Int? = null,

    // 时分秒
    // 开始时间
    var startDuration: String? = null,
    // 结束
    var endDuration: String? = null
) : BaseRsp(), DeepCloneable<TodoFilterType> {


    /**
     * These integer view types are what `getItemType` returns; they are separate from the string
     * `type` field.
     */
    companion object {
        const val TYPE_CUSTOM = 0//自定义选项
        const val TYPE_TIME = 1//时间选项
        const val TYPE_RANGE = 2//区间选项
        const val TYPE_DURATION = 3//时分秒，手动输入

        /**
         * 时分秒，批量选中矿
         */
        const val DURATION_SIZE = 3

    }

    /**
     * `list` is rebuilt with `deepCopy`, so the copy's selection flags are independent of this
     * instance's, while the `range` array reference is shared; a null list stays null.
     */
    override fun copy(): TodoFilterType {
        return TodoFilterType(
            title,
            type,
            theme,
            list?.let {
                it.deepCopy()
            },
            unit,
            range,
            isMultiple,
            startTime,
            endTime,
            startTimeDate,
            endTimeDate,
            leftValue, rightValue,
            startDuration, endDuration
        )
    }


    fun getStartDurationStr(): String {
        return startDuration ?: ""
    }

    fun getEndDurationStr(): String {
        return endDuration ?: ""
    }

    //获取viewType
    fun getItemType(): Int {
        // The order decides overlaps: a "date" theme wins over a duration-like type, and type
        // "visit_count" with theme "input" yields `TYPE_RANGE`. `isDate` needs no branch because
        // it implies `isTimeFilter`.
        return when {
            isTimeFilter() -> TYPE_TIME//时间筛选
            isRange() -> TYPE_RANGE//区间筛选
            isDuration() -> TYPE_DURATION//时分秒筛选
            else -> TYPE_CUSTOM//自定义选项
        }
    }

    //是否为自定义选项
    fun isCustomFilter(): Boolean = !isTimeFilter() && !isRange() && !isDuration() && !isDate()

    //判断自定义筛选类型是否有item被选中
    fun isCustomFilterSelected(): Boolean {
        // Only custom filters are considered, so a selected quick option in a time or duration
        // filter returns false here.
        if (isCustomFilter() && !list.isNullOrEmpty()) {
            if (list.any { it.default_select }) {
                return true
            }
        }
        return false
    }

    //是否为时间筛选
    fun isTimeFilter(): Boolean = type == "create_time" || theme == "date"

    //是否为带快捷选择的时间筛选
    fun isTimeWithFastFilter(): Boolean = isTimeFilter() && !list.isNullOrEmpty()

    //是否选择有时间
    fun isTimePickerFilterSelected(): Boolean = isTimeFilter() && startTimeDate > 0L && endTimeDate > 0L

    //是否选择有快捷选择时间
    fun isTimeFastFilterSelected(): Boolean = isTimeFilter() && isTimeWithFastFilter() && list?.any { it.default_select } == true

    //是否为区间类型的筛选
    fun isRange(): Boolean = type == "visit_count" || type == "month_amount"

    //是否为时分秒筛选
    fun isDuration() = (type.endsWith("_duration") && !list.isNullOrEmpty() && list.size >= 3) || theme == "input"

    //时分秒并且没有快捷输入
    fun isDurationWithOutFastFilter() = list.isNullOrEmpty() && theme == "input"

    //时分秒并且有快捷输入
    fun isDurationWithNormalFastFilter() = theme == "input" && !list.isNullOrEmpty() && list[0].symbol==null

    //是否为日期
    fun isDate() = theme == "date"

    /**
     * Placeholder text shown until a date string is set.
     */
    fun getStartTimeStr(): String = startTime ?: "开始时间"
    fun getEndTimeStr(): String = endTime ?: "结束日期"

    //判断开始时间结束时间是否填写正确
    fun isTimeFilterRegular(): String? {
        // Only a half-filled pair yields a message; both zero or both set returns null, and start
        // after end is not checked.
        return if (startTimeDate == 0L && endTimeDate != 0L) {
            "请选择${title}的开始时间"
        } else if (startTimeDate != 0L && endTimeDate == 0L) {
            "请选择${title}的结束时间"
        } else null
    }

    //获取最小范围值
    fun getMinRange(): Int {
        // The first option's value is the minimum; a non-numeric value falls back to 0.
        return try {
            if (!list.isNullOrEmpty()) {
                list[0].value.toInt()
            } else 0
        } catch (e: Exception) {
            0
        }
    }

    //获取最大范围值
    fun getMaxRange(): Int {
        return try {
            // The second option is the maximum; a one-element list throws on index 1, which is
            // caught and returns 1.
            if (!list.isNullOrEmpty()) {
                list[1].value.toInt()
            } else 1
        } catch (e: Exception) {
            1
        }
    }

    //获取当前左侧seekbarValue
    fun getCurrentLeft(): Int {
        // `leftValue` stays null until the user moves the thumb, so the list minimum is used.
        return leftValue ?: getMinRange()
    }

    //获取当前右侧seekbarValue
    fun getCurrentRight(): Int {
        return rightValue ?: getMaxRange()
    }

    fun getRangeStr(): String {
        val rangeStr = "${getCurrentLeft()}-${getCurrentRight()}"
        // Example: options "0" and "100", left 20, right null gives "20-100+"; right 50 gives
        // "20-50".
        return if (getCurrentRight() == getMaxRange()) {
            "${rangeStr}+"
        } else {
            rangeStr
        }
    }

    /**
     * A missing "multiple" value is treated as multi-select.
     */
    fun isMultipleCustom():Boolean = isMultiple ?: true

    fun isHaveMutualExclusion() = !list.isNullOrEmpty() && list.any {
        it.isMutualExclusion()
    }


    /**
     * Branches follow the same priority as `getItemType`, except that custom is checked first;
     * anything left over is treated as a range, and only its thumb values are cleared.
     */
    fun reset() {
        if (isCustomFilter()) {
            if (!list.isNullOrEmpty()) {
                list.forEach {
                    it.default_select = false
                }
            }
        } else if (isTimeFilter()) {
            startTimeDate = 0L
            endTimeDate = 0L
            startTime = null
            endTime = null
            if (!list.isNullOrEmpty()) {
                list.forEach {
                    it.default_select = false
                }
            }
        } else if (isDuration()) {
            endDuration = null
            startDuration = null
            if (!list.isNullOrEmpty()) {
                list.forEach {
                    it.default_select = false
                }
            }
        } else {
            leftValue = null
            rightValue = null
        }
    }

    fun getMinDuration(): Int {
        return try {
            // A one-element `range` is accepted here, but the max getter then throws on index 1
            // and returns 0.
            if (range != null && range.isNotEmpty()) {
                range[0].toInt()
            } else 0
        } catch (e: Exception) {
            0
        }
    }

    fun getMaxDuration(): Int {
        return try {
            if (range != null && range.isNotEmpty()) {
                range[1].toInt()
            } else 0
        } catch (e: Exception) {
            0
        }
    }


    //时分秒是否被选中不选中
    fun isDurationSelected(): Boolean = isDuration() && (isEtDurationSelected() || isQuickDurationSelected())

    //时分秒快捷选择是否被选中不选中
    fun isQuickDurationSelected() = isDuration() && !isEtDurationSelected() && !list.isNullOrEmpty() && list.any { it.default_select }

    //时分秒EditText是否被选中不选中
    fun isEtDurationSelected(): Boolean {
        return isDuration() && !startDuration.isNullOrEmpty() && !endDuration.isNullOrEmpty()
    }

    //判断时间是否填写正确
    fun isEtDurationRegular(): String? {
        // Both values are compared through `StringToInt`; e.g. start "30" and end "10" gives the
        // first message. Only a duration filter with exactly one side filled gets the second
        // message.
        return if (isEtDurationSelected() && StringToInt(startDuration) > StringToInt(endDuration)) {
            "输入范围查询的时候最大值不能小于最小值"
        } else if (isDuration()) {
            //输入范围查询的时候必须输入最小值和最大值
            if ((!startDuration.isNullOrEmpty() && endDuration.isNullOrEmpty())
                || (startDuration.isNullOrEmpty() && !endDuration.isNullOrEmpty())
            ) {
                return "输入范围查询的时候必须输入最小值和最大值"
            }
            null
        } else {
            null
        }
    }

    //获取时分秒选中的数据
    fun getDurationData(): Array<DurationReq>? {
        var rsp: Array<DurationReq>? = null
        // Typed bounds take precedence over quick options; the result is null when nothing is
        // selected.
        if (isDurationSelected()) {
            if (isEtDurationSelected()) {
                // The non-null assertions hold because `isEtDurationSelected` required both
                // strings to be non-empty.
                val req1 = DurationReq(">=", startDuration!!)
                val req2 = DurationReq("<=", endDuration!!)
                rsp = arrayOf(req1, req2)
            } else {
                val item = list?.firstOrNull {
                    it.default_select
                }
                if (item != null) {
                    // Only the first selected option is sent, with an empty symbol when it has
                    // none.
                    rsp = arrayOf(DurationReq(item.symbol ?: "", item.value))
                }
            }
        }
        return rsp
    }


    //筛选是否被选中了
    fun isFilterSelected(): Boolean {
        var isSelected = false
        if (isCustomFilter()) {
            if (!list.isNullOrEmpty()) {
                list.forEach {
                    if (it.default_select) {
                        isSelected = true
                    }
                }
            }
        } else if (isTimeFilter()) {
            // Either date string counts, unlike `isTimePickerFilterSelected`, which needs both
            // timestamps.
            if (startTime != null || endTime != null) {
                isSelected = true
            }
        } else if (isDuration()) {
            isSelected = isDurationSelected()
        } else if (isRange() && (getCurrentLeft() != getMinRange() || getCurrentRight() != getMaxRange())) {
            // Reached when either thumb differs from its list bound, e.g. left 20 with minimum 0;
            // untouched thumbs equal their bounds, so the result stays false.
            isSelected = true
        }
        return isSelected
    }

}
