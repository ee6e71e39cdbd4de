/*
 * Shows a dimmed overlay with two four-column grids of option buttons, one for stores and one for
 * levels, and reports the chosen values when confirm is pressed. Each grid's adapter edits a
 * working selection list in place. Confirm copies the working lists into the confirmed lists and
 * passes them to onConfirmListener. Hiding through hideAndRevert copies the confirmed lists back,
 * so unconfirmed taps are dropped. Set mData before show so the grids have adapters.
 */
package com.renvodex.view

import android.content.Context
import android.graphics.Color
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout

import com.renvodex.R
import com.garrarix.baselib.entity.RecommendBusinessResponse
import com.garrarix.baselib.inflate
import com.garrarix.baselib.setVisible

class RecommendSignOptionView : FrameLayout {

    /**
     * Working selections. The adapters hold these exact list instances and change them on each
     * tap, so they are only cleared and refilled, never reassigned.
     */
    private var storeSelections = arrayListOf("全部")
    private var levelSelections = arrayListOf("全部")

    /**
     * Last confirmed selections, which revert uses to restore the working lists.
     */
    private var storeConfirmedSelections = arrayListOf("全部")
    private var levelConfirmedSelections = arrayListOf("全部")

    private var mStoreAdapter: OptionAdapter? = null // 门店选择适配器
    private var mLevelAdapter: OptionAdapter? = null // 级别选择适配器

    /**
     * Receives the store list, then the level list; an empty list means the "全部" entry was chosen
     * for that grid.
     */
    var onConfirmListener: ((List<String>, List<String>) -> Unit)? = null

    // 构造函数
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setBackgroundColor(Color.parseColor("#80000000"))
        // Tapping the dim backdrop itself discards unconfirmed changes and hides the overlay.
        setOnClickListener {
            hideAndRevert()
        }
        this.inflate(R.layout.layout_recommend_option, this, true)

        // 禁止内部滑动冲突
        findViewById<NestedScrollView>(R.id.scrollContent).isNestedScrollingEnabled = false

        // 初始化店名列表和等级列表
        findViewById<RecyclerView>(R.id.rv_option).run {
            layoutManager = GridLayoutManager(context, 4)
            itemAnimator = null
        }
        findViewById<RecyclerView>(R.id.rv_level).run {
            layoutManager = GridLayoutManager(context, 4)
            itemAnimator = null
        }

        // 点击确认，保存选中列表以及选中状态
        findViewById<Button>(R.id.tv_confirm_option).setOnClickListener {
            storeConfirmedSelections.clear()
            levelConfirmedSelections.clear()
            for (item in storeSelections) {
                storeConfirmedSelections.add(item)
            }
            for (item in levelSelections) {
                levelConfirmedSelections.add(item)
            }
            // For example, store grid ["A","B"] with the level grid on "全部" gives the listener
            // ["A","B"] and an empty list; toList hands over copies, so later taps do not change
            // them.
            onConfirmListener?.invoke(
                if (mStoreAdapter?.checkAll == true) emptyList() else storeConfirmedSelections.toList(),
                if (mLevelAdapter?.checkAll == true) emptyList() else levelConfirmedSelections.toList()
            )
            setVisible(false, false)
        }
    }

    /**
     * Builds both adapters from the response, putting "全部" first in each list and binding each
     * adapter to its working selection list.
     */
    var mData: RecommendBusinessResponse? = null
        set(value) {
            field = value
            value?.let { data ->

                data.list?.add(0, "全部")
                mStoreAdapter = OptionAdapter(data.list, storeSelections)
                findViewById<RecyclerView>(R.id.rv_option).adapter = mStoreAdapter

                data.level?.add(0, "全部")
                mLevelAdapter = OptionAdapter(data.level, levelSelections)
                findViewById<RecyclerView>(R.id.rv_level).adapter = mLevelAdapter

            }
        }

    /**
     * Refills the working lists in place, then recomputes checkAll before redrawing, since taps
     * may have left it out of step with the restored list.
     */
    private fun revert() {
        storeSelections.clear()
        levelSelections.clear()
        for (item in storeConfirmedSelections) {
            storeSelections.add(item)
        }
        for (item in levelConfirmedSelections) {
            levelSelections.add(item)
        }
        mStoreAdapter?.checkSelectedAll()
        mStoreAdapter?.notifyDataSetChanged()

        mLevelAdapter?.checkSelectedAll()
        mLevelAdapter?.notifyDataSetChanged()
    }

    fun hideAndRevert() {
        setVisible(false, false)
        revert()
    }

    fun show() {
        setVisible(true)
        findViewById<RecyclerView>(R.id.rv_option).layoutManager?.scrollToPosition(0)
    }

    /**
     * Checks only this view's own visibility, unlike the default, which also requires every
     * ancestor to be visible.
     */
    override fun isShown(): Boolean {
        return visibility == View.VISIBLE
    }

    // 选项适配器
    inner class OptionAdapter(
        private val dataList: List<String>,
        var checkedValueList: MutableList<String>
    ) : RecyclerView.Adapter<OptionAdapter.SubOptionHolder>() {
        /**
         * True while "全部" is the chosen option; bind then highlights only that button.
         */
        var checkAll = false

        // 检查有没有选中的全部
        fun checkSelectedAll() {
            checkAll = checkedValueList.isNotEmpty() && checkedValueList.contains("全部")
        }

        init {
            checkSelectedAll()
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onBindViewHolder(holder: SubOptionHolder, position: Int) {
            holder.bind(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubOptionHolder {
            return SubOptionHolder(
                (parent.inflate(
                    R.layout.todo_map_item_option_button,
                    parent,
                    false
                ))
            )
        }

        // 子选项
        inner class SubOptionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var mData: String = "" // 子选项内容
            init {
                // mData holds the text of the last bound item, so a tap acts on the value
                // currently shown; every button is redrawn because one tap can change several.
                itemView.setOnClickListener {
                    clickItem(mData)
                    notifyDataSetChanged()
                }
            }

            /**
             * Example: starting from ["全部"], tapping "A" gives ["A"], tapping "B" gives ["A","B"],
             * tapping "A" gives ["B"], and tapping "B" keeps ["B"] because the last choice is
             * never removed; tapping "全部" always resets to ["全部"].
             */
            fun clickItem(itemData: String) {
                if ("全部" == itemData) {
                    checkAll = true
                    checkedValueList.clear()
                    checkedValueList.add("全部")
                } else {
                    if (checkAll) {
                        checkedValueList.clear()
                    }//点击后,如果当前是全选，则清空
                    checkAll = false
                    if (checkedValueList.contains(itemData)) { //当前已经被勾选的
                        if (checkedValueList.size > 1) { //至少保留一个
                            checkedValueList.remove(itemData)
                        }
                    } else { //当前未被勾选的
                        checkedValueList.add(itemData)
                    }
                }
            }

            fun bind(position: Int) {
                // Resets the selected state first because a recycled holder may still carry the
                // previous item's state; the casts need the item layout's root to be a Button.
                itemView.isSelected = false
                mData = dataList[position]
                (itemView as Button).text = mData
                if (checkAll) {
                    (itemView as Button).isSelected = "全部" == mData
                } else {
                    (itemView as Button).isSelected = checkedValueList.contains(mData)
                }
            }
        }
    }
}
