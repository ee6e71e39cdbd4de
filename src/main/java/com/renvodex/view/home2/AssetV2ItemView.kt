/*
 * A home-screen card that shows asset data as tabs over a pager of AssetDataFragment pages that
 * cannot be swiped. The first data to arrive builds the tabs from titleTabs and creates the pager.
 * Later data only goes to the selected page. Each page asks for a refresh through the listener set
 * by setViewInternalRefreshListener, passing its period, its filter type and an index string. That
 * listener must be set before the first data arrives, or neither the first page nor a selected
 * page gets a refresh callback.
 */
package com.renvodex.view.home2

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.util.AttributeSet
import android.view.View
import com.dortaren.camera_lib.kt.extend.click
import com.renvodex.R
import com.renvodex.view.home2.base.TitleItemView
import com.garrarix.baselib.entity.DataModelEntity
import com.garrarix.baselib.getDpFloat
import com.garrarix.baselib.getDpInt
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.view.NonSwipeableViewPager
import com.syvinia.view.CustomPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * Desc:资产数据
 */
class AssetV2ItemView : TitleItemView {
    /**
     * Index of the selected page. It is changed only by the pager's onPageSelected and is read by
     * the period, filter and index getters.
     */
    private var mCurrentIndex = 0
    /**
     * Set only on the first non-null data, before initVp reads its size.
     */
    private lateinit var mTabsData: List<DataModelEntity.TabsBean>

    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    override fun initView() {
        super.initView()
        setTitle("资产数据")
        setTitleIcon(R.mipmap.icon_porperty_data)
        hideTipText()
        // If mData or its jump is null, tapping "more" does nothing.
        clickMoreListener = {
            mData?.jump?.let { JMRouter.create(it).open(context) }
        }

    }

    override fun initInternalData() {
    }

    /**
     * A null fragments list marks the first run. After that, new data reaches only the current
     * page. Other pages keep whatever they held, unless resetOtherFragmentData has cleared it.
     */
    override fun handleViewDataInternal() {
        super.handleViewDataInternal()
        visibility = View.VISIBLE
        if (mData == null) {
            visibility = View.GONE
        } else {
            visibility = VISIBLE
            if (fragments == null) {
                mTabsData = mData!!.titleTabs
                initChartTabs(mTabsData.map { it.title })
                initVp()
            } else {
                fragments!![mCurrentIndex].setData(mData!!, mCurrentIndex)
            }
        }

    }

    private fun initChartTabs(tabs: List<String>) {
        val commonNavigator = CommonNavigator(context)
        val commonNavigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                // Tapping a title is the only way to change pages, because the pager has scrolling
                // turned off.
                val colorTransitionPagerTitleView = CustomPagerTitleView(context!!)
                colorTransitionPagerTitleView.normalColor = context.getColor(R.color.color_666666)
                colorTransitionPagerTitleView.selectedColor = context.getColor(R.color.color_333333)
                colorTransitionPagerTitleView.textSize = 16f
                colorTransitionPagerTitleView.text = tabs[index]
                colorTransitionPagerTitleView.click {
                    val vpData:NonSwipeableViewPager = findViewById(R.id.vpData)
                    vpData.currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = getDpFloat(16)
                indicator.lineHeight = getDpFloat(2)
                indicator.setColors(context!!.getColor(R.color.color_15c782))
                return indicator
            }
        }
        commonNavigator.adapter = commonNavigatorAdapter
        val mindicator: MagicIndicator = findViewById(R.id.tabDevice)
        mindicator.navigator = commonNavigator
        // Marks tab 0 as selected so the indicator starts on it before the pager is bound.
        commonNavigator.onPageSelected(0)
        commonNavigator.notifyDataSetChanged()
    }

    /**
     * 通知刷新资产和电池利用率
     */
    private var mViewInternalRefreshAction: ((String?, String?, String, Boolean) -> Unit)? = null
    fun setViewInternalRefreshListener(action: ((String?, String?, String, Boolean) -> Unit)) {
        mViewInternalRefreshAction = action
    }

    /**
     * Clears the held entity on every page except the selected one.
     */
    fun resetOtherFragmentData() {
        fragments?.forEachIndexed { index, assetDataFragment ->
            if (index != mCurrentIndex) {
                assetDataFragment.mDataModelEntity = null
            }
        }
    }

    /**
     * Stays null until the first initVp, which then creates one fragment per tab.
     */
    var fragments: List<AssetDataFragment>? = null
    /**
     * 初始化viewpager
     */
    private fun initVp() {
        if (fragments == null) {
            fragments = mTabsData.map { AssetDataFragment() }
        }

        // Needs the view's context to be an AppCompatActivity. Any other context makes this cast
        // throw.
        val activity = context as AppCompatActivity
        val adapter = object : FragmentStatePagerAdapter(activity.supportFragmentManager) {
            override fun getCount(): Int {
                return fragments!!.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments!![position]
            }
        }

        findViewById<NonSwipeableViewPager>(R.id.vpData).setAdapter(adapter)
        // Setting the limit to the tab count keeps every page attached, so the state adapter never
        // drops a page's fragment.
        findViewById<NonSwipeableViewPager>(R.id.vpData).offscreenPageLimit = mTabsData.size
        ViewPagerHelper.bind(
            findViewById(R.id.tabDevice),
            findViewById(R.id.vpData)
        )

        findViewById<NonSwipeableViewPager>(R.id.vpData).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                mCurrentIndex = position
                // mCurrentIndex is already updated at this point, so periodStr and filterTypeStr
                // read from the newly selected page. A page without data forces a refresh by
                // passing true.
                if (!fragments!![position].isHaveData()) {
                    mViewInternalRefreshAction?.invoke(periodStr, indexStr, filterTypeStr, true)
                }
                mViewInternalRefreshAction?.let {
                    // The page's callback is replaced on every selection. The index string is
                    // added from this card, so a page reports only its period, filter and refresh
                    // flag.
                    fragments!![position].setFragmentListener { period, filterType, refresh ->
                        mViewInternalRefreshAction?.invoke(period, indexStr, filterType, refresh)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        findViewById<NonSwipeableViewPager>(R.id.vpData).setNoScroll(true)
        // 延后为第一页设置数据并注册刷新监听
        findViewById<NonSwipeableViewPager>(R.id.vpData).post {
            // This runs after the adapter is set, from the pager's message queue. mCurrentIndex is
            // still 0 unless a tab was tapped first.
            fragments!![0].setData(mData!!, mCurrentIndex)
            mViewInternalRefreshAction?.let {
                fragments!![0].setFragmentListener { period, filterType, refresh ->
                    mViewInternalRefreshAction?.invoke(period, indexStr, filterType, refresh)
                }
            }
        }
        val layoutParams = findViewById<NonSwipeableViewPager>(R.id.vpData).layoutParams
        // The height is 55dp for each row of four items, with partial rows rounded up, plus 40dp.
        // For example, 9 items give (9+3)/4 = 3 rows, so 165dp + 40dp = 205dp. An empty list gives
        // just 40dp.
        layoutParams.height = (getDpInt(55) *
                ((mData!!.itemList.size + 3) / 4)) + getDpInt(40)
        findViewById<NonSwipeableViewPager>(R.id.vpData).layoutParams = layoutParams

    }


    /**
     * Empty until the fragments exist.
     */
    val periodStr: String
        get() = fragments?.get(mCurrentIndex)?.getTimeStr() ?: ""

    val filterTypeStr: String
        get() = fragments?.get(mCurrentIndex)?.let {
            it.mFilterStr
        } ?: ""

    /**
     * Only index 0 maps to "device". Every other page reports "battery".
     */
    val indexStr: String
        get() = if (mCurrentIndex == 0) "device" else "battery"

    /**
     * This layout must contain the tabDevice and vpData views that are looked up by id above.
     */
    override val layout: Int get() {
        return R.layout.r_item_asset2_data_layout
    }

}
