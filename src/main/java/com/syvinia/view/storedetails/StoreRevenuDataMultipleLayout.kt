/*
 * Shows a store's revenue or order-count line chart, with a grid of time-filter buttons, an empty
 * or permission placeholder, and a header that switches between summary totals and the values of a
 * selected point. Data arrives through updateGraphData. It draws one revenue line, or two order
 * lines split by is_rent, by turning points into chart entries in generateGraphData and handing
 * them to setGraphData. generateGraphData also fills mValueKeyList, which the x-axis formatter
 * reads, and mGraphEntryKeyMap, which the selection listener uses to map a tapped Entry back to
 * its bean. isNumberOrders, set by updateGraphData, later decides how the header and the
 * permission check behave.
 */
package com.syvinia.view.storedetails

import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.renvodex.R
import com.renvodex.adapter.ItemDataBean
import com.renvodex.view.LineHorEventChart
import com.renvodex.view.home2.base.MyMaker
import com.renvodex.view.home2.base.YValueGet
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
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.garrarix.baselib.entity.DataModelEntity
import com.garrarix.baselib.entity.StoresDetailInfoEntity
import com.garrarix.baselib.ext.defaultFloat
import com.garrarix.baselib.ext.defaultInt
import com.garrarix.baselib.ext.defaultString
import com.syvinia.view.emptyPermissionData
import com.syvinia.view.adapter.storedetails.StoreLineChartTimeAdapter

/**
 * Inflates its own layout in init, so every view looked up by id below exists once construction
 * finishes.
 */
class StoreRevenuDataMultipleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /*是否有数据*/
    private var isHaveData: Boolean = false
    /**
     * Picks order mode (true) or revenue mode (false). updateGraphData overwrites it, and
     * setDataPermission reads it to choose which permission flag applies, so it must be set before
     * that call.
     */
    var isNumberOrders: Boolean = false

    private var mCurrentItemData: ItemDataBean? = null

    /**
     * X-axis labels, one x_key per entry index. In order mode the lend keys come first and the
     * return keys follow, so label index i takes the lend series' key while i is below the lend
     * count.
     */
    private var mValueKeyList: MutableList<String> = mutableListOf()
    /**
     * Maps each Entry placed in the data sets back to its source bean. The lookup in
     * onValueSelected only succeeds when the selected Entry is one of these keys.
     */
    private var mGraphEntryKeyMap: MutableMap<Entry, DataModelEntity.GraphDataBean> = mutableMapOf()

    /**
     * The same list instance is given to the adapter in initView, so it is only ever cleared and
     * refilled in place, never reassigned.
     */
    private var timeFilterList: ArrayList<DataModelEntity.TimeFilterBean> = arrayListOf()

    /**
     * Starts at 5 columns; timeFilterList narrows it when there are fewer filters.
     */
    private var gridLayoutManager: GridLayoutManager? = null
    private var storeLineChartTimeAdapter: StoreLineChartTimeAdapter? = null
    val lineColor: Int
    val lineReturnColor: Int

    /**
     * initView runs before the two colors are assigned. Nothing it calls reads them; addLine first
     * uses them when data is drawn.
     */
    init {
        initView()
        lineColor = Color.parseColor("#16CD86")
        lineReturnColor = Color.parseColor("#FC9700")
    }

    /**
     * Inflates the layout, puts the header in summary mode, configures the chart and the filter
     * grid, and starts with the empty placeholder shown until data arrives.
     */
    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.store_revenu_data_multiple_layout, this)

        showHeaderHide(true, null)
        val chart = findViewById<LineHorEventChart>(R.id.lc_chart)
        initLineChart(chart)


        gridLayoutManager = GridLayoutManager(context, 5)
        storeLineChartTimeAdapter = StoreLineChartTimeAdapter(timeFilterList)
        findViewById<RecyclerView>(R.id.rv_time).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.rv_time).adapter = storeLineChartTimeAdapter
        dataVisible(false)

        // When the adapter calls gone(), the header returns to summary mode, dropping any point
        // details shown.
        storeLineChartTimeAdapter?.setLineChartSwitchGoneListener(object :
            StoreLineChartTimeAdapter.StoreLineChartSwitchGoneListener {
            override fun gone() {
                showHeaderHide(true, null)
            }
        })

    }

    /**
     * 显示或隐藏归还订单 借用订单
     *
     * @param showReturnOrder 为true 显示
     */
    fun showHideLoanAndReturn(showReturnOrder: Boolean) {
        // The return-order and loan-order rows are always shown or hidden together.
        if (showReturnOrder) {
            findViewById<LinearLayout>(R.id.ll_return_order).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_tv_loan_order).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_return_order).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_tv_loan_order).visibility = View.GONE
        }
    }


    /**
     *header 显示隐藏
     * @param show true 常量 false 数据
     */
    fun showHeaderHide(show: Boolean, oriBean: DataModelEntity.GraphDataBean?) {
        //show contents
        if (show) {
            // true shows the summary block ll_store_revenue and hides the point-detail block
            // cl_revenue_amount; false does the reverse.
            findViewById<ConstraintLayout>(R.id.ll_store_revenue).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_revenue_amount).visibility =
                View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.ll_store_revenue).visibility =
                View.GONE
            findViewById<ConstraintLayout>(R.id.cl_revenue_amount).visibility = View.VISIBLE
        }
        // With a null bean only the visibility changes, and the detail texts keep their previous
        // values.
        if (oriBean != null) {
            findViewById<TextView>(R.id.tv_time_income).text = oriBean.x_value
            // In order mode, every bean sharing the tapped x_value is written out: is_rent 0 goes
            // to tv_revenue_amount and any other value to tv_return_order. For example, a time
            // with lend y_value "3" and return y_value "2" shows 3 and 2.
            if (isNumberOrders) {
                val info = findTimeSameTimeData(oriBean)
                info?.forEach {
                    if (defaultInt(it?.is_rent) == 0) {
                        findViewById<TextView>(R.id.tv_revenue_amount).text =
                            it?.y_value
                    } else {
                        findViewById<TextView>(R.id.tv_return_order).text =
                            it?.y_value
                    }
                }
            } else {
                findViewById<TextView>(R.id.tv_revenue_amount).text =
                    oriBean.y_value
            }

        }
    }


    fun setStoreLineChartTimeListener(listener: StoreLineChartTimeAdapter.StoreLineChartTimeListener?) {
        storeLineChartTimeAdapter?.setStoreLineChartTimeListener(listener)
    }


    fun analyticalData() {
    }


    /**
     * Toggles between the chart block and the empty placeholder; exactly one of them is visible.
     */
    fun dataVisible(dataVisible: Boolean) {
        if (dataVisible) {
            findViewById<ConstraintLayout>(R.id.cl_data).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_empty_layout).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.cl_data).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_empty_layout).visibility = View.VISIBLE
        }
    }


    /**
     * A null entity changes nothing. When the mode's flag is off, the placeholder gets
     * emptyPermissionData styling before it is shown. updateGraphData also calls dataVisible, so
     * whichever of the two runs last decides what is visible.
     */
    fun setDataPermission(dataModelEntity: DataModelEntity?) {
        dataModelEntity?.let {
            val isShowData = if (!isNumberOrders) {
                it.isShow_income_line
            } else {
                it.isShow_order_line
            }
            if (!isShowData) {
                findViewById<ConstraintLayout>(R.id.cl_empty_layout)?.let { it1 ->
                    it1.emptyPermissionData()
                }
                dataVisible(false)
            } else {
                dataVisible(true)
            }

            // The return and borrow counts are written whether or not the chart is permitted.
            findViewById<TextView>(R.id.tvReturnOrderNum).text =
                it.return_order_num.toString()
            findViewById<TextView>(R.id.tvLoanNum).text =
                it.borrow_order_num.toString()

        }

    }


    fun setPermission(tabAuthConfig: StoresDetailInfoEntity.TabAuthConfig?) {
    }


    /**
     * If filters are already loaded and isUpdataBottm is false, the call is ignored. Otherwise the
     * list is replaced, the first item is marked selected, and fewer than 5 items narrow the grid:
     * 3 filters give 3 equal columns.
     */
    fun timeFilterList(times: List<DataModelEntity.TimeFilterBean>?, isUpdataBottm: Boolean) {

        if (defaultInt(timeFilterList?.size) > 0 && !isUpdataBottm) {
            return
        }
        timeFilterList?.clear()
        times?.let {
            timeFilterList?.addAll(it)
        }
        //初始默认选中第一个

        setCheckPosition(0)
        if (defaultInt(timeFilterList?.size) > 0) {
            if (defaultInt(timeFilterList?.size) < 5) {
                gridLayoutManager?.spanCount = defaultInt(timeFilterList?.size)
            }
        }
        storeLineChartTimeAdapter?.notifyDataSetChanged()
    }

    /**
     * Only sets the flag to true, without clearing any other item's flag. An out-of-range
     * position, including any position on an empty list, is ignored.
     */
    fun setCheckPosition(position: Int) {
        if (position < defaultInt(timeFilterList?.size)) {
            timeFilterList?.get(position)?.isStoreSelected = true
        }
    }

    /**
     * 更新图形数据
     *
     */
    fun updateGraphData(
        graphData: DataModelEntity.GraphBean?,
        isNumberOrders: Boolean,
        dataModelEntity: DataModelEntity
    ) {
        findViewById<TextView>(R.id.tv_number_orders_label).text = graphData?.titleLabelString
        findViewById<TextView>(R.id.tv_tv_number_orders).text = graphData?.totalLabelString
        handleGraphInfo(null, null)
        // A null graph or point list counts as size 0, so it is treated as no data.
        isHaveData =
            graphData?.graphPointList?.size ?: 0 > 0
        if (isHaveData) {
            dataVisible(true)
        } else {
            dataVisible(false)
        }
        // Stored before drawing so that later point taps in showHeaderHide use the same mode.
        this.isNumberOrders = isNumberOrders
        val chart = findViewById<LineHorEventChart>(R.id.lc_chart)

        if (chart != null) {
            // clear() drops the chart's data, so setGraphData always builds fresh data sets for
            // this call.
            chart.clear()
            if (isNumberOrders) {
                orderLineData(graphData, chart)
            } else {
                revenueLineData(graphData, chart)
            }
            chart.invalidate()
        }

    }

    //收益图 折线
    private fun revenueLineData(graphData: DataModelEntity.GraphBean?, chart: LineHorEventChart) {
        // Revenue mode fills the shared key list and entry map directly.
        val dataList = generateGraphData(
            graphData?.graphPointList,
            defaultFloat(graphData?.graphYMax),
            mValueKeyList,
            mGraphEntryKeyMap
        )

        setGraphData(chart,
            dataList,
            {
                /*修改数据*/
                val dataSets0 = chart.data.getDataSetByIndex(0) as LineDataSet
                dataSets0.values = dataList
            },
            {
                val dataSets = arrayListOf<ILineDataSet>()
                dataSets.add(addLine(dataList, "", lineColor, chart))
                dataSets
            })

    }

    private val lendGraphPointList: ArrayList<DataModelEntity.GraphDataBean> = arrayListOf()
    private val returnGraphPointList: ArrayList<DataModelEntity.GraphDataBean> = arrayListOf()

    //订单图 折线
    private fun orderLineData(graphData: DataModelEntity.GraphBean?, chart: LineHorEventChart) {
        // Splits points by is_rent: 0 goes to the lend series, any other value to the return
        // series.
        lendGraphPointList.clear()
        returnGraphPointList.clear()
        graphData?.graphPointList?.forEach {
            if (it.is_rent == 0) {
                lendGraphPointList.add(it)
            } else {
                returnGraphPointList.add(it)
            }

        }

        // Both shared collections are rebuilt from the per-series results below, so stale entries
        // from a previous draw are dropped.
        mGraphEntryKeyMap.clear()
        mValueKeyList.clear()

        val mValueKeyListLend: MutableList<String> = mutableListOf()
        val mValueKeyListReturn: MutableList<String> = mutableListOf()

        val graphEntryLendMap: MutableMap<Entry, DataModelEntity.GraphDataBean> = mutableMapOf()
        val graphEntryReturnMap: MutableMap<Entry, DataModelEntity.GraphDataBean> = mutableMapOf()
        // Both series are scaled with the same graphYMax, so the lines share one y range.
        val dataList = generateGraphData(
            lendGraphPointList,
            defaultFloat(graphData?.graphYMax),
            mValueKeyListLend,
            graphEntryLendMap
        )

        val dataListReturn = generateGraphData(
            returnGraphPointList,
            defaultFloat(graphData?.graphYMax),
            mValueKeyListReturn,
            graphEntryReturnMap
        )

        // Passing null collections means this call only sets the left axis from the combined list,
        // and its entries are discarded. Because it runs last, its axis settings win. For example,
        // a single combined point with a positive max forces the axis minimum to 0.
        generateGraphData(
            graphData?.graphPointList,
            defaultFloat(graphData?.graphYMax),
            null,
            null
        )
        mGraphEntryKeyMap.putAll(graphEntryLendMap)
        mGraphEntryKeyMap.putAll(graphEntryReturnMap)

        // Lend keys come first, so x-axis labels follow the lend series.
        mValueKeyList.addAll(mValueKeyListLend)
        mValueKeyList.addAll(mValueKeyListReturn)

        // Data set 0 is the lend line in lineColor and set 1 is the return line in
        // lineReturnColor. The update lambda relies on that index order.
        setGraphData(chart, dataList, {
            /*修改数据*/
            val dataSets0 = chart.data.getDataSetByIndex(0) as LineDataSet
            dataSets0.values = dataList
            val dataSets1 = chart.data.getDataSetByIndex(1) as LineDataSet
            dataSets1.values = dataListReturn
        }, {
            val dataSets = arrayListOf<ILineDataSet>()
            dataSets.add(addLine(dataList, "", lineColor, chart))
            dataSets.add(addLine(dataListReturn, "", lineReturnColor, chart))
            dataSets
        })

    }

    /**
     * If the chart already holds at least one data set, the values are swapped in place and the
     * chart is notified of the change. With no data, or an empty LineData, new sets from addlines
     * become the chart's data.
     */
    private fun setGraphData(
        lineChart: LineChart,
        dataList: ArrayList<Entry>,
        updateLineData: () -> Unit,
        addlines: () -> ArrayList<ILineDataSet>
    ) {
        lineChart.data?.let {
            if (it.dataSetCount > 0) {
                updateLineData()
                lineChart.data.notifyDataChanged()
                lineChart.notifyDataSetChanged()
            } else {
                val dataSets = arrayListOf<ILineDataSet>()
                dataSets.addAll(addlines())
                lineChart.data = LineData(dataSets)

            }
        } ?: run {
            val dataSets = arrayListOf<ILineDataSet>()
            dataSets.addAll(addlines())
            lineChart.data = LineData(dataSets)
        }
    }


    private fun addLine(
        dataList: ArrayList<Entry>,
        title: String,
        lineColor: Int,
        lineChart: LineChart
    ): LineDataSet {
        // The data set uses the entry list built by generateGraphData.
        val set1 = LineDataSet(dataList as List<Entry>?, title);

        set1.setDrawHorizontalHighlightIndicator(false)
        set1.setDrawVerticalHighlightIndicator(true)
        set1.setColor(lineColor)
        set1.setCircleColor(lineColor)
        set1.setLineWidth(3f)
        set1.setCircleRadius(1.5f)
        set1.setDrawCircleHole(false)

        set1.highLightColor = lineColor
        set1.highlightLineWidth = 2f
        // Each call installs a new marker on the chart. setMarker replaces the previous one, so in
        // order mode the marker made for the return line is the one kept.
        val mv = MyMaker(context, R.layout.layout_marker_view);
        mv.chartView = lineChart // For bounds control
        lineChart.setMarker(mv)


        set1.setDrawValues(false)
        set1.setDrawFilled(true)
        set1.fillColor = lineColor
        // Fill alpha is 14 on the 0–255 scale, giving a faint area under the line.
        set1.fillAlpha = 15 - 1
        set1.setAxisDependency(YAxis.AxisDependency.LEFT)
        return set1
    }

    private fun handleGraphInfo(dateInfo: String?, valueInfo: String?) {
    }


    private fun initLineChart(lineChart: LineChart) {
        // A tap on a point shows that point's details through the entry map, and deselecting
        // returns to the summary. An entry missing from the map passes null, so only the
        // visibility switches.
        lineChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {
                showHeaderHide(true, null)
            }

            override fun onValueSelected(e: Entry?, h: Highlight?) {
                e?.let {
                    showHeaderHide(false, mGraphEntryKeyMap[it])
                }
            }

        })

        //去掉数据描述Description
        val description = lineChart.description
        description.isEnabled = false

        //启用触摸手势
        lineChart.setTouchEnabled(true)
        //启用拖动
        lineChart.setDragEnabled(true)
        //设置默认不缩放
        lineChart.setScaleEnabled(false)
        //启用高亮分度指示器
        lineChart.setHighlightPerDragEnabled(true)
        //如果禁用，扩展可以在x轴和y轴分别完成
        lineChart.setPinchZoom(true)
        val yAxisRight: YAxis = lineChart.getAxis(YAxis.AxisDependency.RIGHT)
        //禁用右Y轴
        yAxisRight.isEnabled = false
        //底部刻度
        val x = lineChart.xAxis
        x.position = XAxis.XAxisPosition.BOTTOM
        x.textColor = Color.parseColor("#949495")
        x.textSize = 12f
        // The override reads the live property, so refilling mValueKeyList updates the labels
        // without a new formatter. The value is truncated to an index, so 2.7 reads index 2;
        // negative or out-of-range values give an empty label.
        x.valueFormatter = object : IndexAxisValueFormatter(mValueKeyList) {
            override fun getFormattedValue(value: Float): String {
                return if (value >= 0 && mValueKeyList.size > value) {
                    mValueKeyList[value.toInt()]
                } else {
                    ""
                }
            }
        }
        x.setDrawGridLines(false)
        //底部刻度显示个数
        x.setLabelCount(4, false)
        x.setAxisLineColor(Color.parseColor("#F4F5F6"))
        x.axisLineWidth = 1f
        // Fixes the x axis to start at the first index, 0.
        x.axisMinimum = 0f

        //避免首尾标签被裁剪
        x.setAvoidFirstLastClipping(true)
        x.setGranularityEnabled(true)

        val yAxis: YAxis = lineChart.getAxis(YAxis.AxisDependency.LEFT)
        yAxis.setTextColor(Color.parseColor("#949495"))
        yAxis.textSize = 12f
        yAxis.setGridColor(Color.parseColor("#F4F5F6"))
        yAxis.gridLineWidth = 1f
        yAxis.setDrawAxisLine(true)
        yAxis.setAxisLineColor(Color.parseColor("#F4F5F6"))
        yAxis.axisLineWidth = 1f
        //设置该轴标签的显示格式
        yAxis.valueFormatter = YValueGet(yAxis, 0f)

        yAxis.setGranularityEnabled(true)

        //关闭左上角lable的显示
        val l: Legend = lineChart.legend
        l.form = Legend.LegendForm.NONE

        // Any gesture ends with the highlight cleared after 500 ms. Because highlightValue is
        // called with true, the listener's onNothingSelected fires and the header returns to
        // summary mode.
        lineChart.onChartGestureListener = object : OnChartGestureListener {
            override fun onChartGestureEnd(
                me: MotionEvent?,
                lastPerformedGesture: ChartTouchListener.ChartGesture?
            ) {
                lineChart.postDelayed({
                    lineChart?.highlightValue(null, true)
                }, 500)
            }

            override fun onChartLongPressed(me: MotionEvent?) {}
            override fun onChartDoubleTapped(me: MotionEvent?) {
            }

            override fun onChartSingleTapped(me: MotionEvent?) {}
            override fun onChartGestureStart(
                me: MotionEvent?,
                lastPerformedGesture: ChartTouchListener.ChartGesture?
            ) {
            }

            override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {}
            override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {

            }

            override fun onChartFling(
                me1: MotionEvent?,
                me2: MotionEvent?, velocityX: Float,
                velocityY: Float
            ) {
            }
        }
    }


    /**
     * When the list is non-null, the left axis is set first: the minimum is -1% of graphYMax and
     * the maximum is graphYMax / 0.8, so the peak sits at 80% of the height. For example, 80 gives
     * 100 and -0.8. A non-positive max uses a fixed range from -1 to 5. The function then builds
     * one Entry per point, with x equal to the index, and fills the optional key list and map.
     */
    private fun generateGraphData(
        graphPointList: List<DataModelEntity.GraphDataBean>?,
        graphYMax: Float,
        mValueKeyList: MutableList<String>?,
        mGraphEntryKeyMap: MutableMap<Entry, DataModelEntity.GraphDataBean>?
    ): ArrayList<Entry> {
        // The custom maximum is reset before the null check, so even a null list clears it.
        findViewById<LineHorEventChart>(R.id.lc_chart).axisLeft?.resetAxisMaximum()
        /*设置最大值*/
        graphPointList?.let {
            findViewById<LineHorEventChart>(R.id.lc_chart)?.axisLeft?.axisMinimum =
                 - 0.01f * graphYMax
            if (graphYMax <= 0) {
                findViewById<LineHorEventChart>(R.id.lc_chart)?.axisLeft?.axisMaximum = 5f
                findViewById<LineHorEventChart>(R.id.lc_chart)?.axisLeft?.axisMinimum = -1f
            } else {
                findViewById<LineHorEventChart>(R.id.lc_chart)?.axisLeft?.axisMaximum =
                    graphYMax / 0.8f
                // A single point gets a minimum of exactly 0 instead of the small negative margin.
                if (!it.isEmpty() && it.size == 1) {
                    findViewById<LineHorEventChart>(R.id.lc_chart)?.axisLeft?.axisMinimum = 0f
                }
            }
            findViewById<LineHorEventChart>(R.id.lc_chart)?.axisLeft?.valueFormatter =
                YValueGet(
                    findViewById<LineHorEventChart>(R.id.lc_chart)?.axisLeft!!,
                    graphYMax
                )

        }
        // The caller's collections are cleared even when the list is null or empty. In revenue
        // mode these are the shared fields.
        mValueKeyList?.clear()
        mGraphEntryKeyMap?.clear()
        val entryArrayList: ArrayList<Entry> = arrayListOf()
        graphPointList?.let {
            if (it.isEmpty()) return entryArrayList
            // The single-point branch gives the same entry, at x 0, that the loop would give for
            // one element.
            if (it.size == 1) {
                val e0 = Entry(0f, it[0].y, it[0].x_key)
                mGraphEntryKeyMap?.put(e0, it[0])
                entryArrayList.add(e0)
                mValueKeyList?.add(it[0].x_key)
                return@let
            }
            it.forEachIndexed { i, bean ->
                val e = Entry(i.toFloat(), bean.y, bean.x_key)
                mGraphEntryKeyMap?.put(e, bean)
                entryArrayList.add(e)
                mValueKeyList?.add(it[i].x_key)
            }
        }
        return entryArrayList
    }


    /**
     * Scans every mapped bean and keeps those whose x_value matches the given bean's, treating
     * nulls with defaultString. A null argument returns an empty list. In order mode this gathers
     * the lend and return beans at the same time label.
     */
    fun findTimeSameTimeData(oriBean: DataModelEntity.GraphDataBean?): ArrayList<DataModelEntity.GraphDataBean> {
        val beanS: ArrayList<DataModelEntity.GraphDataBean> = arrayListOf()
        mGraphEntryKeyMap.entries.iterator().asSequence().forEach {
            val graphDataBean = it.value
            if (oriBean != null && defaultString(oriBean.x_value)
                    .equals(defaultString(graphDataBean?.x_value))
            ) {
                beanS.add(graphDataBean)
            }
        }
        return beanS
    }

}
