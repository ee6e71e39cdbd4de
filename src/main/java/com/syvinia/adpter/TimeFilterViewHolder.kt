package com.syvinia.adpter

import android.app.DatePickerDialog
import android.content.Context
import android.support.v7.widget.RecyclerView
import com.dortaren.camera_lib.kt.extend.setVisible
import com.renvodex.R
import com.renvodex.databinding.ItemDurationBinding
import com.renvodex.databinding.ItemTimeFilterBinding
import com.garrarix.baselib.entity.TodoFilterBean
import com.garrarix.baselib.entity.TodoFilterType
import com.garrarix.baselib.recyclerview.BaseSimpleAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Row holder for one time filter: optional quick chips plus a start and an end date picked from a
 * date dialog. A chip and a picked range exclude each other.
 */
class TimeFilterViewHolder(private val dataBind: ItemTimeFilterBinding, private val mContext: Context) :
    RecyclerView.ViewHolder(dataBind.root) {

    /**
     * Formats each picked day as year-month-day for the stored startTime and endTime strings.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    fun bind(data: TodoFilterType) {
        dataBind.apply {
            tvTitle.text = data.title

            // Chips are shown only when isTimeWithFastFilter holds, and data.list must then be
            // non-null. The chip adapter is rebuilt on every bind.
            if (data.isTimeWithFastFilter()) {
                rvTime.setVisible(true)
                rvTime.adapter =
                    BaseSimpleAdapter(data.list!!, R.layout.item_duration) { index: Int, bean: TodoFilterBean, simpleBind: ItemDurationBinding ->
                        simpleBind.tvDurationFilter.apply {
                            text = bean.label
                            isSelected = bean.default_select
                            setOnClickListener {
                                // One chip at most; tapping the selected chip clears it.
                                data.list!!.forEachIndexed { index1, bean1 ->
                                    bean1.default_select = (index1 == index && bean.default_select.not())
                                }
                                clearPickedTime(data)
                                rvTime.adapter?.notifyDataSetChanged()
                            }
                        }
                    }
            } else {
                rvTime.setVisible(false)
            }

            // A date label is shown as selected only when its date string is set.
            showTimes(data)
            tvStartTime.setOnClickListener { pickDate(data, true) }
            tvEndTime.setOnClickListener { pickDate(data, false) }
        }
    }

    private fun showTimes(data: TodoFilterType) {
        dataBind.tvStartTime.text = data.getStartTimeStr()
        dataBind.tvStartTime.isSelected = data.startTime != null
        dataBind.tvEndTime.text = data.getEndTimeStr()
        dataBind.tvEndTime.isSelected = data.endTime != null
    }

    private fun clearPickedTime(data: TodoFilterType) {
        // Zero in the millisecond fields means no date. pickDate then opens the dialog on today.
        data.startTime = null
        data.endTime = null
        data.startTimeDate = 0L
        data.endTimeDate = 0L
        showTimes(data)
    }

    private fun pickDate(data: TodoFilterType, isStart: Boolean) {
        val calendar = Calendar.getInstance()
        val current = if (isStart) data.startTimeDate else data.endTimeDate
        // The dialog opens on the stored day if there is one, otherwise on today.
        if (current > 0L) {
            calendar.timeInMillis = current
        }
        DatePickerDialog(mContext, { _, year, month, dayOfMonth ->
            val picked = Calendar.getInstance().apply {
                set(year, month, dayOfMonth, 0, 0, 0)
                set(Calendar.MILLISECOND, 0)
            }
            // The dialog's month is zero-based, as Calendar.set expects. The picked day is fixed
            // at local midnight.
            if (isStart) {
                data.startTimeDate = picked.timeInMillis
                data.startTime = dateFormat.format(picked.time)
            } else {
                // The end date counts to the end of that day.
                picked.add(Calendar.DAY_OF_MONTH, 1)
                // Picking day D gives midnight of D+1 minus 1 ms, which is the last millisecond of
                // D. The formatted string therefore still shows D. Calendar.add rolls over month
                // and year ends.
                data.endTimeDate = picked.timeInMillis - 1
                // DateFormat.format accepts a Number and treats it as epoch milliseconds.
                data.endTime = dateFormat.format(data.endTimeDate)
            }
            // A picked date replaces any quick chip.
            if (!data.list.isNullOrEmpty()) {
                data.list!!.forEach { it.default_select = false }
                dataBind.rvTime.adapter?.notifyDataSetChanged()
            }
            showTimes(data)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }
}
