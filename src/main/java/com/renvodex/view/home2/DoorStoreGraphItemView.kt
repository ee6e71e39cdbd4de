/*
 * Shows the store-data card on the home page as two four-column grids: a top grid filled from the
 * extra data given to handleExtraData, and a bottom grid of indicators built from mData in
 * handleViewDataInternal. Tapping a bottom item passes it to updateGraphData to redraw the chart.
 * Both handlers end in checkShouldHide, which reads both data sets to decide whether the card, the
 * divider and the update-time line are visible. The update time is stamped when extra data arrives
 * and redrawn with the same timestamp on refreshView. The adapters are created in
 * initInternalData, so that must run before initView binds them.
 */
package com.renvodex.view.home2

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.renvodex.R
import com.renvodex.adapter.ItemDataAdapter
import com.renvodex.adapter.ItemDataBean
import com.renvodex.home2.DateUtils
import com.renvodex.view.home2.base.FilterGraphItemView
import com.garrarix.baselib.entity.DataModelEntity
import com.garrarix.baselib.log.JLog
import com.garrarix.baselib.router.JMRouter

// 具体展示首页的第一个图表数据
class DoorStoreGraphItemView : FilterGraphItemView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    private lateinit var mRecycleTopList: RecyclerView
    // 头部的数据
    private var mAdapterTop: ItemDataAdapter? = null

    private lateinit var mViewDivider: View
    // 更新的字样
    private lateinit var mUpdateText: TextView
    private lateinit var mRecycleBottomList: RecyclerView
    // 底部的数据
    private var mAdapterBottom: ItemDataAdapter? = null

    /**
     * Zero means extra data has never arrived, and refreshView uses that to skip rewriting the
     * update text.
     */
    private var mExtraDataUpdateTime: Long = 0
    /**
     * Holds the last value handed to handleExtraData, possibly null, and is read by
     * checkShouldHide and by the more-button route.
     */
    private var mExtraData: DataModelEntity? = null

    override fun initInternalData() {
        mAdapterTop = ItemDataAdapter()
        // The bottom adapter gets the true flag while the top one uses the default, and only the
        // bottom list's clicks are wired to the chart.
        mAdapterBottom = ItemDataAdapter(true)
    }

    override fun initView() {
        super.initView()

        setTitle("门店数据")
        setTitleIcon(R.mipmap.icon_door_store)
        // 默认隐藏提示信息
        hideTipText()

        mRecycleTopList = findViewById(R.id.rv_door_data_top_list)
        // With four columns, five items wrap to a second row holding one item.
        mRecycleTopList.layoutManager = GridLayoutManager(context, 4)
        mRecycleTopList.adapter = mAdapterTop

        mViewDivider = findViewById(R.id.v_divider)
        mUpdateText = findViewById(R.id.tv_last_update_info)

        mRecycleBottomList = findViewById(R.id.rv_door_bottom_list)
        mRecycleBottomList.layoutManager = GridLayoutManager(context, 4)
        mRecycleBottomList.adapter = mAdapterBottom
        // Extra spacing is added to the bottom grid only.
        addItemCommonSpace(mRecycleBottomList)

        // 设置底部指标选中的回调，选中后更新图表
        mAdapterBottom?.setOnItemClickListener { dataBean: ItemDataBean, view: View ->
            updateGraphData(dataBean)
        }
    }

    override fun handleViewDataInternal() {
        super.handleViewDataInternal()
        // 门店数据
        JLog.d(mLogTag, "handleViewDataInternal ,check is data null : ${mData == null}")

        // 只有门店数据的数据项不为空的时候，才显示
        val itemList = mData?.itemList
        // isNullOrEmpty smart-casts itemList to non-null here, so the list built below has at
        // least one element and list[0] cannot go out of range.
        if (!itemList.isNullOrEmpty()) {

            // Example: three entries give three beans, and only the one at index 0 has
            // isChooseState true; a missing title or value becomes an empty string, while percent,
            // trend, prefix and suffix pass through unchanged.
            val list = itemList.mapIndexed { index, itemEntity ->
                ItemDataBean(
                    title = itemEntity.title ?: "",
                    num1 = itemEntity.value ?: "",
                    // 格式化成百分数
                    showNum2 = true,
                    num2 = itemEntity.percent,
                    // 默认选中第一项
                    isChooseState = index == 0,
                    isGrowUp = DataModelEntity.isBooleanTrue(itemEntity.isGrowUp),
                    graphData = itemEntity.trend,
                    prefix = itemEntity.prefix,
                    suffix = itemEntity.suffix
                )
            }

            mAdapterBottom?.setData(list)
            // 默认选中第一项
            updateGraphData(list[0])

            // Visibility is decided after the adapter update and combines this data with the extra
            // data.
            checkShouldHide()
        } else {
            mAdapterBottom?.setData(null)
            // Empty data still resets the list and calls updateGraphData with null instead of
            // keeping the last selection.
            updateGraphData(null)
            checkShouldHide()
        }
    }

    /**
     * Example: extra data with two items and empty own data gives divider GONE, update text
     * VISIBLE and the card VISIBLE; when both are empty the whole card is hidden and the divider
     * and text are left as they were.
     */
    private fun checkShouldHide() {
        val hasExtraData = !mExtraData?.itemList.isNullOrEmpty()
        val hasOwnData = !mData?.itemList.isNullOrEmpty()
        // 如果两个数据中，有一个不为空，就显示
        if (hasExtraData || hasOwnData) {
            // 显示分割线
            if (hasExtraData) {
                // The divider sits between the two grids, so it shows only when both grids have
                // items.
                mViewDivider.visibility = if (hasOwnData) View.VISIBLE else View.GONE
                mUpdateText.visibility = View.VISIBLE
            } else {
                mViewDivider.visibility = View.GONE
                mUpdateText.visibility = View.GONE
            }

            //有数据的时候，显示整个视图
            visibility = View.VISIBLE
        } else {
            //当没有数据的时候，隐藏展示
            visibility = View.GONE
        }
    }


    override fun handleExtraData(data: DataModelEntity?) {
        // 记录下更新时间，当再次刷新时，延续上一次的更新时间
        mExtraDataUpdateTime = System.currentTimeMillis()
        // mUpdateText is lateinit, so this call needs initView to have run first.
        mUpdateText.text = "* 数据更新于 ${DateUtils.getDateText(mExtraDataUpdateTime)}"

        // 记录下额外数据
        mExtraData = data

        if (data != null && !data.itemList.isNullOrEmpty()) {
            // Top items carry only title, value, prefix and suffix, with no percentage, selection
            // or trend.
            val list = data.itemList?.map { entity ->
                ItemDataBean(
                    title = entity.title ?: "",
                    num1 = entity.value ?: "",
                    prefix = entity.prefix,
                    suffix = entity.suffix
                )
            }
            mAdapterTop?.setData(list)

            checkShouldHide()
        } else {
            mAdapterTop?.setData(null)
            checkShouldHide()
        }
    }

    override fun showMoreButtonClick(view: View) {
        // 需要交给子类处理的细节部分
        // 判断点击是否满足条件
        val condition = mExtraData != null && !mExtraData?.moreDataRoute.isNullOrBlank()
        JLog.i(mLogTag, "showMoreButtonClick, condition = $condition")
        if (condition) {
            // 跳转到详细数据页面
            val route = JMRouter.create(mExtraData!!.moreDataRoute)
            route.open(context)
        }
    }

    override fun refreshView() {
        super.refreshView()
        // Before any extra data has arrived, the update text is left as it was.
        if (mExtraDataUpdateTime != 0L) {
            // 刷新的时候，需要统一更新下时间显示
            mUpdateText.text = "* 数据更新于 ${DateUtils.getDateText(mExtraDataUpdateTime)}"
        }
    }

    override val layout: Int get() = R.layout.r_item_door_store_data_layout
}
