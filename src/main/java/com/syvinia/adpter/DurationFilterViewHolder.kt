package com.syvinia.adpter

import android.content.Context
import android.support.v4.widget.TextViewCompat
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import com.dortaren.camera_lib.kt.extend.click
import com.dortaren.camera_lib.kt.extend.setVisible
import com.renvodex.R
import com.renvodex.databinding.ItemDurationBinding
import com.renvodex.databinding.ItemDurationFilterBinding
import com.garrarix.baselib.entity.TodoFilterBean
import com.garrarix.baselib.entity.TodoFilterType
import com.garrarix.baselib.ext.clearAllTextWatcher
import com.garrarix.baselib.ext.setSignedIntDurationFilter
import com.garrarix.baselib.recyclerview.BaseSimpleAdapter

/**
 * itemWidth is the fixed width in pixels applied to every chip, and adapterListener may be null,
 * in which case no reset is reported.
 */
class DurationFilterViewHolder(private val
                               dataBind: ItemDurationFilterBinding,
                               private val mContext: Context, private val itemWidth: Int,
                               private val adapterListener: ((finishType: String) -> Unit)? = null): RecyclerView.ViewHolder(dataBind.root) {

    fun bind(data: TodoFilterType) {
        dataBind.apply {
            tvTitle.text = data.title
            // The watchers below read the filter from this tag instead of capturing data, so a
            // reused view writes into the item it is currently bound to.
            tvTitle.tag = data
            val durationList = data.list
            // A null or empty list hides the chip row and leaves the previous chip adapter in
            // place.
            if (durationList != null && durationList.isNotEmpty()) {
                rvDuration.setVisible(true)
                val adapter =
                    BaseSimpleAdapter(data.list!!, R.layout.item_duration) { index: Int, bean: TodoFilterBean, simpleBind: ItemDurationBinding ->
                        simpleBind.tvDurationFilter.apply {
                            layoutParams = this.layoutParams.apply {
                                width = itemWidth
                            }
                            text = bean.label
                            // Text scales between 10sp and 13sp in 1sp steps so labels fit the
                            // fixed chip width.
                            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this,10,13,1, TypedValue.COMPLEX_UNIT_SP)
                            isSelected = bean.default_select
                            click {
                                // Toggles the tapped chip and deselects the rest: with chip 1
                                // selected, tapping chip 1 leaves none selected, while tapping
                                // chip 2 selects only chip 2.
                                data.list!!.forEachIndexed { index1, bean1 ->
                                    bean1.default_select = (index1 == index && bean.default_select.not())
                                }
                                // Clearing the inputs fires their watchers with empty text, which
                                // store "" but skip the chip reset, so the nulls assigned next are
                                // the final values.
                                dataBind.etDurationStart.setText("")
                                dataBind.etDurationEnd.setText("")
                                data.apply {
                                    startDuration = null
                                    endDuration = null
                                }
                                // Redraws all chips since the tap may have changed any of their
                                // selected states.
                                rvDuration.adapter?.notifyDataSetChanged()
                                mutualExclusion(data.type)
                            }
                        }
                    }
                rvDuration.setAdapter(adapter)
            }else{
                rvDuration.setVisible(false)
            }

            data.range?.let {
                // The size check already implies non-empty; the first two entries are passed as
                // the bounds for both inputs.
                if (it.isNotEmpty() && it.size >= 2) {
                    tvDurationStartTag.text = data.unit
                    tvDurationEndTag.text = data.unit
                    etDurationStart.setSignedIntDurationFilter(it[0].toInt(), it[1].toInt(), data.title)
                    etDurationEnd.setSignedIntDurationFilter(it[0].toInt(), it[1].toInt(), data.title)
                    // Restores the stored values into the inputs before the fresh watchers are
                    // attached.
                    etDurationStart.setText(data.getStartDurationStr())
                    etDurationEnd.setText(data.getEndDurationStr())
                    // Drops watchers from an earlier bind so each input keeps a single listener.
                    etDurationStart.clearAllTextWatcher()
                    etDurationStart.addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            val filterText = dataBind.tvTitle.tag as TodoFilterType
                            // Every edit, including clearing the field, is stored as the start
                            // value.
                            filterText.startDuration = s.toString()
                            if(s.toString().isNotEmpty()) {
                                filterText.run {
                                    // Chips are cleared only when the list has items and
                                    // isEtDurationSelected() holds, so a typed range and a preset
                                    // chip are not both active.
                                    if (list != null && list?.isNotEmpty() == true && isEtDurationSelected()) {
                                        list?.forEach {
                                            it.default_select = false
                                        }
                                        dataBind.rvDuration.adapter?.notifyDataSetChanged()
                                        mutualExclusion(filterText.type)
                                    }
                                }
                            }
                        }

                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {

                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {

                        }

                    })
                    // Mirrors the start-input handling for the end value.
                    etDurationEnd.clearAllTextWatcher()
                    etDurationEnd.addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            val filterText = dataBind.tvTitle.tag as TodoFilterType
                            // Every edit, including clearing the field, is stored as the end
                            // value.
                            filterText.endDuration = s.toString()
                            if(s.toString().isNotEmpty()) {
                                filterText.run {
                                    if (list != null && list?.isNotEmpty() == true && isEtDurationSelected()) {
                                        list?.forEach {
                                            it.default_select = false
                                        }
                                        dataBind.rvDuration.adapter?.notifyDataSetChanged()
                                        mutualExclusion(filterText.type)
                                    }
                                }
                            }
                        }

                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {

                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {

                        }

                    })
                }
            }
        }

    }

    // Tells the adapter to reset the other duration filter
    private fun mutualExclusion(finishType: String?) {
        adapterListener?.run {
            // A type of "finish_duration" reports "wait_deal_duration"; any other type, null
            // included, reports "finish_duration".
            if(finishType == "finish_duration"){
                this.invoke("wait_deal_duration")
            }else{
                this.invoke("finish_duration")
            }
        }
    }
}
