/*
 * A drop-down popup that lets the user edit a copy of a list of filter entries, check them and
 * hand back the result. Showing the popup, or reading contentView, binds the views; setData then
 * fills the list and wires the reset and confirm buttons, so it needs one of those to run first.
 * On confirm, invalid duration or time entries stop the flow with a toast. Otherwise the entries
 * are copied again, turned into a JSON object by getJsonObject and passed to the listener before
 * the popup closes.
 */
package com.syvinia.pop

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.dortaren.camera_lib.kt.extend.click
import com.renvodex.R
import com.garrarix.baselib.deepCopy
import com.garrarix.baselib.entity.TodoFilterType
import com.garrarix.baselib.entity.getMoreFilterArrayString
import com.garrarix.baselib.entity.getMoreFilterString
import com.garrarix.baselib.toast
import com.syvinia.adpter.MoreFilterAdapter
import com.syvinia.pop.base.DropDownPop
import com.syvinia.view.todo.FilterBtn

class MoreFilterPopupWindow(context: Context) : DropDownPop(context, R.layout.layout_todo_more_pw) {

    /**
     * 确定按钮、重置按钮
     */
    private lateinit var mTvConfirm: TextView
    private lateinit var mTvReset: TextView
    private lateinit var mMoreRv: RecyclerView

    /**
     * Views are looked up only after the parent has shown the popup, so calling setData before any
     * show or contentView access hits unset lateinit fields.
     */
    override fun showAsDropDown(anchor: View?) {
        super.showAsDropDown(anchor)
        initView()
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        super.showAsDropDown(anchor, xoff, yoff)
        initView()
    }


    private fun initView() {
        mTvConfirm = popContentView.findViewById(R.id.tvConfirm)
        mTvReset = popContentView.findViewById(R.id.tvReset)
        mMoreRv = popContentView.findViewById(R.id.rvMore)
    }

    fun setData(data: ArrayList<TodoFilterType>,
                filterBtn: FilterBtn? = null,
                listener: (newData: ArrayList<TodoFilterType>, data: JSONObject?) -> Unit) {
        // 保留调用方数据
        val newData = data.deepCopy()
        // The filter button is marked active while the popup is open, and the dismiss listener
        // clears it however the popup closes.
        filterBtn?.changeStatus(null, true)
        setOnDismissListener {
            filterBtn?.changeStatus(null, false)
        }
        mMoreRv.layoutManager = LinearLayoutManager(context)
        val adapter = MoreFilterAdapter(context) {
            // 按类型重置对应项
            val index = (mMoreRv.adapter as MoreFilterAdapter).data.indexOfFirst { item -> item.type == it }
            // indexOfFirst gives -1 when no entry has that type, and then nothing is reset or
            // redrawn.
            if (index >= 0 && index < (mMoreRv.adapter as MoreFilterAdapter).data.size) {
                (mMoreRv.adapter as MoreFilterAdapter).data[index].reset()
                mMoreRv.adapter?.notifyItemChanged(index)
            }
        }
        mMoreRv.adapter = adapter
        // The adapter's list holds the same item objects as newData, so the reset handler's
        // changes to newData show up when the adapter redraws.
        adapter.data.addAll(newData)
        adapter.notifyDataSetChanged()
        mTvReset.click {
            newData.forEach { item -> item.reset() }
            adapter.notifyDataSetChanged()
        }
        // The first invalid entry shows its message and returns from the click, so the listener is
        // not called and the popup stays open.
        mTvConfirm.click {
            // 判断是否合法
            for (item in newData) {
                // 合法性判断
                if (item.isDuration()) {
                    if (item.isEtDurationSelected()) { // 清空right-list
                        item.list?.forEach { it.default_select = false }
                    }
                    item.isEtDurationRegular()?.let {
                        toast(it)
                        return@click
                    }
                } else {
                    if (item.isTimeFilter()) {
                        item.isTimeFilterRegular()?.let {
                            toast(it)
                            return@click
                        }
                    }
                }
            }
            // The listener gets a second copy, separate from the items the adapter keeps editing.
            val data = newData.deepCopy()
            val jsonObject = getJsonObject(data)
            // An empty result is passed on as null.
            listener.invoke(data, if (jsonObject.isEmpty()) null else jsonObject)
            dismiss()
        }
    }

    /**
     * Each read looks the views up again, so the content can be used without showing the popup.
     */
    val contentView : View get() {
        initView()
        return popContentView
    }

    companion object {

        /**
         * 将自定义筛选和时间(快捷筛选和自定义选择)组成json
         */
        @JvmStatic
        fun getJsonObject(mMoreFilterList: ArrayList<TodoFilterType>): JSONObject {
            val result = JSONObject()
            // 自定义筛选
            mMoreFilterList
                    .filter {
                        it.isCustomFilterSelected()
                    }
                    .forEach {
                        if (it.isMultipleCustom()) {
                            val list = mMoreFilterList.getMoreFilterArrayString(it.type)
                            result[it.type] = list
                        } else {
                            val s = mMoreFilterList.getMoreFilterString(it.type)
                            result[it.type] = arrayOf(s)
                        }
                    }
            val timeFilters = mMoreFilterList.filter { it.isTimeFastFilterSelected() || it.isTimePickerFilterSelected() }
            if (timeFilters.isNotEmpty()) {
                timeFilters.forEach {
                    when {
                        // The picker branch is checked first, so an entry where both picker and
                        // quick time are selected only writes "type_theme" with start and end,
                        // e.g. type "a", theme "b" gives key "a_b".
                        it.isTimePickerFilterSelected() -> result["${it.type}_${it.theme}"] = arrayOf(it.startTime, it.endTime)
                        // The value is null when the list is missing or nothing in it is selected.
                        it.isTimeFastFilterSelected() -> result[it.type] = arrayOf(it.list?.firstOrNull { it.default_select }?.value)
                    }
                }
            }
            // Range entries are written without any selection check, as two strings for the left
            // and right values.
            val rangeFilters = mMoreFilterList.filter { it.isRange() }
            if (rangeFilters.isNotEmpty()) {
                rangeFilters.forEach {
                    result[it.type] = arrayOf("${it.getCurrentLeft()}", "${it.getCurrentRight()}")
                }
            }
            val durationFilters = mMoreFilterList.filter { it.isDurationSelected() }
            if (durationFilters.isNotEmpty()) {
                durationFilters.forEach {
                    when {
                        // Typed durations take precedence over quick ones, using the same
                        // "type_theme" key form as the time picker.
                        it.isEtDurationSelected() -> result["${it.type}_${it.theme}"] = arrayOf(it.startDuration, it.endDuration)
                        it.isQuickDurationSelected() -> result[it.type] = arrayOf(it.list?.firstOrNull { it.default_select }?.value)
                    }
                }
            }
            // Entries that produce the same key overwrite earlier ones, so the last one written
            // wins.
            return result
        }

    }

}
