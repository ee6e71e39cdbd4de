/*
 * A dashboard card that shows tabbed metrics, with a business-line picker and a cascading region
 * picker to filter them, plus a warning row and a watermark. The host must call
 * initView(FragmentManager). That call fetches the dashboard and the business-line list and builds
 * both pickers. Choosing a business line resets the region and fetches a new district tree. Either
 * choice reloads the dashboard using mBusinessLine and mSelectedRegion as query parameters. Each
 * dashboard response rebuilds the tabs through updateDataDashboard. Every district level gets a
 * leading "全部" entry, so index 0 in any picker column means all, and detaching the view disposes
 * the stored data and watermark requests.
 */
package com.syvinia.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.renvodex.R
import com.renvodex.dialog.DashboardSelectionDialog
import com.renvodex.dialog.DataDashBoardQuestionDialog
import com.renvodex.view.DataCenterDashboardView
import com.renvodex.view.DataDashboardTitleLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.garrarix.baselib.entity.BaseRequest
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.DashboardResponse
import com.garrarix.baselib.entity.DashboardSelectionResp
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.PlainParamsRequest
import com.garrarix.baselib.entity.SimpleRequest
import com.garrarix.baselib.entity.WarningResponse
import com.garrarix.baselib.network.JDHttpRequest
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.tools.DebugLogger
import com.garrarix.baselib.tools.JMToast
import com.garrarix.baselib.tools.SharedPreferencesHelper
import com.garrarix.baselib.view.WatermarkView

import io.reactivex.disposables.Disposable

/**
 * KA数据卡片
 */
class KaDataSummaryView(context: Context, attrs: AttributeSet?, defStyle: Int) : FrameLayout(context, attrs, defStyle) {
    /**
     * Delegates with no attributes, and the next constructor adds style 0, so every path reaches
     * the primary constructor and its init block.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Handle of the watermark request, kept so onDetachedFromWindow can dispose it.
     */
    private var mWatermarkSubscribe : Disposable? = null
    /**
     * Cached watermark text. Once it is non-empty, updateDataDashboard draws it without a new
     * request.
     */
    private var mWatermark : String? = null
    /**
     * Set by initView(FragmentManager). The question dialogs show through it, so that call must
     * happen before any dialog can open.
     */
    private lateinit var mFragmentManager : FragmentManager
    /**
     * Holds only the latest dashboard request. getDashBoardData disposes the previous one before
     * replacing it.
     */
    private var mDataSubscribe : Disposable? = null

    init {
        initView(context, attrs, defStyle)
    }

    /**
     * Inflates the card's layout with this FrameLayout as the root, so every later findViewById
     * call searches the inflated children.
     */
    private fun initView(context: Context, attrs: AttributeSet?, defStyle: Int) {
        LayoutInflater.from(context).inflate(R.layout.view_ka_datacenter_syvinia, this)
        init()
    }

    private fun init() {
    }

    /**
     * Entry point for the host. It fires the first dashboard request with empty business_line and
     * district values, loads the business-line options, then builds both pickers and binds their
     * triggers.
     */
    fun initView(fragmentManager: FragmentManager) {
        mFragmentManager = fragmentManager
        getDashBoardData()
        getDashboardBusinessLine()
        businessLinePicker = OptionsPickerBuilder(context, OnOptionsSelectListener { option1, option2, option3, v ->
                mBusinessLineSelectedIndex = option1
                // option1 indexes the list the picker was last given, which is the click handler's
                // mBusinessLineResp list.
                val selectBean = mBusinessLineResp!!.list[option1]
                findViewById<TextView>(R.id.tv_business)?.text = selectBean.label
                findViewById<TextView>(R.id.tv_region)?.text = "选择区域-全部"
                mBusinessLine = selectBean.value
                // A new business line invalidates the old region. The filter is cleared and all
                // three region indices go back to 0, the "全部" rows, until the new district tree
                // arrives.
                mSelectedRegion = ""
                mRegionSelectedIndex1 = 0
                mRegionSelectedIndex2 = 0
                mRegionSelectedIndex3 = 0
                getDashBoardData()
                // mDistrictResp still holds the previous tree until this request succeeds.
                getDashboardDistrict()
            }).setContentTextSize(14)
                .setTypeface(Typeface.SANS_SERIF)
                .setDividerColor(Color.parseColor("#B6B6B6"))
                .setSelectOptions(0)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(context.resources.getColor(R.color.color_main))
                .setTextColorOut(Color.DKGRAY)
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOutSideColor(Int.MIN_VALUE) //设置外部遮罩颜色
                .setLayoutRes(R.layout.pickerview_options_divider, null)
                .build<DashboardSelectionResp.SelectionBean>()
        findViewById<TextView>(R.id.tv_business)?.setOnClickListener {
            // The items are set on every click, with the last chosen index restored. This requires
            // getDashboardBusinessLine to have stored mBusinessLineResp first.
            businessLinePicker?.setSelectOptions(mBusinessLineSelectedIndex)
            businessLinePicker?.setPicker(mBusinessLineResp!!.list)
            businessLinePicker?.show()
        }

        regionPicker = OptionsPickerBuilder(context, OnOptionsSelectListener { option1, option2, option3, v ->
                mRegionSelectedIndex1 = option1
                mRegionSelectedIndex2 = option2
                mRegionSelectedIndex3 = option3
                val selectBean = DashboardSelectionResp.RegionSelection()
                val firstBean = mDistrictResp!!.list[option1]
                DashboardSelectionDialog.putSelectionValue(selectBean, firstBean)
                // The label shown is the deepest chosen level that is not "全部". For example,
                // picking province P, then city "全部", shows P. Picking P and then city C shows C.
                var showBean = firstBean.label
                // second and third are rebuilt by the tv_region click before the picker opens, so
                // they match mDistrictResp at this point. Deeper levels are read only when
                // districtLevel says they exist.
                if (districtLevel > 1) {
                    val firstChildSelectBean = second[option1][option2]
                    DashboardSelectionDialog.putSelectionValue(selectBean, firstChildSelectBean)
                    if (firstChildSelectBean.label != "全部") {
                        showBean = firstChildSelectBean.label
                    }
                    if (districtLevel > 2) {
                        val secondChildSelectBean = third[option1][option2][option3]
                        DashboardSelectionDialog.putSelectionValue(selectBean, secondChildSelectBean)
                        if (secondChildSelectBean.label != "全部") {
                            showBean = secondChildSelectBean.label
                        }
                    }
                }
                val regionSelectedStr = JSON.toJSONString(selectBean)
                // The district parameter is a JSON array holding one selection object, the string
                // form of selectBean wrapped in brackets.
                mSelectedRegion = "[$regionSelectedStr]"
                DebugLogger.e(mSelectedRegion)
                getDashBoardData()
                findViewById<TextView>(R.id.tv_region)?.text = showBean
            })
                .setContentTextSize(14)
                .setTypeface(Typeface.SANS_SERIF)
                .setDividerColor(Color.parseColor("#B6B6B6"))
                .setSelectOptions(0, 0, 0)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(context.resources.getColor(R.color.color_main))
                .setTextColorOut(Color.DKGRAY)
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOutSideColor(Int.MIN_VALUE) //设置外部遮罩颜色
                .setLayoutRes(R.layout.pickerview_options_divider, null)
                .build<DashboardSelectionResp.SelectionBean>()
        findViewById<TextView>(R.id.tv_region)?.setOnClickListener {
            // mDistrictResp stays null until a business line has been chosen and its district
            // request has returned, hence the prompt to choose a business line first.
            if (mDistrictResp == null) {
                JMToast.show("请选择业务线!")
                return@setOnClickListener
            }

            // Cleared first so that repeated clicks do not append the same columns again.
            second.clear()
            third.clear()
            for (firstBean in mDistrictResp!!.list) {
                second.add(firstBean.children)
                // The third column is built only for three-level trees. It is one list of
                // grandchildren per child, in the same order as second.
                if (districtLevel == 3) {
                    val childList : MutableList<List<DashboardSelectionResp.SelectionBean>> = ArrayList()
                    for (item in firstBean.children ?: emptyList<DashboardSelectionResp.SelectionBean>()) {
                        childList.add(item.children)
                    }
                    third.add(childList)
                }
            }
            // The picker is linked across two or three columns to match the tree depth. Any other
            // depth, including 1, gives it an empty list.
            when (districtLevel) {
                2 -> {
                    regionPicker?.setPicker(mDistrictResp!!.list, second)
                }
                3 -> {
                    regionPicker?.setPicker(mDistrictResp!!.list, second, third)
                }
                else -> {
                    regionPicker?.setPicker(ArrayList())
                }
            }
            // This restores the previous region choice. After a business-line change the indices
            // are all 0, so the picker opens on "全部".
            regionPicker?.setSelectOptions(mRegionSelectedIndex1, mRegionSelectedIndex2, mRegionSelectedIndex3)
            regionPicker?.show()
        }
    }

    private var businessLinePicker : OptionsPickerView<DashboardSelectionResp.SelectionBean>? = null

    /**
     * Index into mBusinessLineResp.list, restored each time the business-line picker opens.
     */
    private var mBusinessLineSelectedIndex = 0
    /**
     * Sent as business_line on the dashboard and district requests. It starts empty until a
     * business line is picked.
     */
    private var mBusinessLine : String = ""
    /**
     * Sent as district on the dashboard request. It is empty for no region filter, otherwise the
     * JSON array built by the region picker.
     */
    private var mSelectedRegion : String = ""

    /**
     * The tab to show after each refresh. -1 means no tab has been chosen yet.
     */
    private var mDefaultDashboardIndex = -1
    private var regionPicker : OptionsPickerView<DashboardSelectionResp.SelectionBean>? = null

    /**
     * Column indices of the region picker, kept across openings and reset to 0 on a business-line
     * change.
     */
    private var mRegionSelectedIndex1 = 0
    private var mRegionSelectedIndex2 = 0
    private var mRegionSelectedIndex3 = 0
    /**
     * Second picker column: one list of child regions per top-level entry of mDistrictResp.
     */
    private val second: MutableList<List<DashboardSelectionResp.SelectionBean>> = ArrayList()
    /**
     * Third picker column, nested the same way, filled only when districtLevel is 3.
     */
    private val third: MutableList<List<List<DashboardSelectionResp.SelectionBean>>> = ArrayList()

    /**
     * Reloads the card for the current filters. The dashboard response rebuilds the tabs, and a
     * separate request refreshes the warning row.
     */
    private fun getDashBoardData() {
        // Cancelling the earlier request keeps an older response from overwriting data for newer
        // filters.
        checkNetworkSubscribe(mDataSubscribe)
        val request = PlainParamsRequest()
        request.methods = "get"
        request.requestParams.put("business_line", mBusinessLine)
        request.requestParams.put("district", mSelectedRegion)
        request.showToast = false
        mDataSubscribe = JDHttpRequest.request(context, "", request, "bapi/jd_hero/data_center/v1/dashboard", DashboardResponse::class.java, 0, false, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>) {
                val daDashBoardResponse = response.bodyEntity as DashboardResponse?
                if (daDashBoardResponse != null && daDashBoardResponse.list != null && daDashBoardResponse.list.size > 0) {
                    updateDataDashboard(daDashBoardResponse)
                } else {
                    // An empty or missing list hides the whole data area. On error nothing
                    // changes, so the last content stays.
                    findViewById<FrameLayout>(R.id.fl_data_center)?.visibility = View.GONE
                }
            }
            override fun onError(code: Int, errorMsg: ErrorResponseEntity) {
            }
        })
        // The warning request is sent with the same filter request as the dashboard.
        JDHttpRequest.request(context, "", request, "/seismograph/jd-hero/strategy/summary", WarningResponse::class.java, 0, false, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>) {
                val response = response.bodyEntity as WarningResponse?
                updateDashboardWarning(response)
            }
            override fun onError(code: Int, errorMsg: ErrorResponseEntity) {
            }
        })
    }

    /**
     * A null or already disposed handle is ignored, so callers can pass fields that were never
     * set.
     */
    private fun checkNetworkSubscribe(subscribe : Disposable?) {
        if (subscribe != null && !subscribe.isDisposed) {
            subscribe.dispose();
        }
    }

    /**
     * Depth of the district tree, 0 to 3, set by getDashboardDistrict and read by both region
     * handlers.
     */
    private var districtLevel = 0

    /**
     * Binds a non-empty dashboard list. The filter values and selector TextViews go to the content
     * view, then come the watermark, the tab titles, the current tab and the "more" and question
     * click targets.
     */
    private fun updateDataDashboard(dashBoardResponse : DashboardResponse) {
        findViewById<DataCenterDashboardView>(R.id.rv_data_content)?.businessLine = mBusinessLine
        findViewById<DataCenterDashboardView>(R.id.rv_data_content)?.businessLineTv = findViewById<TextView>(R.id.tv_business)

        findViewById<DataCenterDashboardView>(R.id.rv_data_content)?.district = mSelectedRegion
        findViewById<DataCenterDashboardView>(R.id.rv_data_content)?.districtTv = findViewById<TextView>(R.id.tv_region)
        findViewById<FrameLayout>(R.id.fl_data_center)?.visibility = View.VISIBLE

        // The watermark is fetched only until one is cached. After that, each refresh reuses it.
        if (!mWatermark.isNullOrEmpty()) {
            findViewById<WatermarkView>(R.id.wv_data)?.setWatermark(mWatermark!!)
        } else {
            getWatermark()
        }
        val dayList = dashBoardResponse.list
        // Titles are cleared before being added again, so repeated refreshes do not duplicate
        // tabs.
        findViewById<DataDashboardTitleLayout>(R.id.tl_data_center)?.removeAllViews()
        var defaultIndex = 0
        if (mDefaultDashboardIndex >= dayList.size) {
            mDefaultDashboardIndex = -1
        }
        for (index in dayList.indices) {
            val item = dayList[index]
            findViewById<DataDashboardTitleLayout>(R.id.tl_data_center)?.addTitle(item.title, index)
            // The first item flagged is_default is taken only while no index has been chosen yet.
            // After that, the index stays on the tab the user last picked, through later
            // refreshes, while the new list still has that tab.
            if (item.`is_default` == 1 && mDefaultDashboardIndex < 0) {
                mDefaultDashboardIndex = index
            }
        }

        // 没有默认项时显示第一项
        if (mDefaultDashboardIndex < 0) {
            mDefaultDashboardIndex = defaultIndex
        }
        // A saved index that no longer fits the new list is dropped before the loop above, so
        // dayList[defaultIndex] stays in range.
        defaultIndex = mDefaultDashboardIndex
        // A tab click records its position, so the next refresh keeps that tab while it still fits
        // the new list.
        findViewById<DataDashboardTitleLayout>(R.id.tl_data_center)
                ?.onItemClickListener = object : DataDashboardTitleLayout.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        mDefaultDashboardIndex = position
                        findViewById<DataCenterDashboardView>(R.id.rv_data_content)
                                ?.setCurrentData(position)
                        findViewById<TextView>(R.id.tv_subtitle)?.text = dayList[position].sub_title
                        findViewById<TextView>(R.id.tv_update)?.text = dayList[position].update_date
                        findViewById<TextView>(R.id.tv_jump)?.text = dayList[position].jump_title

                        // The "more" and question listeners are bound again with the clicked
                        // position, replacing the ones bound below for defaultIndex.
                        findViewById<LinearLayout>(R.id.ll_data_more)?.setOnClickListener {
                            handleSwitchTab(dayList[position].jump_url, context)
                        }
                        findViewById<ImageView>(R.id.iv_data_question)?.setOnClickListener {
                            // The cast requires help_list to be an ArrayList at runtime.
                            val dialog = DataDashBoardQuestionDialog.newInstance(dayList[position].help_list as ArrayList<DashboardResponse.DayDataBean.HelpListBean>)
                            dialog.show(mFragmentManager)
                        }
                    }
                }
        // The whole list goes to the content view first, so that setCurrentData below can choose a
        // day from it.
        findViewById<DataCenterDashboardView>(R.id.rv_data_content)?.setDayData(dayList)
        findViewById<DataDashboardTitleLayout>(R.id.tl_data_center)?.setCurrentItem(defaultIndex)
        findViewById<DataCenterDashboardView>(R.id.rv_data_content)?.setCurrentData(defaultIndex)
        findViewById<TextView>(R.id.tv_subtitle)?.text = dayList[defaultIndex].sub_title
        findViewById<TextView>(R.id.tv_update)?.text = dayList[defaultIndex].update_date
        findViewById<TextView>(R.id.tv_jump)?.text = dayList[defaultIndex].jump_title

        // These lambdas read defaultIndex when clicked. It is not reassigned after this point, so
        // they open the tab selected here.
        findViewById<LinearLayout>(R.id.ll_data_more)?.setOnClickListener {
            handleSwitchTab(dayList[defaultIndex].jump_url, context)
        }
        findViewById<ImageView>(R.id.iv_data_question)?.setOnClickListener {
            val dialog = DataDashBoardQuestionDialog.newInstance(dayList[defaultIndex].help_list as ArrayList<DashboardResponse.DayDataBean.HelpListBean>)
            dialog.show(mFragmentManager)
        }
    }

    /**
     * The watermark text is read from the "watermark" key of the user-info JSON in response.data.
     * An empty body or empty value leaves the view without a watermark.
     */
    private fun getWatermark() {
        val request = BaseRequest()
        mWatermarkSubscribe = JDHttpRequest.request(context, "", request, "/Device/User/GetUserInfo", BaseRsp::class.java, 0, false, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>) {
                if (!TextUtils.isEmpty(response.data)) {
                    val object1 = JSON.parseObject(response.data)
                    val watermark : String? = object1.getString("watermark")
                    if (!TextUtils.isEmpty(watermark)) {
                        val sharedPreferencesHelper = SharedPreferencesHelper.getInstance()
                        // The value is also saved in shared preferences under the "react-native"
                        // group.
                        sharedPreferencesHelper.put("react-native",
                                "watermark", watermark)
                        // Cached so that later dashboard refreshes skip this request.
                        mWatermark = watermark
                        findViewById<WatermarkView>(R.id.wv_data)?.setWatermark(watermark!!)
                    }
                }
            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity) {
            }
        })
    }

    /**
     * Opens the given route through JMRouter. It is used by the "more" link of the current tab.
     */
    internal fun handleSwitchTab(jumpUrl: String, context: Context) {
        JMRouter.create(jumpUrl).open(context)
    }

    /**
     * The warning row is shown only when count is above 0, with its title, count and a link to
     * url. A zero count hides it.
     */
    private fun updateDashboardWarning(response: WarningResponse?) {
        response?.warningInfo?.apply {
            if (count > 0) {
                findViewById<TextView>(R.id.tv_warn_title)?.text = title
                findViewById<TextView>(R.id.tv_warning_size)?.text = count.toString()
                findViewById<LinearLayout>(R.id.ll_warning)?.setOnClickListener {
                    JMRouter.create(url).open(context)
                }
                findViewById<LinearLayout>(R.id.ll_warning)?.visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_warning)?.visibility = View.GONE
            }
        } ?: run {
            // apply returns its receiver, so this branch runs only when the response or its
            // warningInfo is null, and it hides the row.
            findViewById<LinearLayout>(R.id.ll_warning)?.visibility = View.GONE
        }
    }

    /**
     * The business-line options. The business-line picker reads this on every click.
     */
    private var mBusinessLineResp : DashboardSelectionResp? = null

    /**
     * Both selector TextViews are shown only when the list is non-empty, and otherwise hidden. On
     * error they keep their current visibility.
     */
    private fun getDashboardBusinessLine() {
        val request = SimpleRequest()
        request.methods = "get"
        request.showToast = false
        JDHttpRequest.request(context, "", request, "bapi/jd_hero/data_center/v1/dashboard/business_line", DashboardSelectionResp::class.java, 0, false, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>) {
                val resp = response.bodyEntity as DashboardSelectionResp?
                if (resp != null && resp.list != null && resp.list.isNotEmpty()) {
                    findViewById<TextView>(R.id.tv_business)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_region)?.visibility = View.VISIBLE
                    mBusinessLineResp = resp
                } else {
                    findViewById<TextView>(R.id.tv_business)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_region)?.visibility = View.GONE
                }
            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity) {
            }
        })
    }

    /**
     * District tree for the current business line, padded with "全部" entries by
     * getDashboardDistrict. Null until the first district request returns.
     */
    private var mDistrictResp : DashboardSelectionResp? = null

    /**
     * Fetches the districts for mBusinessLine and then measures and pads the tree, so that index 0
     * of every picker column is "全部".
     */
    private fun getDashboardDistrict() {
        val request = PlainParamsRequest()
        request.methods = "get"
        request.requestParams.put("business_line", mBusinessLine)
        JDHttpRequest.request(context, "", request, "bapi/jd_hero/data_center/v1/dashboard/district", DashboardSelectionResp::class.java, 0, true, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>) {
                val districtResp = response.bodyEntity as DashboardSelectionResp?
                mDistrictResp = districtResp
                val allDistrictSelectBean = DashboardSelectionResp.SelectionBean("全部")
                // 按第一项的嵌套深度确定区域层级
                districtLevel = 0
                // The depth is measured from the first entry only, before any padding: a list
                // gives 1, children on list[0] give 2, and children on its first child give 3.
                if (districtResp != null && districtResp.list != null) {
                    districtLevel ++
                    if (districtResp.list.isNotEmpty() && districtResp.list[0] != null &&
                        districtResp.list[0].children != null) {
                        districtLevel ++
                        if (districtResp.list[0].children.isNotEmpty() &&
                            districtResp.list[0].children[0].children != null) {
                            districtLevel ++
                        }
                    }
                    // 每一级列表前插入"全部"选项
                    for (bean in districtResp.list) {
                        // Each child's own children get a leading "全部", then a "全部" child goes in
                        // front. In a three-level tree that child carries a "全部" grandchild, so
                        // the third column still has a row.
                        if (bean.children != null) {
                            for (child in bean.children) {
                                if (child.children != null) {
                                    child.children.add(0, DashboardSelectionResp.SelectionBean("全部"))
                                }
                            }
                            val fullAreaSelectionBean = DashboardSelectionResp.SelectionBean("全部")
                            if (districtLevel == 3) {
                                val fullRegionBeans : MutableList<DashboardSelectionResp.SelectionBean> = ArrayList()
                                fullRegionBeans.add(DashboardSelectionResp.SelectionBean("全部"))
                                fullAreaSelectionBean.children = fullRegionBeans
                            }

                            bean.children.add(0, fullAreaSelectionBean)
                        }
                    }
                    // The top-level "全部" entry is nested to the same depth. For example, at level
                    // 3, [A[B[C]]] becomes [全部[全部[全部]], A[全部[全部], B[全部, C]]].
                    if (districtLevel > 1) {
                        allDistrictSelectBean.children = ArrayList()
                        allDistrictSelectBean.children.add(DashboardSelectionResp.SelectionBean("全部"))
                        if (districtLevel > 2) {
                            allDistrictSelectBean.children[0].children = ArrayList()
                            allDistrictSelectBean.children[0].children.add(DashboardSelectionResp.SelectionBean("全部"))
                        }
                    }
                    // This is inserted last, so the measuring and padding above only touched the
                    // server entries.
                    mDistrictResp?.list?.add(0, allDistrictSelectBean)
                    findViewById<TextView>(R.id.tv_region)?.visibility = View.VISIBLE
                } else {
                    // A null tree or null list hides the region selector.
                    findViewById<TextView>(R.id.tv_region)?.visibility = View.GONE
                }
            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity) {
            }
        })
    }

    /**
     * Disposes the stored data and watermark requests, so their callbacks cannot update a detached
     * view.
     */
    override fun onDetachedFromWindow() {
        checkNetworkSubscribe(mWatermarkSubscribe)
        checkNetworkSubscribe(mDataSubscribe)
        super.onDetachedFromWindow()
    }

}
