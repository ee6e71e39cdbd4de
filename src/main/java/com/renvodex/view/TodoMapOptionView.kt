/*
 * Shows a dimmed overlay listing search conditions, each with an on/off switch, optional grids of
 * sub-option buttons and an optional min/max number range, and reports the user's choices through
 * onConfirmListener. Setting mData builds the row list and a working list, selections, of default
 * choices in the same order; rows and sub-adapters edit selections in place. Confirm validates
 * every number range against the condition's bounds, copies selections into confirmedSelections
 * and passes on only the checked entries. Tapping the dim background hides the overlay and
 * rebuilds selections from confirmedSelections, so unconfirmed edits are dropped.
 */
package com.renvodex.view

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import com.renvodex.R
import com.garrarix.baselib.entity.TodoStoreLocationResponse
import com.garrarix.baselib.inflate
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.tools.JMToast
import kotlinx.android.synthetic.main.item_todo_map_search_item.view.*
import kotlinx.android.synthetic.main.item_todo_map_search_item_numer_input.view.*
import kotlinx.android.synthetic.main.item_todo_map_search_sub_item.view.*
import kotlinx.android.synthetic.main.layout_todo_map_option.view.*

/**
 * 搜索弹窗选择项
 */
class TodoMapOptionView(context: Context, attr: AttributeSet?) : FrameLayout(context, attr) {
    // Shared by the confirm, reset and revert logic, which refresh rows through it after
    // rebuilding selections.
    private val mAdapter: OptionAdapter
    // Snapshot of the last confirmed choices. It stays null until mData is first given a non-null
    // list, and once it is non-null the mData setter ignores new data.
    var confirmedSelections: ArrayList<SearchValues>? = null
    // Working choices edited by the rows. Index i matches row i of the adapter and mData[i].
    private var selections: ArrayList<SearchValues> = arrayListOf()

    // Receives only the entries whose checked flag is true.
    var onConfirmListener: ((List<SearchValues>) -> Unit)? = null

    init {
        this.setBackgroundColor(Color.parseColor("#80000000"))
        // Clicks that reach the overlay itself discard unconfirmed edits.
        this.setOnClickListener {
            hideAndRevert()
        }
        this.inflate(R.layout.layout_todo_map_option, this, true)
        rv_option.layoutManager = LinearLayoutManager(context)
        mAdapter = OptionAdapter()
        rv_option.adapter = mAdapter
        // Without an item animator, payload updates from notifyItemChanged redraw rows in place
        // and skip the default change animation.
        rv_option.itemAnimator = null
        tv_confirm_option.setOnClickListener {
            // iv_alert is shown when the switch handler finds no condition checked, so confirm
            // does nothing in that state.
            if (iv_alert.visibility == View.VISIBLE) {
                return@setOnClickListener
            }

            // Every entry that has a range is validated, whether its condition is checked or not.
            for (pos in 0 until selections.size) {
                val searchValues = selections[pos]
                val batteryNumValue = searchValues.searchBatteryNumValue

                if (batteryNumValue != null) {
                    // A value that fails to parse, such as empty text or non-digits, stays null
                    // and counts as missing.
                    var minChat: Int? = null
                    var maxChat: Int? = null
                    try {
                        minChat = batteryNumValue.min.toInt()
                    } catch (e: Exception) {

                    }
                    try {
                        maxChat = batteryNumValue.max.toInt()
                    } catch (e: Exception) {

                    }
                    // Exactly one bound is filled in. When both are missing the range is skipped
                    // and passes.
                    if (minChat == null && maxChat != null || minChat != null && maxChat == null) {
                        if (minChat == null) {
                            JMToast.show("请输入最小值")
                            // Payload 0 reaches updateInput and clears the min field. Payload 1
                            // clears the max field.
                            mAdapter.notifyItemChanged(pos, 0)
                        } else {
                            JMToast.show("请输入最大值")
                            mAdapter.notifyItemChanged(pos, 1)
                        }
                        rv_option.layoutManager!!.scrollToPosition(pos)
                        return@setOnClickListener
                    } else if (minChat != null && maxChat != null) {

                        // Limits come from mData at the same position, which depends on selections
                        // being built in mData's order. Example: limits 0..100, input min 20 and
                        // max 10. 20 < 0 is false and 20 > 10 is true, so the min field is cleared
                        // with the order message.
                        if (minChat < mData!![pos].battery_num.min) {
                            notifyInputError(pos, "超出限定值!", 0)
                            return@setOnClickListener
                        } else if (minChat > maxChat) {
                            notifyInputError(pos, "最低值不能大于最高值!", 0)
                            return@setOnClickListener
                        } else if (minChat > mData!![pos].battery_num.max) {
                            notifyInputError(pos, "超出限定值!", 0)
                            return@setOnClickListener
                        } else if (maxChat > mData!![pos].battery_num.max) {
                            notifyInputError(pos, "超出限定值!", 1)
                            return@setOnClickListener
                        } else if (maxChat < mData!![pos].battery_num.min) {
                            notifyInputError(pos, "超出限定值!", 1)
                            return@setOnClickListener
                        }
                    }
                }
            }


            // 复制一份，为了防止对页面数据造成影响
            confirmedSelections?.clear()
            // The inner lists are rebuilt with map and filter, so later edits to selections leave
            // the snapshot unchanged. Empty sub-values are dropped here.
            selections.forEach {
                if (confirmedSelections != null) {
                    val value = it.value
                    val listSelector =
                        it.values.map { SearchSubValues(it.value, it.values.filter { it.isNotEmpty() }.toMutableList()) }
                    val searchBatteryNumValue = it.searchBatteryNumValue
                    val newSearchBatteryNum = searchBatteryNumValue?.copy(
                        searchBatteryNumValue.value,
                        searchBatteryNumValue.min,
                        searchBatteryNumValue.max
                    )
                    val isValue = it.checked
                    confirmedSelections!!.add(
                        SearchValues(
                            value,
                            listSelector,
                            newSearchBatteryNum,
                            isValue
                        )
                    )
                }
            }

            System.out.println(confirmedSelections!!.filter { it.checked })
            // confirmedSelections keeps unchecked entries too, so revert can restore them.
            onConfirmListener?.invoke(confirmedSelections!!.filter { it.checked })
            setVisible(false, false)
        }
        tv_reset.setOnClickListener {
            reset()
        }
    }

    // Clears the offending field through the Int payload (0 for min, 1 for max), shows the message
    // and scrolls that row into view.
    private fun notifyInputError(pos: Int, msg: String, payload: Int) {
        mAdapter.notifyItemChanged(pos, payload)
        JMToast.show(msg)
        rv_option.layoutManager!!.scrollToPosition(pos)
    }


    // Accepted only while confirmedSelections is null. A non-null value starts initSelections,
    // which makes it non-null and locks out later data. Assigning null leaves the setter open.
    var mData: List<TodoStoreLocationResponse.SearchCondition>? = null
        set(value) {
            if (confirmedSelections == null) {
                field = value
                field?.run {
                    mAdapter.setData(this)
                    initSelections(this)
                }
            }
        }

    // Rebuilds selections from the conditions' defaults. It creates an empty confirmedSelections
    // the first time and does not clear an existing one.
    private fun initSelections(searchConditions: List<TodoStoreLocationResponse.SearchCondition>) {
        selections.clear()
        if (confirmedSelections == null) {
            confirmedSelections = arrayListOf()
        }
        searchConditions.forEach {
            selections.add(generateSearchValue(it))
        }
    }


    // A sub-value is preselected when its isDefault is above 0 and its value is not empty.
    // Example: sub entries (a, isDefault 1), (b, 0) and ("", 1) give [a]. The range starts at
    // default_min and default_max.
    private fun generateSearchValue(searchCondition: TodoStoreLocationResponse.SearchCondition): SearchValues {
        val value = searchCondition.value
        val listSelector = searchCondition.items.map {
            SearchSubValues(it.value, it.sub.filter { it.isDefault > 0 && it.value.isNotEmpty() }.map { it.value }.toMutableList())
        }
        val batteryNumValue = run {
            val battery_num = searchCondition.battery_num
            battery_num?.let {
                SearchBatteryNumValue(
                    battery_num.value,
                    battery_num.default_min,
                    battery_num.default_max
                )
            }
        }
        var isChecked = searchCondition.isDefault > 0
        return SearchValues(
            value,
            listSelector,
            batteryNumValue,
            isChecked
        )
    }

    // Goes back to the defaults from mData but leaves confirmedSelections untouched, so hiding
    // afterwards still reverts to the last confirmed state.
    private fun reset() {
        iv_alert.setVisible(false, true)
        mData?.run {
            initSelections(this)
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 撤销变更
     */
    private fun revert() {
        // Copies each confirmed entry back into selections using new lists, so later edits do not
        // reach the snapshot.
        selections.clear()
        // An empty snapshot means nothing has been confirmed yet, so the defaults are used
        // instead.
        if (confirmedSelections != null && confirmedSelections!!.isNotEmpty()) {
            confirmedSelections!!.forEach {
                val value = it.value
                val listSelector =
                    it.values.map { SearchSubValues(it.value, it.values.toMutableList()) }
                val searchBatteryNumValue = it.searchBatteryNumValue
                val newSearchBatteryNum = searchBatteryNumValue?.copy(
                    searchBatteryNumValue.value,
                    searchBatteryNumValue.min,
                    searchBatteryNumValue.max
                )
                val isValue = it.checked
                selections.add(
                    SearchValues(
                        value,
                        listSelector,
                        newSearchBatteryNum,
                        isValue
                    )
                )
            }
        } else {
            mData?.run {
                initSelections(this)
            }
        }
        mAdapter.notifyDataSetChanged()
        // Clears the disabled look and the alert that the switch handler may have set, to match
        // the restored choices.
        tv_confirm_option.isEnabled = true
        tv_confirm_option.isClickable = true
        iv_alert.setVisible(false, true)
        tv_confirm_option.setTextColor(Color.parseColor("#19CD82"))
    }

    // Both the background tap and outside callers use this to close without keeping edits.
    fun hideAndRevert() {
        setVisible(false, false)
        revert()
    }

    fun show() {
        setVisible(true)
        // Every opening starts at the first condition.
        rv_option.layoutManager?.scrollToPosition(0)
    }

    // Checks only this view's own visibility, unlike View.isShown, which also checks ancestors.
    override fun isShown(): Boolean {
        return visibility == View.VISIBLE
    }


    // Holds its own copy of the conditions and reads and writes the outer selections list by
    // position.
    inner class OptionAdapter : RecyclerView.Adapter<OptionAdapter.OptionHolder>() {
        private val items = ArrayList<TodoStoreLocationResponse.SearchCondition>()
        fun setData(data: List<TodoStoreLocationResponse.SearchCondition>) {
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionHolder {
            return OptionHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_todo_map_search_item, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: OptionHolder, position: Int) {
            holder.bind(position)
        }

        /**
         * A Boolean payload toggles the switch row, and an Int payload clears one range field. An
         * empty payload list does a full bind.
         */
        override fun onBindViewHolder(
            holder: OptionHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else if (payloads[0] is Boolean) {
                holder.switch(payloads[0] as Boolean)
            } else if (payloads[0] is Int) {
                holder.updateInput(payloads[0] as Int)
            }
        }

        inner class OptionHolder(v: View) : RecyclerView.ViewHolder(v) {
            /**
             * Position of the last bound row. Click handlers index selections with it.
             */
            var mPos: Int = -1

            init {
                // Toggles the flag in selections directly. anyChecked is true when no entry is
                // checked, and that state shows iv_alert and greys out confirm.
                itemView.iv_switch.setOnClickListener {
                    selections[mPos].checked = !selections[mPos].checked
                    val anyChecked = selections.none { it.checked }
                    if (anyChecked) {
                        iv_alert.setVisible(true)
                        iv_alert.isClickable = false
                        tv_confirm_option.setTextColor(Color.parseColor("#999999"))
                    } else {
                        iv_alert.setVisible(false, true)
                        iv_alert.isClickable = true
                        tv_confirm_option.setTextColor(Color.parseColor("#19CD82"))
                    }
                    // The Boolean payload leads to switch(), which updates the icon and the detail
                    // area without rebuilding the sub-views.
                    notifyItemChanged(mPos, selections[mPos].checked)
                    rv_option.layoutManager!!.scrollToPosition(mPos)
                }
            }

            /**
             * The argument is the new checked state. When false, the row shows the unchecked icon
             * and hides ll_more.
             */
            fun switch(close: Boolean) {
                if (!close) {
                    itemView.iv_switch.setImageResource(R.drawable.icon_option_unchecked)
                    itemView.ll_more.setVisible(false, true)
                } else {
                    itemView.iv_switch.setImageResource(R.drawable.icon_option_checked)
                    itemView.ll_more.setVisible(true, false)
                }
            }

            /**
             * Setting empty text fires the field's TextWatcher, which also stores the empty string
             * in selections.
             */
            fun updateInput(payload: Int) {
                if (payload == 0) {
                    itemView.et_min.setText("")
                } else {
                    itemView.et_max.setText("")
                }
            }

            /**
             * A full bind rebuilds the detail area from the condition each time, so this holder
             * can be reused for any position.
             */
            fun bind(position: Int) {
                mPos = position

                itemView.tv_title.text = items[position].text

                if (!selections[position].checked) {
                    itemView.iv_switch.setImageResource(R.drawable.icon_option_unchecked)
                    itemView.ll_more.setVisible(false, true)
                } else {
                    itemView.iv_switch.setImageResource(R.drawable.icon_option_checked)
                    itemView.ll_more.setVisible(true, false)
                }
                // Removes sub-views left from the position this holder showed before.
                itemView.ll_more.removeAllViews()

                val subItems = items[position].items

                subItems?.forEachIndexed { index, subItem ->
                    val childView = itemView.inflate(
                        R.layout.item_todo_map_search_sub_item,
                        itemView.ll_more,
                        false
                    )
                    childView.tv_item_title.text = subItem.text
                    childView.rv_sub_item.layoutManager =
                        GridLayoutManager(childView.context, 3)
                    val value = subItem.value
                    val subOptionItems = subItem.sub

                    // This list is the same object held in selections, so button taps in the
                    // sub-adapter change the working choices directly. Index matches because
                    // generateSearchValue maps the items in the same order.
                    val listSelector = selections[position].values[index].values
                    val subOptionAdapter =
                        SubOptionAdapter(value, subOptionItems, listSelector)
                    childView.rv_sub_item.setHasFixedSize(true)
                    childView.rv_sub_item.adapter = subOptionAdapter
                    itemView.ll_more.addView(childView)
                }
                val batteryNumber = items[position].battery_num
                batteryNumber?.let {
                    val childView = itemView.inflate(
                        R.layout.item_todo_map_search_item_numer_input,
                        itemView.ll_more,
                        false
                    )
                    childView.tv_amount.text = it.text
                    // The text is set before the watchers are added, so filling the fields does
                    // not write back into selections.
                    childView.et_min.setText(selections[mPos].searchBatteryNumValue?.min.toString())
                    childView.et_max.setText(selections[mPos].searchBatteryNumValue?.max.toString())
                    childView.et_min.addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            // Keeps the raw text. Parsing and range checks happen only on confirm.
                            selections[mPos].searchBatteryNumValue?.min = s.toString()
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
                    childView.et_max.addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            selections[mPos].searchBatteryNumValue?.max = s.toString()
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
                    itemView.ll_more.addView(childView)
                }

            }
        }
    }

    // Handles one grid of option buttons. The selected values live in checkedValueList, and an
    // empty list together with checkAll means the "全部" button is selected.
    inner class SubOptionAdapter(
        val value: String,
        private val dataList: List<TodoStoreLocationResponse.Item.SubItem>,
        var checkedValueList: MutableList<String>

    ) :
        RecyclerView.Adapter<SubOptionAdapter.SubOptionHolder>() {
        /**
         * Starts in "全部" mode when no value is preselected.
         */
        var checkAll = checkedValueList.isEmpty()

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onBindViewHolder(holder: SubOptionHolder, position: Int) {
            holder.bind(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubOptionHolder {
            return SubOptionHolder(
                parent.inflate(
                    R.layout.todo_map_item_option_button,
                    parent,
                    false
                )
            )
        }

        inner class SubOptionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var mData: TodoStoreLocationResponse.Item.SubItem? = null

            init {
                itemView.setOnClickListener {
                    mData?.run {
                        clickItem(this)
                        // One tap can change other buttons, such as clearing "全部" or selecting it,
                        // so the whole grid is rebound.
                        notifyDataSetChanged()
                    }
                }
            }

            /**
             * "全部" empties the list. Any other button toggles its value, but the last remaining
             * value cannot be removed. Example: with list [a], tapping a leaves [a], and tapping b
             * gives [a, b].
             */
            fun clickItem(data: TodoStoreLocationResponse.Item.SubItem) {
                if ("全部" == data.text) {
                    checkAll = true
                    checkedValueList.clear()
                } else {
                    checkAll = false
                    if (checkedValueList.contains(data.value)) {
                        if (checkedValueList.size > 1) {
                            checkedValueList.remove(data.value)
                        }
                    } else {
                        checkedValueList.add(data.value)
                    }
                }
            }

            /**
             * This holder's mData is the button's own sub-item and hides the outer view's mData.
             */
            fun bind(position: Int) {
                mData = dataList[position]
                (itemView as Button).text = mData!!.text
                if (checkAll) {
                    // In "全部" mode only the button whose text is "全部" is selected. Otherwise a
                    // button is selected when its non-empty value is in the list.
                    itemView.isSelected = "全部" == mData?.text
                } else {
                    itemView.isSelected =
                        checkedValueList.contains(mData?.value) && (mData?.value?.isNotEmpty()
                            ?: false)
                }
            }
        }
    }

}
