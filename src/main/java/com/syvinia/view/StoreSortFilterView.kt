/*
 * Shows a dimmed overlay of sort option groups in which at most one option in total can be
 * selected, and reports the chosen value when confirmed. setData builds one titled four-column
 * grid per group, keeping every option in dataList and each grid's adapter in adapters; both must
 * be filled before reset, revert or the buttons have anything to act on. Confirm reads the first
 * selected option across adapters, remembers its value and passes it to onConfirmClickCallback;
 * reset clears it, and revert restores the marks to the remembered value.
 */
package com.syvinia.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.renvodex.R
import com.garrarix.baselib.entity.StoreSearchConfigResp
import com.garrarix.baselib.dpInt
import com.garrarix.baselib.inflate
import com.syvinia.adpter.FilterOptionAdapter

class StoreSortFilterView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {

    /**
     * Receives the selected option's value on confirm, or an empty string when nothing is
     * selected.
     */
    var onConfirmClickCallback: ((value: String) -> Unit)? = null

    /**
     * Last confirmed or reset value, empty when none; revert uses it to restore the selection
     * marks.
     */
    private var mCurrentSelectedData: String = ""

    /**
     * Options of every group in one list, so reset and revert can change the select flags without
     * going through each adapter.
     */
    private val dataList = ArrayList<StoreSearchConfigResp.ListBean>()

    private val adapters = ArrayList<FilterOptionAdapter>()

    init {
        inflate(R.layout.layout_store_sort, this, true)
        id = 2131298066
        setBackgroundColor(Color.parseColor("#b3111214"))
        findViewById<Button>(R.id.btnReset).setOnClickListener { reset() }
        findViewById<Button>(R.id.btnConfirm).setOnClickListener { onConfirmClickCallback?.invoke(getSelectedData()) }
    }

    fun revert() {
        // Marks the options whose value equals the last confirmed or reset value; selections made
        // since are cleared here.
        dataList.forEach { it.select = it.value == mCurrentSelectedData }
        adapters.forEach { it.notifyDataSetChanged() }
    }

    /**
     * Clears both the remembered value and every option mark, then redraws each grid; the confirm
     * callback is not invoked.
     */
    fun reset() {
        mCurrentSelectedData = ""
        dataList.forEach { it.select = false }
        adapters.forEach { it.notifyDataSetChanged() }
    }

    /**
     * Scans adapters in the order they were added and keeps the value of the first selected option
     * found, storing it as the remembered value as a side effect; with no selection it returns and
     * stores an empty string. Because the radio listener resets the other adapters, at most one
     * option is expected to be selected.
     */
    private fun getSelectedData(): String {
        mCurrentSelectedData = ""
        for (adapter in adapters) {
            val currentSelectedData = adapter.getCurrentSelectedData()
            val value = currentSelectedData.filter { it.select }

            if (value.isNotEmpty()) {
                mCurrentSelectedData = value.first().value
                break
            }
        }
        return mCurrentSelectedData
    }

    fun setData(sortList: List<StoreSearchConfigResp.SortsBean>) {
        val llContent = findViewById<LinearLayout>(R.id.llContent)
        llContent.apply {
            // Walks the groups from last to first and inserts each view at position 0, so the
            // groups appear in list order while adapters holds them in reverse; for groups A, B,
            // C, adapters becomes C, B, A.
            for (index in sortList.count() - 1 downTo 0) {
                val sortView = inflate(R.layout.item_sort)
                sortView.findViewById<TextView>(R.id.tvTitle).apply {
                    text = sortList[index].title
                }
                sortView.findViewById<RecyclerView>(R.id.rvOption).apply {
                    this.layoutManager = GridLayoutManager(llContent.context, 4)
                    val decoration =
                        object : RecyclerView.ItemDecoration() {
                            override fun getItemOffsets(
                                outRect: Rect,
                                view: View,
                                parent: RecyclerView,
                                state: RecyclerView.State
                            ) {
                                // Gives every cell 8dp of space on its right and bottom edges.
                                outRect.set(0, 0, 8.dpInt, 8.dpInt)
                            }
                        }
                    addItemDecoration(decoration)
                }

                sortView.findViewById<RecyclerView>(R.id.rvOption).apply {
                    val type = sortList[index].type
                    val list = sortList[index].list
                    // Shares the same option objects with the adapter, so the select flags changed
                    // by reset and revert are what the grids display.
                    dataList.addAll(list)
                    val adapter = FilterOptionAdapter.createAdapter(
                        type,
                        list,
                        false,
                        FilterOptionAdapter.SelectType.SELECT_TYPE_RADIO,
                        { _, currentAdapter, _, _ ->
                            // only one option across all groups may stay selected
                            adapters.forEach {
                                // Clears the selection in every other group when an option is
                                // picked in this one.
                                if (it != currentAdapter) {
                                    it.reset()
                                }
                            }
                        },
                        {
                            it.height = 32.dpInt
                            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                            // Grey text for unselected options and green when the view is in the
                            // selected state.
                            it.setTextColor(
                                ColorStateList(
                                    arrayOf(
                                        intArrayOf(-android.R.attr.state_selected),
                                        intArrayOf(android.R.attr.state_selected)
                                    ), intArrayOf(
                                        Color.parseColor("#353637"),
                                        Color.parseColor("#16CD86")
                                    )
                                )
                            )
                            it.setBackgroundResource(R.drawable.syvinia_green_stroke_option_button_selector)
                        })

                    adapters.add(adapter)
                    this.adapter = adapter
                }

                addView(sortView, 0)
            }
        }
    }
}
