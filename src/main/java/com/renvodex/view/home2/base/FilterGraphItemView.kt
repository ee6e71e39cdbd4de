/*
 * Abstract titled item view that pairs a time-filter row with a line chart that rebuilds itself
 * from bound data. A tap on the filter row goes to handlerFilterChangeInternal. An ordinary choice
 * becomes mFilterSelfBean at once and fires the refresh action. A self-defined choice waits in
 * mTempChooseBean and opens a full-height calendar popup; its sure button formats the picked range
 * into the bean's mPeriodString before committing it. updateGraphData turns a graph bean into
 * entries through generateGraphData, which also rescales the left axis and refills the label list
 * and entry map read by the axis formatter and the tap listener. initView must run before any
 * chart call, since it configures the chart with !!.
 */
package com.renvodex.view.home2.base

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.renvodex.R
import com.renvodex.databinding.ItemDataChartPwBinding
import com.renvodex.adapter.ItemDataBean
import com.renvodex.view.home2.TimeFilerViewGroup
import com.renvodex.view.timeselect.MNCalendarVertical
import com.renvodex.view.timeselect.MNCalendarVerticalConfig
import com.renvodex.view.timeselect.MNConst
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.garrarix.baselib.entity.DataModelEntity
import com.garrarix.baselib.getDpInt
import com.garrarix.baselib.log.JLog
import com.garrarix.baselib.recyclerview.BaseSimpleAdapter
import com.garrarix.baselib.tools.DensityUtils
import java.util.Date
import kotlin.LazyThreadSafetyMode

/**
 * 包含有筛选和统计图表的View，
 * 可以做到根据数据自动变化。
 *
 */
abstract class FilterGraphItemView : TitleItemView,
    IFilter<String> {
    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    /**
     * Filter row found in initView; its listener is handlerFilterChangeInternal, and it is set
     * back to mFilterSelfBean whenever a custom-range pick is abandoned.
     */
    internal var mTimeFilterViewGroup: TimeFilerViewGroup<FilterSelfBean>? = null
    private var mUpdateStringText: TextView? = null
    protected var mLineChart: LineChart? = null // 图表
    private var mGraphInfoLL: LinearLayout? = null //图表点击的ll
    private var mGraphTitleText: TextView? = null //图表的title
    private var mGraphClickDateText: TextView? = null
    private var mGraphClickValueText: TextView? = null

    /**
     * Committed selection read by getFilterData; set by a plain click, by sure with at least one
     * date, or by the item marked chosen in bound data, never while the calendar popup is still
     * open.
     */
    internal var mFilterSelfBean: FilterSelfBean? = null //筛选数据
    private var mCurrentItemData: ItemDataBean? = null
    /**
     * Lookup from each Entry instance built in generateGraphData to its source point, so a tapped
     * entry can be turned back into its texts; cleared before every rebuild.
     */
    var mGraphEntryKeyMap: MutableMap<Entry, DataModelEntity.GraphDataBean> = mutableMapOf()
        set(value) {
            // Replacing the map makes later clears and lookups act on the new map.
            field = value
        }

    /**
     * X-axis labels by index; the same list instance is captured by the formatter in
     * initLineChart, so it is cleared and refilled in place rather than reassigned.
     */
    private var mValueKeyList: MutableList<String> = mutableListOf()

    /**
     * Owner callback set by setViewInternalRefreshListener; called with the newly committed bean.
     */
    private var mViewInternalRefreshAction: ((FilterSelfBean) -> Unit)? = null //刷新的action

    /**
     * True only when the popup closes via the sure button; when false, the dismiss listener
     * restores the previous selection on the filter row.
     */
    internal var dismissBySure = false
    /**
     * Latest clicked filter item, held until sure commits it; cleared together with
     * mFilterSelfBean on every data rebind.
     */
    private var mTempChooseBean: FilterSelfBean? = null

    /**
     * Range last read from the calendar on sure; either end may be null.
     */
    private var mStartDate: Date? = null
    private var mEndDate: Date? = null

    /**
     * 时间筛选的自定义pop
     */
    internal val mPopContent by lazy(LazyThreadSafetyMode.NONE) {
        // Inflated without a parent because it becomes a PopupWindow's content; initPop wires its
        // buttons and calendar.
        LayoutInflater.from(context).inflate(
                R.layout.layout_date_pick_pop,
                null,
                false
        )
    }

    /**
     * Built on first use only, so initPop, and with it the button listeners and calendar config,
     * runs once per view.
     */
    private val mSelfDefinePopupWindow by lazy(LazyThreadSafetyMode.NONE) {
        initPop()
        val pw = PopupWindow(
                mPopContent,
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.getRealHeight((context as Activity).window)
        ).apply {
            isTouchable = true
            isOutsideTouchable = true
            isFocusable = true
        }
        // Any dismissal not marked by sure (cancel, outside touch, back) puts the row back to the
        // last committed choice, undoing the highlight on the self-defined item.
        pw.setOnDismissListener {
            if (!dismissBySure) {
                // 立即恢复之前的界面
                mFilterSelfBean?.let { mTimeFilterViewGroup?.setChooseData(it) }
            }
        }
        pw
    }

    override fun initView() {
        super.initView()
        mTimeFilterViewGroup = findViewById(R.id.tfv_layout)
        mUpdateStringText = findViewById(R.id.tv_update_string)
        mLineChart = findViewById(R.id.line_chart)
        mGraphTitleText = findViewById(R.id.tv_graph_title)
        mGraphClickDateText = findViewById(R.id.tv_graph_click_txt_info)
        mGraphClickValueText = findViewById(R.id.tv_graph_click_value_info)
        mGraphInfoLL = findViewById(R.id.ll_graph_info)
        // Cleared until handleViewDataInternal supplies the period string.
        mUpdateStringText?.text = ""
        // Every filter click passes through the internal handler, which decides whether the owner
        // is told now or after the calendar.
        mTimeFilterViewGroup?.setFilterChangeListener(::handlerFilterChangeInternal)
        // The !! assumes the layout always contains R.id.line_chart.
        initLineChart(mLineChart!!)
    }

    internal fun initPop() {
        val iv_cancel: TextView = mPopContent.findViewById(R.id.tv_cancel)
        val iv_sure: TextView = mPopContent.findViewById(R.id.tv_sure)
        val calendarVertical: MNCalendarVertical = mPopContent.findViewById(R.id.mnCalendarVertical)

        // Calendar settings are applied once, when the popup is first built.
        calendarVertical.setConfig(MNCalendarVerticalConfig.Builder()
                .setMnCalendar_showLunar(false)
                .setMnCalendar_colorWeek("#333333")
                .setMnCalendar_titleFormat("yyyy年MM月")
                .setMnCalendar_colorTitle("#333333")
                .setMnCalendar_colorSolar("#333333")
                .setMnCalendar_colorStartAndEndBg("#fc7f1a")
                .setMnCalendar_colorBeforeToday("#BBBBBB")
                .setMnCalendar_issingine(false)
                .setMnCalendar_countMonth(6)
                .setMnCalendar_moveToBottom(true)
                .setMonthOffset(5)
                .setPeriodTime(62)
                .build())

        // Cancel leaves dismissBySure false so the dismiss listener restores the committed choice.
        iv_cancel.setOnClickListener {
            this.dismissBySure = false
            mSelfDefinePopupWindow.dismiss()
        }
        iv_sure.setOnClickListener {
            // Set before dismiss() so the dismiss listener sees it and skips restoring the row.
            this.dismissBySure = true
            mSelfDefinePopupWindow.dismiss()
            // Dates are read after dismissing and stored even if no pending choice exists.
            mStartDate = calendarVertical.startDate
            mEndDate = calendarVertical.endDate
            // Without a pending self-defined bean there is nothing to commit.
            if (mTempChooseBean == null) {
                return@setOnClickListener
            }
            // A missing end repeats the known one; e.g. a start with no end yields "S~S", where S
            // is the start formatted by MNConst.sdf_yyy_MM_dd.
            val chooseDateStr = StringBuilder().apply {
                val startStr = mStartDate?.let { MNConst.sdf_yyy_MM_dd.format(it) }
                val endDateStr = mEndDate?.let { MNConst.sdf_yyy_MM_dd.format(it) }
                if (startStr != null && endDateStr != null) {
                    append(startStr)
                    append("~")
                    append(endDateStr)
                } else if (startStr != null) {
                    append(startStr)
                    append("~")
                    append(startStr)
                } else if (endDateStr != null) {
                    append(endDateStr)
                    append("~")
                    append(endDateStr)
                } else {
                    // 立即恢复之前的界面
                    mFilterSelfBean?.let { mTimeFilterViewGroup?.setChooseData(it) }
                    // Otherwise the pending bean becomes committed, gets the range text as
                    // mPeriodString, and is handed to the refresh action.
                    return@setOnClickListener
                }
            }
            // 最后更新以前保存的选中的数据
            this.mFilterSelfBean = mTempChooseBean
            // 设置数据的
            mTempChooseBean?.mPeriodString = chooseDateStr.toString()

            // 同时需要刷新列表
            mViewInternalRefreshAction?.invoke(mTempChooseBean!!)
        }
    }

    /**
     * 时间筛选的回调，但是过滤掉自定义的情况
     */
    private fun handlerFilterChangeInternal(filterBean: FilterSelfBean) {
        // 保存到临时变量中
        mTempChooseBean = filterBean
        // Self-defined choices are not committed here; they wait in mTempChooseBean until sure is
        // pressed, while other choices commit and refresh immediately.
        if (filterBean.isSelfDefine) { //自定义的时间
            // Avoids reopening a visible popup; dismissBySure is reset so a true left from an
            // earlier sure cannot block the restore.
            if (!mSelfDefinePopupWindow.isShowing) {
                this.dismissBySure = false
                // Anchored to the decor view at the bottom so the full-height popup covers the
                // window; needs an Activity context.
                mSelfDefinePopupWindow.showAtLocation((context as Activity).window.decorView, Gravity.BOTTOM, 0, 0)
            }
        } else {
            this.mFilterSelfBean = filterBean
            // 同时需要刷新列表
            mViewInternalRefreshAction?.invoke(filterBean)
        }
    }

    private fun setFilterData(filterData: List<FilterSelfBean>?) {
        mTimeFilterViewGroup?.setViewData(filterData)
    }

    override fun handleViewDataInternal() {
        super.handleViewDataInternal()
        // Rebinding discards any committed or pending choice before the new filter list is built.
        mFilterSelfBean = null
        mTempChooseBean = null
        val data = mData                    //获取数据
        // No data: empty period text and an empty filter list.
        if (data == null) {
            mUpdateStringText?.text = ""
            setFilterData(null)
        } else {
            mUpdateStringText?.text = data.periodString // 设置title
            //处理时间筛选
            val filterList = data.timeFilterList?.map {
                val res = FilterSelfBean(
                        DataModelEntity.isBooleanTrue(it.isChoose),
                        it.title,
                        DataModelEntity.isBooleanTrue(it.isSelfDefine),
                        it.filterValue,
                        DataModelEntity.isBooleanTrue(it.isDisable)
                )
                if (res.choose) { //选中的
                    this.mFilterSelfBean = res
                }
                res
            }
            setFilterData(filterList)
        }
    }

    /**
     * 返回当前的筛选条件：自定义时为时间段，否则为key
     */
    override fun getFilterData(): String {
        // Returns the period text for a self-defined choice and the key otherwise; no selection,
        // or a null or blank value, gives an empty string.
        if (mFilterSelfBean == null) {
            return ""
        }
        val finalFilterValue =
                if (mFilterSelfBean!!.isSelfDefine)
                    mFilterSelfBean!!.mPeriodString //自定义
                else mFilterSelfBean!!.key
        if (finalFilterValue.isNullOrBlank()) {
            return ""
        }
        return finalFilterValue
    }

    protected open fun updateGraphData(currentGraphData: ItemDataBean?) {
        // Kept so the current item is known after the chart is rebuilt; null clears the chart to
        // an empty data set.
        mCurrentItemData = currentGraphData
        val graphBean = currentGraphData?.graphData
        // Text-Info置空
        handleGraphInfo(null, null)
        // 更改图表的title
        mGraphTitleText?.text = currentGraphData?.graphData?.trendPeriodString ?: ""
        JLog.d(mLogTag, "updateGraphData, graphData = $graphBean")
        mLineChart?.apply {
            clear() //先清空
            // generateGraphData runs first as the argument, so axis range, labels and entry map
            // are updated before the data set is attached.
            setGraphData(this@apply, "", generateGraphData(graphBean))
            invalidate()
        }
    }

    /**
     * Toggles a popup listing the point's graph_text lines below the info row; null or empty text
     * shows nothing.
     */
    private fun showPw(graphData: DataModelEntity.GraphDataBean) {
        val graph_text = graphData.graph_text
        if (graph_text.isNullOrEmpty()) {
            return
        }
        // The window is created on the first show and reused; a tap while it is showing only
        // dismisses it.
        if (mTodoStatPw == null) {
            val contentView =
                LayoutInflater.from(context).inflate(R.layout.layout_todo_chart_pw, null, false)
            mTodoStatPw = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            mTodoStatPw?.apply {
                isTouchable = true
                isFocusable = true
                isOutsideTouchable = true
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        if (mTodoStatPw!!.isShowing) {
            mTodoStatPw!!.dismiss()
        } else {
            mTodoStatPw!!.showAsDropDown(mGraphInfoLL, getDpInt(100), getDpInt(10), Gravity.CENTER_HORIZONTAL)
            val rv = mTodoStatPw!!.contentView.findViewById<RecyclerView>(R.id.rvChart)
            rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The adapter is rebuilt on every show so the list reflects the point just tapped.
            rv.adapter =
                BaseSimpleAdapter<String, ItemDataChartPwBinding>(graph_text, R.layout.item_data_chart_pw) { _, text, binding ->
                    binding.tvText.text = text
                }
        }
    }

    private var mTodoStatPw: PopupWindow? = null

    private fun handleGraphInfo(dateInfo: String?, valueInfo: String?) {
        // Null clears either text.
        mGraphClickDateText?.text = dateInfo ?: ""
        mGraphClickValueText?.text = valueInfo ?: ""
    }

    private fun initLineChart(chart: LineChart) {
        //点击图表查看每个点的信息
        chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                if (e != null) {
                    val xInfoValue = mGraphEntryKeyMap[e]
                    if (xInfoValue != null && (xInfoValue.isTodo || xInfoValue.isVisit)) {
                        showPw(xInfoValue)
                    }
                    handleGraphInfo(xInfoValue?.x_value, xInfoValue?.y_value)
                }
            }

            override fun onNothingSelected() {
                handleGraphInfo(null, null)
            }
        })

        // no description text
        chart.description.isEnabled = false

        // enable touch gestures
        chart.setTouchEnabled(true)

        // enable scaling and dragging
        chart.setDragEnabled(true)
        chart.setScaleEnabled(false)

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true)
        // Dragging moves the highlight along the line, firing onValueSelected for each point
        // reached.
        chart.setHighlightPerDragEnabled(true)

        val rightAxis = chart.getAxis(YAxis.AxisDependency.RIGHT)
        rightAxis.isEnabled = false

        val xl = chart.xAxis
        xl.position = XAxis.XAxisPosition.BOTTOM
        xl.textColor = Color.parseColor("#949495")
        xl.textSize = 12f
        xl.valueFormatter = object : IndexAxisValueFormatter(mValueKeyList) {
            override fun getFormattedValue(value: Float): String {
                // Guards the index; e.g. value 3f with two labels, or any negative value, gives an
                // empty label instead of throwing.
                if (value >= 0 && mValueKeyList.size > value) {
                    return mValueKeyList[value.toInt()]
                }
                return ""
            }
        }
        chart.xAxis.setDrawGridLines(false)
        // At most four labels, not forced; granularity keeps them on whole indices.
        chart.xAxis.setLabelCount(4, false)
        xl.axisLineColor = Color.parseColor("#F4F5F6")
        xl.axisLineWidth = 1f
        xl.axisMinimum = 0f
        //一般就是设置overlap，和不重叠，包括首尾的日期
        chart.xAxis.setAvoidFirstLastClipping(true)
        xl.isGranularityEnabled = true

        val leftAxis = chart.axisLeft
        leftAxis.textColor = Color.parseColor("#949495")
        leftAxis.textSize = 12f
        leftAxis.gridColor = Color.parseColor("#F4F5F6")
        leftAxis.gridLineWidth = 1f
        leftAxis.setDrawAxisLine(false)
        leftAxis.axisLineColor = Color.parseColor("#F4F5F6")
        leftAxis.axisLineWidth = 1f
        // Starts with a maximum of 0; generateGraphData replaces it once the real maximum is
        // known.
        leftAxis.valueFormatter = YValueGet(leftAxis, 0.0f)
        leftAxis.isGranularityEnabled = true

        val l = chart.legend
        l.form = Legend.LegendForm.NONE
    }

    /**
     * 处理数据，得到图表显示的数据
     */
    private fun generateGraphData(data: DataModelEntity.GraphBean?): ArrayList<Entry> {
        // Limits are reset and recomputed for each new data set.
        mLineChart?.axisLeft?.resetAxisMaximum()
        if (data != null) {
            // Floor is 1% of the maximum below zero; e.g. max 200 gives minimum -2 and, below,
            // maximum 250, so the top point sits at 80% of the axis.
            mLineChart?.axisLeft?.axisMinimum = -(data.graphYMax * 0.01f)
            // A zero or negative maximum falls back to a fixed -1 to 5 range.
            if (data.graphYMax <= 0) {
                mLineChart?.axisLeft?.axisMaximum = 5f
                mLineChart?.axisLeft?.axisMinimum = -1f
            } else {
                // 原最大值便是0.8这个位置
                mLineChart?.axisLeft?.axisMaximum = data.graphYMax / 0.8f
                // A single point gets a zero floor instead of the 1% one.
                if (!data.graphPointList.isNullOrEmpty() && data.graphPointList!!.size == 1) {
                    mLineChart?.axisLeft?.axisMinimum = 0f
                }
            }
            mLineChart?.axisLeft?.let { it.valueFormatter = YValueGet(it, data.graphYMax) }
        }
        // Both are cleared even for null data, so old labels and tap lookups do not linger.
        mValueKeyList.clear()
        mGraphEntryKeyMap.clear() //清空之前的记录
        val values = ArrayList<Entry>()
        if (data != null && !data.graphPointList.isNullOrEmpty()) {
            val pointList = data.graphPointList
            // A single point is placed at x 0, matching index 0 in the loop; each entry carries
            // its x_key as data.
            if (pointList!!.size == 1) {
                //如果只有一个数据，那么
                Entry(0f, pointList[0].y, pointList[0].x_key).run {
                    //保存起来
                    mGraphEntryKeyMap[this] = pointList[0]
                    values.add(this@run)
                    //保存起xKey
                    mValueKeyList.add(pointList[0].x_key)
                }
            } else {
                // Index becomes the x value, so labels line up with mValueKeyList; e.g. three
                // points give x 0, 1, 2 and three labels in that order.
                pointList.forEachIndexed { index, it ->
                    Entry(index.toFloat(), it.y, it.x_key).run {
                        //保存起来
                        mGraphEntryKeyMap[this] = it
                        values.add(this)
                        //保存起xKey
                        mValueKeyList.add(pointList[index].x_key)
                    }

                }
            }
        }
        return values
    }

    /**
     * One color shared by line, circles, highlight and fill, exposed through getLineColor.
     */
    private val lineColor = Color.parseColor("#16CD86")

    fun getLineColor(): Int {
        return lineColor
    }

    /**
     * 设置数据
     */
    protected open fun setGraphData(
        chart: LineChart,
        title: String,
        values: ArrayList<Entry>
    ) {
        // An existing first data set is reused: its values are swapped and both data and chart are
        // notified so bounds are recomputed.
        if (chart.data != null && chart.data.dataSetCount > 0) {
            val set1 = chart.data.getDataSetByIndex(0) as LineDataSet
            set1.values = values
            (chart.data as LineData).notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            // create a dataset and give it a type
            val set1 = LineDataSet(values, title)
            // First build: a single filled line on the left axis with only a vertical highlight,
            // and a marker tied to this chart.
            set1.setDrawHorizontalHighlightIndicator(false)
            //竖着的hightlight的线
            set1.setDrawVerticalHighlightIndicator(true)
            set1.color = lineColor //线的颜色
            set1.setCircleColor(lineColor) //圆的颜色
            set1.lineWidth = 3f
            set1.circleRadius = 1.5f
            set1.setDrawCircleHole(false)
            set1.setHighLightColor(lineColor)
            set1.highlightLineWidth = 2f
            val markerView = MyMaker(context, R.layout.layout_marker_view).apply {
                chartView = chart
            }
            chart.setMarker(markerView) //设置maker
            set1.setDrawValues(false)
            set1.setDrawFilled(true)
            set1.fillColor = lineColor
            // 14 of 255, about 5% opacity.
            set1.fillAlpha = 14 //([0~255])
            set1.axisDependency = YAxis.AxisDependency.LEFT
            val dataSets = ArrayList<LineDataSet>()
            dataSets.add(set1) // add the data sets
            // create a data object with the data sets
            val data = LineData(dataSets as List<ILineDataSet>?)
            // set data
            chart.data = data
        }
    }

    /**
     * 设置内部的筛选item项的回调，内部会自定处理数据变换和选中状态更改
     */
    fun setViewInternalRefreshListener(action: (FilterSelfBean) -> Unit) {
        // Replaces any previous action; only one listener is kept.
        this.mViewInternalRefreshAction = action
    }

    //给recycleView添加统一的间距
    fun addItemCommonSpace(recycleView: RecyclerView) {
        // Each call adds one more GirdSpaceItem decoration, with 0 and 2.5dp converted to pixels,
        // to the given list.
        recycleView.addItemDecoration(
                GirdSpaceItem(
                        0,
                        DensityUtils.dip2px(2.5F)
                )
        )
    }
}
