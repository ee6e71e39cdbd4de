package com.syvinia.adpter

import android.content.Context
import android.support.v7.widget.RecyclerView

import com.renvodex.databinding.ItemRangeFilterBinding
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.garrarix.baselib.entity.TodoFilterType

class RangeFilterViewHolder(private val dataBind: ItemRangeFilterBinding, private val mContext: Context) : RecyclerView.ViewHolder(dataBind.root) {
    fun bind(data: TodoFilterType) {
        dataBind.run {
            tvTitle.text = data.title
            // The listener is detached first because setRange and setValue on a recycled row could
            // otherwise fire the previous row's listener and overwrite that earlier data object's
            // values.
            rangeSeekBar.setOnRangeChangedListener(null)
            rangeSeekBar.setRange(data.getMinRange().toFloat(), data.getMaxRange().toFloat())
            rangeSeekBar.setValue(data.getCurrentLeft().toFloat(), data.getCurrentRight().toFloat())
            rangeSeekBar.setOnRangeChangedListener(object : OnRangeChangedListener {
                override fun onRangeChanged(view: RangeSeekBar?, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                    data.apply {
                        // Floats are truncated, so 12.9 becomes 12. The write happens for user and
                        // programmatic changes alike.
                        this.leftValue = leftValue.toInt()
                        this.rightValue = rightValue.toInt()
                        dataBind.tvRange.text = getRangeStr()
                    }
                }

                override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                }

                override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                }
            })
            // The label is set here from the data's current values so it is filled even if no
            // range change fires.
            tvRange.text = data.getRangeStr()
        }
    }
}
