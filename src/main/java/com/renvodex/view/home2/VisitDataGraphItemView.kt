/*
 * A home-screen card that shows visit statistics as a four-column grid of tiles above a line chart
 * from FilterGraphItemView. initView sets the title and icon, hides the image button and tip text,
 * builds the grid and sets the chart's loading text. Tile taps pass a type code to the listener
 * from setChangeTypeListener. handleViewDataInternal maps mData's items and charts only the first,
 * and setStatData fills the tiles through the lateinit adapter, so it must run after initView.
 */
package com.renvodex.view.home2

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import com.dortaren.camera_lib.kt.extend.click
import com.renvodex.R
import com.renvodex.adapter.ItemDataBean
import com.renvodex.databinding.ItemHeaderTipsBinding
import com.renvodex.view.home2.base.FilterGraphItemView
import com.garrarix.baselib.dinFont
import com.garrarix.baselib.dpInt
import com.garrarix.baselib.entity.DataModelEntity
import com.garrarix.baselib.entity.StringEvent
import com.garrarix.baselib.entity.TodoCardBean
import com.garrarix.baselib.entity.TodoStatItemListBean
import com.garrarix.baselib.log.JLog
import com.garrarix.baselib.recyclerview.BaseSimpleAdapter
import com.garrarix.baselib.setVisible
import org.greenrobot.eventbus.EventBus

class VisitDataGraphItemView : FilterGraphItemView {

    private lateinit var mReceiveView: RecyclerView
    private lateinit var mAdapter: BaseSimpleAdapter<TodoStatItemListBean, ItemHeaderTipsBinding>

    /**
     * Stays null until setChangeTypeListener is called, so tile taps before then do nothing.
     */
    private var mChangeTypeListener: ((String) -> Unit)? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    override fun initView() {
        super.initView()
        setTitle("拜访数据")
        setTitleIcon(R.drawable.icon_visit_stat)
        mImageButton?.run {
            setVisible(false, false)
        }
        hideTipText()
        initRv()
        mLineChart?.setNoDataText("数据加载中...")

        // The "more" action posts StringEvent(1005) on the default EventBus, so what happens next
        // depends on whichever subscribers handle that code.
        clickMoreListener = {
            EventBus.getDefault().post(StringEvent(1005))
        }
    }

    private fun initRv() {
        mReceiveView = findViewById(R.id.rv_revenue_data_list)
        val gridLayoutManager = GridLayoutManager(context, 4)
        mReceiveView.layoutManager = gridLayoutManager
        // With four spans, position 2 takes two spans, so the first row holds positions 0, 1 and 2
        // (1 + 1 + 2 = 4) and position 3 starts the second row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 2) {
                    2
                } else {
                    1
                }
            }

        }
        mAdapter = BaseSimpleAdapter(ArrayList(), R.layout.item_header_tips,
                { i, data, itemViewBinding ->
                    itemViewBinding.title = data.title
                    itemViewBinding.countStr = data.raw_value
                    itemViewBinding.tvCount.setTextColor(resources.getColor(R.color.color_333333))
                    itemViewBinding.tvCount.textSize = 12f
                    itemViewBinding.divider.setVisible(false)
                    itemViewBinding.tvCount.dinFont()
                    // A chosen tile gets the green 4dp stroke and any other tile gets the grey
                    // one.
                    itemViewBinding.clRoot.background = if (data.isChoose) {
                        context.resources.getDrawable(R.drawable.syvinia_green_stroke_4dp)
                    } else {
                        context.resources.getDrawable(R.drawable.bg_e1e1e1_stroke_4dp)
                    }
                    val layoutParams = itemViewBinding.clRoot.layoutParams as RecyclerView.LayoutParams
                    // Positions 0 and 3 begin a row under the span lookup above, so they get no
                    // start margin and the rest are spaced 4dp apart.
                    layoutParams.marginStart = if (i == 0 || i == 3) {
                        0
                    } else {
                        4.dpInt
                    }
                    // Only positions after 2 sit in the second or later rows, so only they get the
                    // 4dp gap from the row above.
                    layoutParams.topMargin = if (i > 2) {
                        4.dpInt
                    } else {
                        0
                    }
                    itemViewBinding.clRoot.layoutParams = layoutParams
                    itemViewBinding.clRoot.click {
                        // A tile without a typeCode reports "goal".
                        mChangeTypeListener?.invoke(data.typeCode ?: "goal")
                    }
                })
        mReceiveView.adapter = mAdapter

    }

    fun setChangeTypeListener(changeTypeListener: (String) -> Unit) {
        mChangeTypeListener = changeTypeListener
    }


    override fun handleViewDataInternal() {
        super.handleViewDataInternal()
        JLog.d(mLogTag, "handleViewDataInternal ,check is data null : ${mData == null}")
        // The result is null when mData is null, its itemList is null or the list is empty.
        // Otherwise each item becomes an ItemDataBean, and only index 0 is marked as chosen.
        val graphData = mData
            ?.run { itemList?.takeIf { it.isNotEmpty() } }
            ?.mapIndexed { index, dataBean ->
                ItemDataBean(
                        title = dataBean.title ?: "",
                        num1 = dataBean.value ?: "",
                        showNum2 = true,
                        num2 = dataBean.percent,
                        isChooseState = index == 0,
                        isGrowUp = DataModelEntity.isBooleanTrue(dataBean.isGrowUp),
                        graphData = dataBean.trend,
                        prefix = dataBean.prefix,
                        suffix = dataBean.suffix
                )
            }
        // With nothing to show, the chart is cleared and the whole card is removed from the
        // layout.
        if (graphData == null) {
            updateGraphData(null)
            setVisibility(View.GONE)
        } else {
            setVisibility(View.VISIBLE)
            // Only the first mapped item is charted, so with three items only item 0's trend is
            // drawn.
            updateGraphData(graphData[0])
        }
    }

    fun setStatData(todoCardBean: TodoCardBean) {
        // Touches the lateinit adapter, so calling this before initView throws
        // UninitializedPropertyAccessException.
        mAdapter.setData(todoCardBean.itemList)
    }

    fun getVisitChartDataError() {
        // Swaps the loading text for an error message, and the invalidate call forces a redraw so
        // the new text shows at once.
        mLineChart?.setNoDataText("数据加载出错，请稍后再试")
        mLineChart?.invalidate()
    }

    override fun initInternalData() {

    }

    /**
     * The base class gets the revenue data layout, which must contain rv_revenue_data_list for
     * initRv's findViewById.
     */
    override val layout: Int get() = R.layout.r_item_revenue_data_layout
}
