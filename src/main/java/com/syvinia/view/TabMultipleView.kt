/*
 * Hosts a MagicIndicator tab strip above a container of content views and keeps the two in step.
 * Construction reads colors, margins and paddings from XML attributes, then inflates the layout
 * and applies those sizes. setTitleTabData builds a FragmentContainerHelper and a CommonNavigator
 * whose title views react to clicks, while addView fills the container and shows one child. A
 * click or handlePageSelected moves the indicator through the helper, and show swaps the visible
 * child. Subclasses decide the indicator, the title styling, the click handling and whether
 * content switching is skipped.
 */
package com.syvinia.view

import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvodex.R
import com.garrarix.baselib.ext.defaultInt
import com.syvinia.custom.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * All size fields below hold pixel values from getDimension and reach the views only through
 * initView.
 */
abstract class TabMultipleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    //颜色选中
    var selectedColor = 0

    //颜色默认
    var normalColor = 0

    //左边距
    var marginLeft = 0f

    //右边距
    var marginRight = 0f

    /**
     * Left padding put on midFaceCommand in initView, read from XML before the layout is inflated.
     */
    var paddingLeft = 0f

    var paddingRight = 0f

    //分割线
    var marginLineLeft = 0f

    //分割线
    var marginLineRight = 0f

    //分割线
    var paddingLineLeft = 0f

    //分割线
    var paddingLineRight = 0f

    /**
     * Indicator view found in the inflated layout; both the helper and the navigator drive it.
     */
    var midFaceCommand: MagicIndicator? = null
    /**
     * Last tab index chosen by a click or passed to handlePageSelected.
     */
    var currentPage: Int = 0
    var commonNavigator: CommonNavigator? = null
    var helper: FragmentContainerHelper? = null
    /**
     * Holds the same views, in the same order, as the children of cl_view_content, so an index
     * into one matches the other; gone hides these.
     */
    private var viewAll: ArrayList<View>? = arrayListOf()
    /**
     * The navigator adapter reads this lazily for both count and text, so it must hold the titles
     * before the navigator lays out.
     */
    var tabs: ArrayList<String>? = arrayListOf()
    private var currentIndex: Int = 0
    //绑定的ViewPager不能滑动钩子位置,用这个请调用 handlePageSelected
    private var noViewPagerClickTab: Boolean = false

    /**
     * Placed after the field declarations so their initializers run first and the XML values read
     * here are not reset to defaults; attributes must be read before initView applies them.
     */
    init {
        obtainStyledAttributes(context, attrs)
        initView()
    }

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.multiple_view, this)
        midFaceCommand = findViewById(R.id.mid_face_command2)
        midFaceCommand?.setPadding(paddingLeft.toInt(), midFaceCommand!!.paddingTop,
            paddingRight.toInt(), midFaceCommand!!.paddingBottom
        )
        (midFaceCommand?.layoutParams as ConstraintLayout.LayoutParams?)?.apply {
            leftMargin = marginLeft.toInt()
        }
        (midFaceCommand?.layoutParams as ConstraintLayout.LayoutParams?)?.apply {
            rightMargin = marginRight.toInt()
        }
        // v1 gets the same padding and margin treatment as the indicator, but from the line
        // attributes.
        findViewById<View>(R.id.v1)?.setPadding(paddingLineLeft.toInt(), findViewById<View>(R.id.v1)!!.paddingTop,
            paddingLineRight.toInt(), findViewById<View>(R.id.v1)!!.paddingBottom
        )
        (findViewById<View>(R.id.v1)?.layoutParams as ConstraintLayout.LayoutParams?)?.apply {
            leftMargin = marginLineLeft.toInt()
        }
        (findViewById<View>(R.id.v1)?.layoutParams as ConstraintLayout.LayoutParams?)?.apply {
            rightMargin = marginLineRight.toInt()
        }
    }

    private fun obtainStyledAttributes(context: Context?, attrs: AttributeSet?) {
        context?.let {
            // Values are read by position in the TabMultipleView styleable array; absent sizes
            // fall back to 0 and absent colors to the two resource colors.
            val typedArray = it.obtainStyledAttributes(attrs, R.styleable.TabMultipleView)
            //选中颜色
            selectedColor = typedArray.getColor(
                9,
                ContextCompat.getColor(getContext(), R.color.color_16cd86)
            )
            //默认颜色
            normalColor = typedArray.getColor(6,
                ContextCompat.getColor(getContext(), R.color.color_353637))
            marginLeft = typedArray.getDimension(4, 0f)
            marginRight = typedArray.getDimension(5, 0f)
            paddingLeft = typedArray.getDimension(7, 0f)
            paddingRight = typedArray.getDimension(8, 0f)
            marginLineLeft = typedArray.getDimension(0, 0f)
            marginLineRight =
                typedArray.getDimension(1, 0f)
            paddingLineLeft =
                typedArray.getDimension(2, 0f)
            paddingLineRight =
                typedArray.getDimension(3, 0f)
            // Recycled only after every value has been copied into fields, so the array is not
            // touched again.
            typedArray.recycle()
        }
    }

    /**
     * 显示对应的View
     *
     * @param index 需要显示的View的下标
     */
    fun show(index: Int) {
        //重复点击就过滤掉
        if (currentIndex == index) return
        // currentIndex starts at 0 and addView sets it to the page shown, so showing that page
        // again returns early.
        currentIndex = index
        // Hides every view from viewAll before showing the child at index, so only one is visible;
        // index is a child position in cl_view_content.
        gone()
        val view =
            findViewById<ConstraintLayout>(R.id.cl_view_content).getChildAt(index)
        view.visibility = View.VISIBLE
    }

    fun gone() {
        viewAll?.forEachIndexed { index, it -> it.visibility = View.GONE }
    }

    /**
     * 添加需要显示的View
     *
     */
    fun addView(views: ArrayList<View>, showIndex: Int) {
        viewAll?.clear()
        viewAll?.addAll(views)
        // The container is emptied so it holds exactly the new list, keeping positions aligned
        // with viewAll.
        findViewById<ConstraintLayout>(R.id.cl_view_content).removeAllViews()

        var selectIndex = showIndex
        views.forEachIndexed { index, view ->
            view.visibility = View.GONE
            //下标超出范围时显示第一个
            if (showIndex > defaultInt(viewAll?.size)) {
                selectIndex = 0
            }
            if (index == selectIndex) {
                view.visibility = View.VISIBLE
            }
            // Each view spans the full width and takes its own height inside the container.
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            findViewById<ConstraintLayout>(R.id.cl_view_content).addView(view)
        }
        // Records the shown view and moves the indicator to it.
        currentIndex = selectIndex
        // Before setTitleTabData has created the helper, this only records currentPage.
        handlePageSelected(selectIndex)
    }

    fun setTitleTabData(tabs: ArrayList<String>?) {
        // Old titles are cleared even when null is passed; a null list leaves the previous helper
        // and navigator in place.
        this.tabs!!.clear()
        tabs?.let {
            // A fresh helper is made on each non-null call, and initTabTitle attaches it to the
            // indicator.
            helper = FragmentContainerHelper()
            this.tabs!!.addAll(it)
            initTabTitle()
        }
    }

    /*
     * 初始化Tab
     *
     */
    private fun initTabTitle() {
        helper?.attachMagicIndicator(midFaceCommand)
        midFaceCommand?.setBackgroundColor(Color.WHITE)
        // A new navigator replaces any earlier one each time titles are set.
        commonNavigator = CommonNavigator(context)
        commonNavigator!!.isAdjustMode = isAdjustMode()
        commonNavigator!!.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabs?.size ?: 0
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = tabs?.get(index)
                simplePagerTitleView.normalColor = normalColor
                simplePagerTitleView.selectedColor = selectedColor
                scaleTransitionTitleView(simplePagerTitleView)
                // On click: record the page, switch content unless justUseTab, then drive the
                // indicator directly when noViewPagerClickTab is set or hand off to onClickItem
                // otherwise, and finally sync the helper.
                simplePagerTitleView.setOnClickListener {
                    currentPage = index
                    if (!justUseTab()) show(index)
                    // With no ViewPager reporting scrolls, the indicator is told of the selection
                    // and a zero scroll offset here.
                    if (noViewPagerClickTab) {
                        midFaceCommand?.onPageSelected(index)
                        midFaceCommand?.onPageScrolled(index, 0f, 0)
                    } else {
                        onClickItem(simplePagerTitleView, index)
                    }
                    handlePageSelected(index)
                }
                return simplePagerTitleView
            }

            override fun getTitleWeight(context: Context, index: Int): Float {
                // Equal weights, so in adjust mode each title gets the same width.
                return 1f
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return pagerIndicator()
            }
        }
        midFaceCommand?.navigator = commonNavigator
    }

    fun handlePageSelected(index: Int) {
        handlePageSelected(index, true)
    }

    fun handlePageSelected(index: Int, smooth: Boolean) {
        currentPage = index
        // The helper is null until setTitleTabData runs; once set, it moves the attached indicator
        // to index, animated when smooth is true.
        helper?.apply {
            handlePageSelected(index, smooth)
        }
    }

    /**
     * titile 是否平分
     *
     */
    open fun isAdjustMode() = false

    /**
     * 纯用tab的情况
     *
     */
    abstract fun justUseTab(): Boolean

    abstract fun scaleTransitionTitleView(simplePagerTitleView: ScaleTransitionPagerTitleView)

    abstract fun pagerIndicator(): IPagerIndicator

    abstract fun onClickItem(simplePagerTitleView: ScaleTransitionPagerTitleView, index: Int)

    /**
     * Set to true when no ViewPager drives the strip; clicks then update the indicator directly
     * instead of calling onClickItem.
     */
    fun setNoViewPagerClickTab(noViewPagerClickTab: Boolean) {
        this.noViewPagerClickTab = noViewPagerClickTab
    }
}
