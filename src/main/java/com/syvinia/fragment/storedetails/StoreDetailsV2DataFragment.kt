/*
 * Shows one store's statistics: a line chart whose tabs switch between a single revenue line and a
 * two-line order chart, a row of time-filter tabs, summary figures and device counts. initPages
 * sets up the chart and asks the presenter for data of selectedType. The presenter keeps the
 * response in mStoreDetailsStatData and calls back onGetOrderDataSuc, onGetDeviceDataSuc, noAuth
 * or noDeviceData. Time tabs and the custom-range popup send new requests through
 * presenter.getData, and each response rebuilds both tab rows. generateGraphData fills
 * mValueKeyList, which the x-axis formatter reads, before setRevenueData or setOrderData hand the
 * entries to the chart; tapping a point slides in a value panel that a two-second Rx timer hides
 * again.
 */
package com.syvinia.fragment.storedetails

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.dortaren.camera_lib.kt.extend.click
import com.dortaren.camera_lib.kt.extend.getColorInt
import com.dortaren.camera_lib.kt.extend.setVisible
import com.renvodex.R
import com.renvodex.databinding.FragmentStoreDetailsDataBinding
import com.renvodex.view.LineHorEventChart
import com.renvodex.view.home2.base.MyMaker
import com.renvodex.view.home2.base.YValueGet
import com.renvodex.view.timeselect.MNCalendarVertical
import com.renvodex.view.timeselect.MNCalendarVerticalConfig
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
import com.garrarix.baselib.dpFloat
import com.garrarix.baselib.dpInt
import com.garrarix.baselib.spFloat
import com.garrarix.baselib.entity.StoreDetailsGraphDeviceData
import com.garrarix.baselib.entity.StoreDetailsStatData
import com.garrarix.baselib.entity.StoreDetailsStatGraphData
import com.garrarix.baselib.entity.StoreDetailsStatGraphPoint
import com.garrarix.baselib.mvp.BaseFragment
import com.garrarix.baselib.tools.DensityUtils
import com.syvinia.mvp.presenter.storedetails.StoreDetailsV2DataPresenter
import com.syvinia.mvp.view.storedetails.StoreDetailsV2DataMvp
import com.syvinia.view.CustomPagerTitleView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import com.syvinia.util.requireView

/**
 * 门店详情
 * 门店数据
 * @see com.syvinia.mvp.presenter.storedetails.StoreDetailsV2DataPresenter
 * @see com.syvinia.mvp.view.storedetails.StoreDetailsV2DataMvp
 */
class StoreDetailsV2DataFragment :
    BaseFragment<StoreDetailsV2DataPresenter<StoreDetailsV2DataMvp>>(),
    StoreDetailsV2DataMvp {

    companion object {
        /**
         * Puts the store id in the arguments bundle, where initPages reads it back for the
         * presenter; Fragment arguments are kept when the system recreates the fragment.
         */
        fun getInstance(storeId: String): StoreDetailsV2DataFragment {
            return StoreDetailsV2DataFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_STORE_ID, storeId)
                }
            }
        }

        private const val ARG_STORE_ID = "storeId"
        /**
         * Filter value of the custom date range tab. Tapping that tab opens the calendar popup
         * instead of requesting data, and confirming the popup sends this value with explicit
         * start and end dates.
         */
        private const val DIY_TIME = "diy_term"
    }

    /**
     * Filter value sent with each request. It starts as "today" for the first load, is replaced by
     * the filter flagged is_default_select in each response, and changes again when the user picks
     * a tab or a custom range.
     */
    var selectedType = "today"

    override fun createPresenter() = StoreDetailsV2DataPresenter<StoreDetailsV2DataMvp>()

    /**
     * Popup layout holding the calendar and its cancel and confirm buttons, inflated without a
     * parent; LazyThreadSafetyMode.NONE means it must only be touched from the main thread.
     */
    internal val mPopContent by lazy(LazyThreadSafetyMode.NONE) {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_date_pick_pop, null, false)
    }

    /**
     * Built on first access, when the custom-range tab is first tapped. initPop runs then, so the
     * calendar range comes from whatever presenter.mStoreDetailsStatData holds at that moment and
     * is not rebuilt on later loads.
     */
    internal val mSelfDefinePopupWindow by lazy(LazyThreadSafetyMode.NONE) {
        initPop()
        PopupWindow(
            mPopContent, ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtils.getRealHeight((context as Activity).window)
        ).apply {
            // Focusable together with outside-touchable lets a tap outside the popup or the back
            // key dismiss it.
            isTouchable = true
            isOutsideTouchable = true
            isFocusable = true
        }
    }
    /**
     * Navigator of the time-filter tabs, assigned in initTimeTabs. The popup's confirm handler
     * reads it, so the popup can only be used after the first successful load. initChartTabs
     * declares a local of the same name that shadows this field.
     */
    private lateinit var commonNavigator: CommonNavigator

    /**
     * Pending timer that hides the selected-value panel, kept so a new selection can cancel the
     * old one.
     */
    private var mAnimDisposable: Disposable? = null

    override fun onDestroyView() {
        // Disposing stops a pending hide callback from calling requireView after the view is gone.
        mAnimDisposable?.dispose()
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with no parent and attachToRoot false. The binding object is not kept; every
        // view is later looked up by id on the fragment's root view.
        val dataBinding = DataBindingUtil.inflate<ViewDataBinding>(
            context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            R.layout.fragment_store_details_data, null, false
        ) as FragmentStoreDetailsDataBinding
        return dataBinding.root
    }

    /**
     * initLineChart runs first so the listener, axes and x-axis formatter exist before any data
     * arrives; it calls requireView, so the view must already exist here.
     */
    override fun initPages() {
        initLineChart()
        presenter.storeId = arguments?.getString(ARG_STORE_ID)
        presenter.getData(selectedType)
    }

    /**
     * Chart tab in use: 0 selects the revenue chart and any other index the two-line order chart.
     * It is kept across reloads, so onGetOrderDataSuc redraws the same tab, and the
     * point-selection listener reads it to choose the panel layout.
     */
    var mCurrentChartIndex = 0
    /**
     * Builds the chart tabs from the titles of itemList in order, so tab i shows
     * itemList[i].trend. It runs on every successful load and replaces the previous navigator.
     */
    private fun initChartTabs(tabs: List<String>) {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                return CustomPagerTitleView(context!!).apply {
                    normalColor = context.getColor(R.color.color_666666)
                    selectedColor = context.getColor(R.color.color_333333)
                    textSize = 14f
                    text = tabs[index]
                    // No pager drives these tabs, so a click moves the indicator by hand. The
                    // index is stored before switchData so that the selection listener sees the
                    // new chart type.
                    click {
                        commonNavigator.onPageSelected(index)
                        commonNavigator.notifyDataSetChanged()
                        mCurrentChartIndex = index
                        switchData(index)
                    }
                }
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    // MODE_EXACTLY draws the underline at the fixed 16dp width instead of the
                    // title width.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineWidth = 16.dpFloat
                    lineHeight = 2.dpFloat
                    setColors(context!!.getColor(R.color.color_15c782))
                }

            }
        }
        requireView().findViewById<MagicIndicator>(R.id.tabRevenueAndOrder).navigator =
            commonNavigator
        // Restores the previously chosen tab instead of resetting to the first.
        commonNavigator.onPageSelected(mCurrentChartIndex)
        commonNavigator.notifyDataSetChanged()
    }

    /**
     * Redraws the chart for the given tab from presenter.mStoreDetailsStatData, not from a passed
     * value. The presenter must therefore have stored the response before this runs; when nothing
     * is stored, nothing changes. index must lie within itemList.
     */
    internal fun switchData(index: Int) {
        val mStoreDetailsStatData = presenter.mStoreDetailsStatData
        if (mStoreDetailsStatData != null) {

            // Clearing drops the chart's data, so setRevenueData and setOrderData below always
            // take the branch that builds new data sets. This matters when switching between the
            // one-set and two-set layouts.
            requireView().findViewById<LineHorEventChart>(R.id.lineChart)
                .clear()
            if (index == 0) {
                setRevenueData(
                    "", generateGraphData(
                        mStoreDetailsStatData.itemList[index].trend
                    )
                )

            } else {
                // Every index other than 0 is treated as an order chart whose points are split by
                // is_rent.
                setOrderData(
                    "", generateGraphData(
                        mStoreDetailsStatData.itemList[index].trend,
                        true
                    )
                )
            }
            requireView().findViewById<TextView>(R.id.tvTotalDataTag).text =
                mStoreDetailsStatData.itemList[index].trend.titleLabelString
            requireView().findViewById<TextView>(R.id.tvTotalData).text =
                mStoreDetailsStatData.itemList[index].trend.totalLabelString
            // The legend group for the two order lines shows only on order tabs.
            requireView().findViewById<Group>(R.id.groupOrderLineTag).setVisible(index != 0)
            // Borrow and return totals are written on every switch, whichever tab is chosen.
            requireView().findViewById<TextView>(R.id.tvBorrowData).apply {
                text = mStoreDetailsStatData.borrow_order_num
            }
            requireView().findViewById<TextView>(R.id.tvReturnData).apply {
                text = mStoreDetailsStatData.return_order_num
            }
        }
    }

    /**
     * Builds the time-filter tabs from timeFilterList. Only this method assigns the
     * commonNavigator field, which the popup's confirm handler needs.
     */
    private fun initTimeTabs(data: StoreDetailsStatData) {
        requireView().findViewById<MagicIndicator>(R.id.indicatorRevenueAndOrder)
            .setBackgroundResource(R.drawable.bg_4dp_stroke_e9e9e9)
        commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getIndicator(context: Context?): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    // The indicator is 24dp minus 1dp at top and bottom (22dp) and offset by 1dp,
                    // so the highlight sits inside the tab box's edges.
                    val totalHeight = 24.dpInt
                    val stroke = 1.dpFloat
                    lineHeight = totalHeight - stroke * 2
                    roundRadius = 4.dpFloat
                    yOffset = stroke
                    setColors(getColorInt(R.color.color_16cd86))
                }
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                return ClipPagerTitleView(context).apply {
                    text = data.timeFilterList[index].title
                    isSelected = data.timeFilterList[index].filterValue == selectedType
                    setTextColor(getColorInt(R.color.color_696969))
                    // The title is drawn in the grey text colour, and in white where it overlaps
                    // the indicator.
                    setClipColor(Color.WHITE)
                    textSize = 10.spFloat
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            // The custom-range tab only opens the popup; the tab selection and the
                            // request happen in the popup's confirm handler.
                            if (data.timeFilterList[index].filterValue == DIY_TIME) {
                                mSelfDefinePopupWindow.showAsDropDown(
                                    requireView().findViewById<MagicIndicator>(R.id.indicatorRevenueAndOrder)
                                )
                            } else {
                                // Tapping the filter flagged is_default_select in this response
                                // returns without moving the tab or requesting data; that is the
                                // tab this method marks as selected below.
                                if (data.timeFilterList[index].is_default_select) {
                                    return
                                }
                                commonNavigator.onPageSelected(index)
                                commonNavigator.notifyDataSetChanged()
                                selectedType = data.timeFilterList[index].filterValue
                                presenter.getData(selectedType, true)
                            }

                        }
                    })
                }
            }

            override fun getCount(): Int {
                return data.timeFilterList.size
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.indicatorRevenueAndOrder).navigator =
            commonNavigator
        // Selects the first filter flagged is_default_select and makes it selectedType, so after
        // each load the highlighted tab and selectedType follow the response. indexOfFirst gives
        // -1 when no filter is flagged, so the list is expected to contain one.
        val i = data.timeFilterList.indexOfFirst {
            return@indexOfFirst it.is_default_select
        }
        selectedType = data.timeFilterList[i].filterValue
        commonNavigator.onPageSelected(i)
        commonNavigator.notifyDataSetChanged()

    }

    /**
     * Configures the calendar popup and its buttons. It is called once, from the lazy initializer
     * of mSelfDefinePopupWindow.
     */
    private fun initPop() {
        val mStoreDetailsStatData = presenter.mStoreDetailsStatData
        // Earliest selectable day as yyyy-MM-dd; a fixed fallback date is used when no response is
        // stored yet.
        val diy_term_min_date =
            mStoreDetailsStatData?.diy_term_min_date ?: "2023-01-01"
        // timeDistance is the number of whole days back to that date, and calcMonthCount turns it
        // into how many calendar months the view must span.
        val timeDistance = calcDiyTimeMaxDistance(diy_term_min_date)
        val calcMonthCount = calcMonthCount(timeDistance)
        Log.i("kklv", "timeDistance:$timeDistance monthCount:$calcMonthCount")
        val tv_cancel = mPopContent.findViewById<TextView>(R.id.tv_cancel)
        val tv_confirm = mPopContent.findViewById<TextView>(R.id.tv_sure)
        val mnCalendarVertical = mPopContent.findViewById<MNCalendarVertical>(R.id.mnCalendarVertical)
        // The calendar shows calcMonthCount months scrolled to the bottom, with the month offset
        // and period derived from the same month and day counts.
        mnCalendarVertical.config = MNCalendarVerticalConfig.Builder()
            .setMnCalendar_showLunar(false)
            .setMnCalendar_colorWeek("#333333")
            .setMnCalendar_titleFormat("yyyy年MM月")
            .setMnCalendar_colorTitle("#333333")
            .setMnCalendar_colorSolar("#333333")
            .setMnCalendar_colorStartAndEndBg("#fc7f1a")
            .setMnCalendar_colorBeforeToday("#BBBBBB")
            .setMnCalendar_issingine(false)
            .setMnCalendar_countMonth(calcMonthCount)
            .setMnCalendar_moveToBottom(true)
            .setTimeChoseLimit(true)
            .setMonthOffset(calcMonthCount - 1)
            .setPeriodTime(timeDistance + 1)
            .isTodayClickable(true)
            .build()

        tv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mSelfDefinePopupWindow.dismiss()
            }
        })
        tv_confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mSelfDefinePopupWindow.dismiss()
                // Moves the time-tab indicator to the custom-range tab; the 0 fallback applies
                // when no response or filter list is stored.
                commonNavigator.onPageSelected(
                    presenter.mStoreDetailsStatData?.timeFilterList?.indexOfFirst {
                        return@indexOfFirst it.filterValue == DIY_TIME
                    } ?: 0
                )
                commonNavigator.notifyDataSetChanged()

                // Uses the same pattern as the minimum date. When only one day was picked, endDate
                // is null and the start date is sent as both ends.
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                selectedType = DIY_TIME
                presenter.getData(
                    selectedType, true,
                    sdf.format(mnCalendarVertical.startDate), sdf.format(
                        mnCalendarVertical.endDate
                            ?: mnCalendarVertical.startDate
                    )
                )
            }
        })
    }

    /**
     * Returns whole days from timeStr to now. The date is parsed as midnight in Asia/Shanghai, and
     * the millisecond gap is divided by 86,400,000 with truncation, so a date 10 days and 5 hours
     * back gives 10. An unparseable string gives 90.
     */
    private fun calcDiyTimeMaxDistance(timeStr: String): Int {
        val mSimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        mSimpleDateFormat.timeZone = TimeZone.getTimeZone("Asia/Shanghai")
        return try {
            val currDate = Date()
            val oldDate = mSimpleDateFormat.parse(timeStr)
            ((currDate.time - oldDate.time) / (1000 * 60 * 60 * 24)).toInt()
        } catch (e: ParseException) {
            e.printStackTrace()
            90
        }
    }

    /**
     *
     * @param maxTime 能选的最大天数
     */
    private fun calcMonthCount(maxTime: Int): Int {
        // Counts the calendar months covering a range that ends now and starts maxTime days before
        // today. Formatting and re-parsing today with a date-only pattern gives today's midnight
        // in the default zone, and maxTime days are subtracted from that.
        val currentDate = Date()
        val calendar1 = Calendar.getInstance() // 当前日期
        calendar1.time = currentDate
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val currentDateFormated = sdf.format(calendar1.time)
        val calendar = Calendar.getInstance()
        calendar.time = sdf.parse(currentDateFormated)
        calendar.add(Calendar.DAY_OF_MONTH, -maxTime)
        return getMonthsBetween(calendar, calendar1)
    }

    /**
     * Counts the one-month steps from startDate until it leaves endDate's month, counting
     * endDate's own month. Example: start on the 5th of last month and end on the 15th of this
     * month. The start is before the end, so count 1 and move to this month's 5th; that is still
     * before, so count 2 and move to next month's 5th, which is neither before nor in the same
     * month, and 2 is returned. A start in the current month gives 1. startDate is modified in
     * place.
     */
    private fun getMonthsBetween(startDate: Calendar, endDate: Calendar): Int {
        var months = 0
        while (startDate.before(endDate) || isSameMonth(startDate, endDate)) {
            startDate.add(Calendar.MONTH, 1)
            months++
        }
        return months
    }

    /**
     * Compares year and month only, ignoring the day.
     */
    private fun isSameMonth(cal1: Calendar, cal2: Calendar): Boolean {
        return cal1[Calendar.YEAR] == cal2[Calendar.YEAR] && cal1[Calendar.MONTH] == cal2[Calendar.MONTH]
    }

    /**
     * Handles a successful statistics response. Chart tabs are built and the chart drawn before
     * the time tabs. switchData reads the presenter's stored copy rather than data, so the
     * presenter must have stored it before calling this.
     */
    override fun onGetOrderDataSuc(data: StoreDetailsStatData) {
        initChartTabs(data.itemList.map {
            return@map it.title
        })
        switchData(mCurrentChartIndex)
        initTimeTabs(data)
        requireView().findViewById<TextView>(R.id.tvOrderDes).text = data.description
        requireView().findViewById<TextView>(R.id.tvIncomeNum).text = data.income
        requireView().findViewById<TextView>(R.id.tvAvgIncomeNum).text = data.avg_income
        requireView().findViewById<TextView>(R.id.tvOrderStatNum).text = data.order
        requireView().findViewById<TextView>(R.id.tvInAvgOrderNum).text = data.avg_order
    }

    /**
     * Fills the device counts; description is shown as the label for the period they cover.
     */
    override fun onGetDeviceDataSuc(data: StoreDetailsGraphDeviceData, description: String) {
        requireView().findViewById<TextView>(R.id.tvDeviceDataTime).text = description
        requireView().findViewById<TextView>(R.id.tvSignDeviceNum).text = data.sign_device_num
        requireView().findViewById<TextView>(R.id.tvBindDeviceNum).text = data.bind_device_num
        requireView().findViewById<TextView>(R.id.tvOfflineDeviceNum).text = data.offline_device_num
        requireView().findViewById<TextView>(R.id.tvSlotNum).text = data.slot_num
        requireView().findViewById<TextView>(R.id.tvBatteryNum).text = data.battery_num
    }

    /**
     * Without permission, both data sections are hidden and the empty panel shows the
     * no-permission icon and text.
     */
    override fun noAuth() {
        requireView().findViewById<ConstraintLayout>(R.id.clOrderData).setVisible(false)
        requireView().findViewById<ConstraintLayout>(R.id.clDeviceData).setVisible(false)
        requireView().findViewById<LinearLayout>(R.id.llNoData).setVisible(true)
        requireView().findViewById<ImageView>(R.id.ivNoData)
            .setImageResource(R.drawable.icon_store_details_no_auth)
        requireView().findViewById<TextView>(R.id.tvNoData).text = "暂无权限"
    }

    /**
     * Only the device section is hidden; the order data stays visible.
     */
    override fun noDeviceData() {
        requireView().findViewById<ConstraintLayout>(R.id.clDeviceData).setVisible(false)
    }

    /**
     * Shows or hides the selected-value panel by animating translationY over 250ms. Showing moves
     * it from 0 to 30dp and is skipped when it is already down (translationY above 0); hiding
     * always animates from 30dp back to 0. Each show cancels the pending timer and starts a new
     * two-second one, so the panel stays until two seconds after the last tap.
     */
    private fun showSelectedDataView(hide: Boolean = false) {
        if (hide || requireView().findViewById<ConstraintLayout>(R.id.clSelectedValue).translationY <= 0) {
            ObjectAnimator.ofFloat(
                requireView().findViewById<ConstraintLayout>(R.id.clSelectedValue),
                "translationY",
                if (hide) 30.dpFloat else 0f,
                if (hide) 0f else 30.dpFloat
            ).apply {
                duration = 250
                start()
            }

        }
        if (hide.not()) {
            mAnimDisposable?.dispose()
            // The timer waits on the io scheduler and delivers its callback on the main thread,
            // where the view may be touched.
            mAnimDisposable = Observable.timer(2, TimeUnit.SECONDS).subscribeOn(
                Schedulers.io()
            )
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    object : Consumer<Long> {
                        override fun accept(it: Long) {
                            showSelectedDataView(true)
                        }
                    }
                )
        }
    }

    /**
     * Sets up the chart once: the tap listener that fills the value panel, the interaction flags,
     * a bottom x axis labelled from mValueKeyList, and only a left y axis.
     */
    private fun initLineChart() {
        requireView().findViewById<LineHorEventChart>(R.id.lineChart).isLogEnabled = false
        requireView().findViewById<LineHorEventChart>(R.id.lineChart)
            .setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(entry: Entry?, highlight: Highlight?) {
                    showSelectedDataView()
                    // Each Entry carries its StoreDetailsStatGraphPoint as data, set in
                    // generateGraphData.
                    val graphPoint = entry?.data as StoreDetailsStatGraphPoint?
                    val mStoreDetailsStatData = presenter.mStoreDetailsStatData
                    if (mStoreDetailsStatData != null) {
                        requireView().findViewById<TextView>(R.id.tvSelectedTime).text =
                            graphPoint?.x_value ?: ""
                        if (mCurrentChartIndex != 0) {
                            // On order charts the tapped point has a partner with the same x_key
                            // and the opposite is_rent. Whichever line was tapped, tvSelectedData1
                            // gets the rent value and tvSelectedData2 the other one.
                            val graphPoint2 =
                                mStoreDetailsStatData.itemList[mCurrentChartIndex].trend.graphPointList.find {
                                    return@find it.is_rent != graphPoint?.is_rent && it.x_key == graphPoint?.x_key
                                }
                            requireView().findViewById<TextView>(R.id.tvSelectedData1).text =
                                if (graphPoint?.is_rent == true) {
                                    graphPoint.y_value
                                } else {
                                    graphPoint2?.y_value
                                }
                            requireView().findViewById<TextView>(R.id.tvSelectedData2).text =
                                if (graphPoint?.is_rent == true) {
                                    graphPoint2?.y_value
                                } else {
                                    graphPoint?.y_value
                                }
                            requireView().findViewById<TextView>(R.id.tvSelectedData1)
                                .setVisible(true)
                        } else {
                            // Revenue shows a single value in tvSelectedData2, with
                            // tvSelectedData1 hidden.
                            requireView().findViewById<TextView>(R.id.tvSelectedData2).text =
                                graphPoint?.y_value ?: ""
                            requireView().findViewById<TextView>(R.id.tvSelectedData1)
                                .setVisible(false)
                        }
                    }
                }

                override fun onNothingSelected() {

                }
            })
        requireView().findViewById<LineHorEventChart>(R.id.lineChart).description.isEnabled = false
        requireView().findViewById<LineHorEventChart>(R.id.lineChart).setTouchEnabled(true)
        requireView().findViewById<LineHorEventChart>(R.id.lineChart).isDragEnabled =
            true
        // With scaling off and highlight-per-drag on, dragging moves the highlight along the line
        // instead of zooming.
        requireView().findViewById<LineHorEventChart>(R.id.lineChart).setScaleEnabled(false)
        requireView().findViewById<LineHorEventChart>(R.id.lineChart)
            .setHighlightPerDragEnabled(true)
        requireView().findViewById<LineHorEventChart>(R.id.lineChart).setPinchZoom(true)
        requireView().findViewById<LineHorEventChart>(R.id.lineChart)
            .getAxis(YAxis.AxisDependency.RIGHT).isEnabled = false

        requireView().findViewById<LineHorEventChart>(R.id.lineChart)
            .xAxis.position = XAxis.XAxisPosition.BOTTOM
        requireView().findViewById<LineHorEventChart>(R.id.lineChart)
            .xAxis.textColor = Color.parseColor("#949495")
        requireView().findViewById<LineHorEventChart>(R.id.lineChart).xAxis.textSize = 10f

        // The formatter reads the field mValueKeyList on each call. That list is only cleared and
        // refilled, never reassigned, so labels follow each new data load. Values outside its
        // range get an empty label, for example index 5 when there are four keys.
        requireView().findViewById<LineHorEventChart>(R.id.lineChart).xAxis.setValueFormatter(
            object :
                IndexAxisValueFormatter(mValueKeyList) {
                override fun getFormattedValue(value: Float): String {
                    if (value >= 0 && mValueKeyList.size > value) {
                        return mValueKeyList[value.toInt()]
                    }
                    return ""
                }
            }
        )

        requireView().findViewById<LineHorEventChart>(R.id.lineChart).xAxis.setDrawGridLines(false)

        // At most four labels, without forcing that exact count.
        requireView().findViewById<LineHorEventChart>(R.id.lineChart).xAxis.setLabelCount(4, false)
        requireView().findViewById<LineHorEventChart>(R.id.lineChart).xAxis.axisLineColor =
            Color.parseColor("#F4F5F6")
        requireView().findViewById<LineHorEventChart>(R.id.lineChart).xAxis.axisLineWidth =
            1f

        requireView().findViewById<LineHorEventChart>(R.id.lineChart).xAxis.axisMinimum = 0f
        requireView().findViewById<LineHorEventChart>(R.id.lineChart).xAxis.setAvoidFirstLastClipping(
            true
        )
        // Granularity keeps labels on whole x steps, matching positions in mValueKeyList.
        requireView().findViewById<LineHorEventChart>(R.id.lineChart).xAxis.isGranularityEnabled =
            true
        val leftAxis = requireView().findViewById<LineHorEventChart>(R.id.lineChart).axisLeft
        leftAxis.textColor = Color.parseColor("#949495")
        leftAxis.textSize = 10f
        leftAxis.gridColor = Color.parseColor("#F4F5F6")
        leftAxis.gridLineWidth = 1f
        leftAxis.setDrawAxisLine(false)
        leftAxis.axisLineColor = Color.parseColor("#F4F5F6")
        leftAxis.axisLineWidth = 1f
        // Placeholder formatter; generateGraphData replaces it with one built from each data set's
        // graphYMax.
        leftAxis.valueFormatter = YValueGet(leftAxis, 0f)
        leftAxis.isGranularityEnabled = true

        requireView().findViewById<LineHorEventChart>(R.id.lineChart).legend.form =
            Legend.LegendForm.NONE
    }

    /**
     * X-axis labels by entry index, rebuilt in generateGraphData and read by the formatter set in
     * initLineChart.
     */
    private var mValueKeyList = mutableListOf<String>()
    /**
     * Converts trend points to chart entries and sets the y-axis range. With graphYMax above 0,
     * the top is graphYMax / 0.8 so the highest point sits at 80% of the height, and the bottom is
     * 1% of graphYMax below zero: a graphYMax of 400 gives -4 to 500. A graphYMax of 0 or less
     * gives a fixed -1 to 5, and a single point puts the bottom at 0. A null or empty point list
     * returns an empty list after the labels are cleared.
     */
    private fun generateGraphData(
        bean: StoreDetailsStatGraphData?,
        isOrder: Boolean = false
    ): ArrayList<Entry> {
        // The reset comes first so the previous chart's maximum is not carried over when bean is
        // null.
        requireView().findViewById<LineHorEventChart>(R.id.lineChart)?.axisLeft?.resetAxisMaximum()
        if (bean != null) {
            requireView().findViewById<LineHorEventChart>(R.id.lineChart)?.axisLeft?.axisMinimum = 0 - bean.graphYMax * 0.01f
            if (bean.graphYMax <= 0) {
                requireView().findViewById<LineHorEventChart>(R.id.lineChart)?.axisLeft?.axisMaximum = 5f
                requireView().findViewById<LineHorEventChart>(R.id.lineChart)?.axisLeft?.axisMinimum = -1f
            } else {
                requireView().findViewById<LineHorEventChart>(R.id.lineChart)?.axisLeft?.axisMaximum = bean.graphYMax / 0.8f
                if (bean.graphPointList?.isNullOrEmpty() == false && bean.graphPointList?.size == 1) {
                    requireView().findViewById<LineHorEventChart>(R.id.lineChart)?.axisLeft?.axisMinimum = 0f
                }
            }
            requireView().findViewById<LineHorEventChart>(R.id.lineChart)?.axisLeft?.apply {
                valueFormatter = YValueGet(this, bean.graphYMax)
            }
        }
        mValueKeyList.clear()
        mGraphEntryKeyMap.clear()
        val values = ArrayList<Entry>()
        if (bean?.graphPointList == null || bean.graphPointList.isEmpty()) return values
        // A lone point goes to x 0 whatever isOrder is, so an order chart with one point gets only
        // one line.
        if (bean.graphPointList.size == 1) {
            val element = Entry(0f, bean.graphPointList[0].y, bean.graphPointList[0])
            mGraphEntryKeyMap[element] = bean.graphPointList[0]
            values.add(element)
            mValueKeyList.add(bean.graphPointList[0].x_key)
            return values
        }
        // Order points are split by is_rent and each group is numbered from 0, so rent and return
        // points for the same slot share an x value. Rent entries come first and only they add
        // labels: points [rent d1, return d1, rent d2, return d2] give rents at x 0 and 1, returns
        // at x 0 and 1, and labels [d1, d2].
        if (isOrder) {
            bean.graphPointList.filter {
                return@filter it.is_rent
            }.forEachIndexed { index, graphPoint ->
                val element = Entry(index.toFloat(), graphPoint.y, graphPoint)
                mGraphEntryKeyMap[element] = graphPoint
                values.add(element)
                mValueKeyList.add(graphPoint.x_key)
            }
            bean.graphPointList.filter {
                return@filter it.is_rent.not()
            }.forEachIndexed { index, graphPoint ->
                val element = Entry(index.toFloat(), graphPoint.y, graphPoint)
                mGraphEntryKeyMap[element] = graphPoint
                values.add(element)
            }
            return values
        }
        // Other charts number the points in list order, with one label each.
        bean.graphPointList.forEachIndexed { index, graphPoint ->
            val element = Entry(
                index.toFloat(), graphPoint.y,
                graphPoint
            )
            mGraphEntryKeyMap[element] = graphPoint
            values.add(element)
            mValueKeyList.add(bean.graphPointList[index].x_key)
        }
        return values
    }

    /**
     * Maps entries to their points; it is cleared and refilled together with mValueKeyList on each
     * generateGraphData call.
     */
    var mGraphEntryKeyMap = mutableMapOf<Entry, StoreDetailsStatGraphPoint>()

    /**
     * Green for the revenue line and for the return line of order charts; yellow for the rent
     * line.
     */
    private val lineColor = Color.parseColor("#16CD86")
    private val lineColorYellow = Color.parseColor("#FC9700")

    /**
     * Draws the revenue line, with the x axis spanning 0 to the entry count minus 1. If the chart
     * already has a data set, the first set gets the new values and the chart is notified;
     * otherwise a styled set with a marker is built. title is used only as the set's label.
     */
    private fun setRevenueData(title: String, dataList: ArrayList<Entry>) {
        requireView().findViewById<LineHorEventChart>(R.id.lineChart)
            .xAxis.axisMinimum = 0f
        requireView().findViewById<LineHorEventChart>(R.id.lineChart)
            .xAxis.axisMaximum = dataList.size - 1f
        val set1: LineDataSet
        if (requireView().findViewById<LineHorEventChart>(R.id.lineChart).data != null && requireView().findViewById<LineHorEventChart>(R.id.lineChart).data.dataSetCount > 0
        ) {
            set1 = requireView().findViewById<LineHorEventChart>(R.id.lineChart)
                .data.getDataSetByIndex(0) as LineDataSet
            set1.values = dataList
            // After values change in place, both the data and the chart must be notified before
            // invalidate redraws.
            requireView().findViewById<LineHorEventChart>(R.id.lineChart)
                .data.notifyDataChanged()
            requireView().findViewById<LineHorEventChart>(R.id.lineChart).notifyDataSetChanged()
            requireView().findViewById<LineHorEventChart>(R.id.lineChart).invalidate()
        } else {
            set1 = LineDataSet(
                dataList,
                title
            )
            set1?.run {
                setDrawHorizontalHighlightIndicator(false)
                setDrawVerticalHighlightIndicator(true)
                color = lineColor
                setCircleColor(lineColor)
                lineWidth = 3f
                circleRadius = 1.5f
                setDrawCircleHole(false)
                highLightColor = lineColor
                highlightLineWidth = 2f
                val mv =
                    MyMaker(context!!, R.layout.layout_marker_view)
                mv.chartView = requireView().findViewById<LineHorEventChart>(R.id.lineChart)
                requireView().findViewById<LineHorEventChart>(R.id.lineChart)
                    .marker = mv
                setDrawValues(false)
                setDrawFilled(true)
                fillColor = lineColor
                // 14 out of 255 gives a faint fill under the line.
                fillAlpha = 14
                axisDependency = YAxis.AxisDependency.LEFT
            }

            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(set1 as ILineDataSet)
            val data = LineData(dataSets)
            requireView().findViewById<LineHorEventChart>(R.id.lineChart).data = data
            requireView().findViewById<LineHorEventChart>(R.id.lineChart).invalidate()
        }
    }

    /**
     * Splits the entries from generateGraphData by is_rent. Returns go to data set 0 in green and
     * rents to data set 1 in yellow, and the reuse branch relies on that index order. The x axis
     * spans the return entries, which share indices from 0 with the rent entries.
     */
    private fun setOrderData(title: String, dataList: ArrayList<Entry>) {
        val dataGiveBack = dataList.filter {
            return@filter (it.data as StoreDetailsStatGraphPoint).is_rent.not()
        }
        val dataRent = dataList.filter {
            return@filter (it.data as StoreDetailsStatGraphPoint).is_rent
        }
        requireView().findViewById<LineHorEventChart>(R.id.lineChart)
            .xAxis.axisMinimum = 0f
        requireView().findViewById<LineHorEventChart>(R.id.lineChart)
            .xAxis.axisMaximum = dataGiveBack.size - 1f
        val set1: LineDataSet
        val set2: LineDataSet
        // Sets are reused only when two already exist. After a revenue chart, or after
        // switchData's clear, new sets are built.
        if (requireView().findViewById<LineHorEventChart>(R.id.lineChart).data != null && requireView().findViewById<LineHorEventChart>(R.id.lineChart).data.dataSetCount >= 2
        ) {
            set1 = requireView().findViewById<LineHorEventChart>(R.id.lineChart)
                .data.getDataSetByIndex(0) as LineDataSet
            set1.values = dataGiveBack
            set2 = requireView().findViewById<LineHorEventChart>(R.id.lineChart)
                .data.getDataSetByIndex(1) as LineDataSet
            set2.values = dataRent
            requireView().findViewById<LineHorEventChart>(R.id.lineChart)
                .data.notifyDataChanged()
            requireView().findViewById<LineHorEventChart>(R.id.lineChart).notifyDataSetChanged()
            requireView().findViewById<LineHorEventChart>(R.id.lineChart).invalidate()
        } else {
            set1 = LineDataSet(
                dataGiveBack,
                title
            )
            set1?.run {
                setDrawHorizontalHighlightIndicator(false)
                setDrawVerticalHighlightIndicator(true)
                color = lineColor
                setCircleColor(lineColor)
                lineWidth = 3f
                circleRadius = 1.5f
                setDrawCircleHole(false)
                highLightColor = lineColor
                highlightLineWidth = 2f
                val mv =
                    MyMaker(context!!, R.layout.layout_marker_view)
                mv.chartView = requireView().findViewById<LineHorEventChart>(R.id.lineChart)
                requireView().findViewById<LineHorEventChart>(R.id.lineChart)
                    .marker = mv
                setDrawValues(false)
                setDrawFilled(true)
                fillColor = lineColor
                fillAlpha = 14
                axisDependency = YAxis.AxisDependency.LEFT
            }


            set2 = LineDataSet(
                dataRent,
                title
            )

            set2.run {
                setDrawHorizontalHighlightIndicator(false)
                setDrawVerticalHighlightIndicator(true)
                color = lineColorYellow
                setCircleColor(lineColorYellow)
                lineWidth = 3f
                circleRadius = 1.5f
                setDrawCircleHole(false)
                highLightColor = lineColorYellow
                highlightLineWidth = 2f
                // The chart holds a single marker, so this assignment replaces the one set for
                // set1 just above.
                val mv =
                    MyMaker(context!!, R.layout.layout_marker_view)
                mv.chartView = requireView().findViewById<LineHorEventChart>(R.id.lineChart)
                requireView().findViewById<LineHorEventChart>(R.id.lineChart)
                    .marker = mv
                setDrawValues(false)
                setDrawFilled(true)
                fillColor = lineColorYellow
                fillAlpha = 14
                axisDependency = YAxis.AxisDependency.LEFT
            }


            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(set1 as ILineDataSet)
            dataSets.add(set2 as ILineDataSet)
            val data = LineData(dataSets)
            requireView().findViewById<LineHorEventChart>(R.id.lineChart).data = data
            requireView().findViewById<LineHorEventChart>(R.id.lineChart).invalidate()
        }
    }
}
