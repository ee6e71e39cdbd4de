/*
 * Shows a to-do statistics card with a horizontal row of count tiles, a two-line trend chart, and
 * a filter button that opens a popup of task-type and store-level tags. updateUI must run after
 * initView, because it builds the tile adapter into the list that initView looks up, and it also
 * stores the card bean and the listener. Each time the popup opens it reads both filter lists from
 * that bean and edits deep copies. Save writes the copies back, relabels the filter button from
 * taskTypeStr and passes taskType to the listener. The chart's first line comes from the first
 * item's data, and setGraphData adds a second line built from graphData.
 */
package com.renvodex.view.home2

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.dortaren.camera_lib.kt.extend.click
import com.renvodex.R
import com.renvodex.adapter.ItemDataBean
import com.renvodex.databinding.ItemHeaderTipsBinding
import com.renvodex.view.FlexTagLayout
import com.renvodex.view.home2.base.FilterGraphItemView
import com.renvodex.view.home2.base.MyMaker
import com.blankj.utilcode.util.ScreenUtils
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.garrarix.baselib.deepCopy
import com.garrarix.baselib.dinFont
import com.garrarix.baselib.getDpInt
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.entity.DataModelEntity
import com.garrarix.baselib.entity.StringEvent
import com.garrarix.baselib.entity.TodoCardBean
import com.garrarix.baselib.entity.TodoStatItemListBean
import com.garrarix.baselib.recyclerview.BaseSimpleAdapter
import com.syvinia.view.todo.FilterBtn

import org.greenrobot.eventbus.EventBus

class TodoDataGraphItemView : FilterGraphItemView {
    private lateinit var mReceiveView: RecyclerView
    private lateinit var mFbTodo: FilterBtn
    private var mAdapter: BaseSimpleAdapter<TodoStatItemListBean, ItemHeaderTipsBinding>? = null
    /**
     * Created on the first tap of the filter button and reused afterwards.
     */
    private var mWorkOrderPw: PopupWindow? = null

    /**
     * Holds the tiles and both filter lists; while it is null, taskType and storeLevel return null
     * and the popup shows empty tag groups.
     */
    var mTodoCardData: TodoCardBean? = null
    /**
     * Assigned in updateGraphData from the chosen item's trend; null gives an empty second line.
     */
    var graphData: DataModelEntity.GraphBean? = null//第二条线的数据

    // 筛选项确认后通过回调传出
    private var mSelectTaskTypeListener: ((Array<String>?) -> Unit)? = null

    //第二条线颜色
    val line2Color = Color.parseColor("#4583FE")

    override val layout: Int get() {
        return R.layout.r_item_revenue_data_layout
    }

    override fun initInternalData() {

    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr)
    constructor (context: Context) : super(context)

    /**
     * Sets up the title, a horizontal tile list and the visible filter button with its shadow; a
     * tap on the button toggles the popup.
     */
    override fun initView() {
        super.initView()

        setTitle("待办数据")
        setTitleIcon(R.drawable.icon_todo_stat)
        hideTipText()

        mReceiveView = findViewById(R.id.rv_revenue_data_list)
        mReceiveView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        mFbTodo = findViewById(R.id.fbTodoType)
        mFbTodo.visibility = View.VISIBLE
        findViewById<View>(R.id.shadowView).visibility = View.VISIBLE
        mFbTodo.click {
            showWorkOrderPw()
        }
        // Shown until data arrives; getTodoChartDataError replaces it with an error text.
        mLineChart?.setNoDataText("数据加载中...")

        // 点击更多后回调
        clickMoreListener = {
            EventBus.getDefault().post(StringEvent(1004))
        }
    }

    private fun showWorkOrderPw() {
        // The popup window and its static click handlers are built only once; the tag groups below
        // are rebuilt on every opening.
        if (mWorkOrderPw == null) {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_todo_stat_pw, null, false)
            // Width is the screen width minus 20dp and height wraps content; focusable plus
            // outside-touchable lets taps outside close it.
            mWorkOrderPw = PopupWindow(view, ScreenUtils.getScreenWidth() - getDpInt(20), ViewGroup.LayoutParams.WRAP_CONTENT, true)

            mWorkOrderPw?.isTouchable = true
            mWorkOrderPw?.isFocusable = true
            mWorkOrderPw?.isOutsideTouchable = true
            mWorkOrderPw?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Every dismissal, whether by Save, the root tap, an outside tap or a second button
            // tap, puts the button back to its closed look.
            mWorkOrderPw?.setOnDismissListener {
                mFbTodo.changeStatus(null, false)
            }

            val slRoot = mWorkOrderPw!!.contentView.findViewById<View>(R.id.slRoot)
            slRoot.click {
                mWorkOrderPw!!.dismiss()
            }
            val clContent = view.findViewById<ConstraintLayout>(R.id.clContent)
            // This empty handler makes the content area take its own taps, so they are not passed
            // up to slRoot's dismiss handler.
            clContent.click {

            }
        }
        // A tap on the button while the popup is open closes it without saving.
        if (mWorkOrderPw!!.isShowing) {
            mWorkOrderPw!!.dismiss()
        } else {
            mFbTodo.changeStatus(null, true)
            mWorkOrderPw!!.showAsDropDown(mTitleLayout, getDpInt(-6), getDpInt(30))
            val slRoot = mWorkOrderPw!!.contentView.findViewById<FrameLayout>(R.id.slRoot)
            slRoot.click {
                mWorkOrderPw!!.dismiss()
            }

            // Work on deep copies, so closing the popup without Save leaves mTodoCardData
            // unchanged.
            val list1 = mTodoCardData?.taskTypeFilterList?.deepCopy()
            val flowTagLayout = mWorkOrderPw!!.contentView.findViewById<FlexTagLayout>(R.id.flowTagLayout)
            // The tag group and its title are hidden when the bean's list is null or empty.
            flowTagLayout.setVisible(!mTodoCardData?.taskTypeFilterList.isNullOrEmpty(), true)
            mWorkOrderPw!!.contentView.findViewById<View>(com.garrarix.baselib.R.id.tvTitle).setVisible(!mTodoCardData?.taskTypeFilterList.isNullOrEmpty(), true)
            flowTagLayout.removeAllViews()
            flowTagLayout.setTags(list1)
            flowTagLayout.setOnTagClickListener { position: Int ->
                val bean = list1!![position]
                // Index 0 is treated as the all tag. Tapping an already chosen all tag does
                // nothing. Tapping an unchosen all tag clears every other tag.
                if (bean.isAll() && bean.isChoose) {
                } else if (bean.isAll() && !bean.isChoose) {
                    list1.forEach {
                        it.isChoose = false
                        flowTagLayout.notifyDataSetChanged()
                    }
                    bean.isChoose = true
                    flowTagLayout.notifyDataSetChanged()
                } else {
                    bean.isChoose = !bean.isChoose
                    // The all tag is chosen only when no other tag is chosen. For example, with
                    // [All, A, B] and A just chosen, one non-all tag is unchosen, which is not 2,
                    // so All turns off. Unchoosing A again makes the count 2, which equals size
                    // minus 1, so All turns back on.
                    list1[0].isChoose = list1.count { !it.isAll() && !it.isChoose } == list1.size - 1
                    flowTagLayout.notifyDataSetChanged()
                }
            }

            val list2 = mTodoCardData?.storeLevelFilterList?.deepCopy()
            val flowLevelTagLayout =
                mWorkOrderPw!!.contentView.findViewById<FlexTagLayout>(R.id.flowLevelTagLayout)
            flowLevelTagLayout.setVisible(!mTodoCardData?.storeLevelFilterList.isNullOrEmpty(), true)
            mWorkOrderPw!!.contentView.findViewById<View>(R.id.tvLevelTitle).setVisible(!mTodoCardData?.storeLevelFilterList.isNullOrEmpty(), true)
            flowLevelTagLayout.removeAllViews()
            flowLevelTagLayout.setTags(list2)
            // Same selection rules as the task-type group, applied to the store-level copies.
            flowLevelTagLayout.setOnTagClickListener { position: Int ->
                val bean = list2!![position]
                if (bean.isAll() && bean.isChoose) {
                } else if (bean.isAll() && !bean.isChoose) {
                    list2.forEach {
                        it.isChoose = false
                        flowLevelTagLayout.notifyDataSetChanged()
                    }
                    bean.isChoose = true
                    flowLevelTagLayout.notifyDataSetChanged()
                } else {
                    bean.isChoose = !bean.isChoose
                    list2[0].isChoose = list2.count { !it.isAll() && !it.isChoose } == list2.size - 1
                    flowLevelTagLayout.notifyDataSetChanged()
                }
            }

            mWorkOrderPw!!.contentView.findViewById<TextView>(R.id.tvReset).click {
                // Reset puts each list back to only its first tag chosen. An empty task-type list
                // returns early, which also skips the store-level reset.
                if (list1.isNullOrEmpty()) return@click

                list1.forEach { it.isChoose = false }
                list1[0].isChoose = true
                flowTagLayout.notifyDataSetChanged()

                if (list2.isNullOrEmpty()) return@click
                list2.forEach { it.isChoose = false }
                list2[0].isChoose = true
                flowLevelTagLayout.notifyDataSetChanged()
            }
            mWorkOrderPw!!.contentView.findViewById<TextView>(R.id.tvSave).click {
                // 更新待办筛选数据
                mTodoCardData?.taskTypeFilterList = list1?.deepCopy()
                mTodoCardData?.storeLevelFilterList = list2?.deepCopy()
                // 关闭筛选弹窗
                mWorkOrderPw!!.dismiss()
                // 标记筛选按钮激活状态
                mFbTodo.changeStatus(taskTypeStr != "更多筛选", false)

                // Only the task types are passed out; store levels are available through
                // storeLevel.
                mSelectTaskTypeListener?.invoke(taskType)
            }
        }
    }

    /**
     * Gives the filterValue of every chosen task-type tag, or null when the list is missing, empty
     * or has nothing chosen.
     */
    val taskType: Array<String>?
        get() {
            val list = mTodoCardData?.taskTypeFilterList
            if (list.isNullOrEmpty()) return null
            val typeList = list.filter { it.isChoose }
            return if (typeList.isEmpty()) {
                null
            } else {
                // Any exception while mapping the values results in null instead of an array.
                try {
                    typeList.map { it.filterValue }.toTypedArray()
                } catch (e: Exception) {
                    null
                }
            }
        }

    /**
     * Same rules as taskType, applied to the saved store-level list.
     */
    val storeLevel: Array<String>?
        get() {
            val list2 = mTodoCardData?.storeLevelFilterList
            if (list2.isNullOrEmpty()) return null
            val typeList2 = list2.filter { it.isChoose }
            return if (typeList2.isEmpty()) {
                null
            } else {
                try {
                    typeList2.map { it.filterValue }.toTypedArray()
                } catch (e: Exception) {
                    null
                }
            }
        }

    /**
     * Button label. It is "更多筛选" unless one of the two chosen value arrays exists and lacks "-1".
     * Otherwise it joins the titles of all chosen non-all tags from both lists with commas.
     */
    private val taskTypeStr: String
        get() {
            val types = this.taskType
            val levels = this.storeLevel
            return if ((types != null && !types.contains("-1")) ||
                (levels != null && !levels.contains("-1"))
            ) {
                var typeStr = ""
                mTodoCardData?.taskTypeFilterList?.forEach {
                    if (it.isChoose && !it.isAll()) {
                        typeStr += if (typeStr.isEmpty()) it.title else ",${it.title}"
                    }
                }
                mTodoCardData?.storeLevelFilterList?.forEach {
                    if (it.isChoose && !it.isAll()) {
                        typeStr += if (typeStr.isEmpty()) it.title else ",${it.title}"
                    }
                }
                // A joined text of 9 characters or fewer is kept whole; anything longer keeps its
                // first 10 characters plus "...", so a 14-character text becomes 13.
                if (typeStr.length > 9) {
                    typeStr = typeStr.substring(0, 10) + "..."
                }
                typeStr
            } else {
                "更多筛选"
            }
        }


    override fun handleViewDataInternal() {
        super.handleViewDataInternal()

        // With no items the whole card is hidden and the chart is cleared.
        if (mData == null || mData!!.itemList.isNullOrEmpty()) {
            updateGraphData(null)
            this.visibility = View.GONE
            return
        } else {
            this.visibility = View.VISIBLE
        }

        // The first tile is marked as chosen, and only that entry is passed on to the chart below.
        val list = mData!!.itemList!!.mapIndexed { index, it ->
            ItemDataBean(
                title = it.title ?: "",
                num1 = it.value ?: "",
                showNum2 = true,
                num2 = it.percent,
                isChooseState = (index == 0),
                isGrowUp = DataModelEntity.isBooleanTrue(it.isGrowUp),
                graphData = it.trend,
                prefix = it.prefix,
                suffix = it.suffix
            )
        }

        // 用第一项数据刷新图表
        updateGraphData(list[0])
    }

    /**
     * Only changes the chart's no-data text and redraws it; existing chart data is not removed.
     */
    fun getTodoChartDataError() {
        mLineChart?.setNoDataText("数据加载出错，请稍后再试")
        mLineChart?.invalidate()
    }

    /**
     * 更新UI数据
     */
    fun updateUI(todoCardBean: TodoCardBean, selectTaskTypeListener: (Array<String>?) -> Unit) {
        mTodoCardData = todoCardBean
        // Each tile shows the item title and raw_value with the divider hidden.
        mAdapter = BaseSimpleAdapter<TodoStatItemListBean, ItemHeaderTipsBinding>(todoCardBean.itemList, R.layout.item_header_tips) { position, data, dataBinding ->
            dataBinding.title = data.title
            dataBinding.countStr = data.raw_value
            dataBinding.divider.setVisible(false)
            dataBinding.tvCount.setTextColor(resources.getColor(R.color.color_333333))
            dataBinding.tvCount.dinFont()
            // One unit is (screen minus 64dp) divided by (item count × 8). Positions 0 and 3 take
            // 6 units, the others take 10. With 4 items on a 1080px screen at density 3, one unit
            // is 888/32 = 27.75, so the tile widths are 166, 277, 277 and 166.
            val viewWidth = (ScreenUtils.getScreenWidth() - getDpInt(64)) / ((todoCardBean.itemList).size * 8.0f)
            val layoutParams = dataBinding.root.layoutParams as RecyclerView.LayoutParams
            layoutParams.width = if (position == 0 || position == 3) {
                (viewWidth * 6).toInt()
            } else {
                (viewWidth * 10).toInt()
            }
            dataBinding.root.layoutParams = layoutParams
        }
        mReceiveView.adapter = mAdapter
        mAdapter!!.notifyDataSetChanged()
        // 筛选项确认后通过回调传出
        mSelectTaskTypeListener = selectTaskTypeListener
    }

    /**
     * 更新图表数据
     */
    override fun updateGraphData(itemData: ItemDataBean?) {
        // Stored before the base call, because setGraphData reads this field to build the second
        // line.
        graphData = itemData?.graphData
        super.updateGraphData(itemData)
    }

    override fun setGraphData(lineChart: LineChart, title: String, dataList: ArrayList<Entry>) {
        // The second line's y values come from each point's y_wait_deal, using the same
        // index-based x positions as the first line.
        val entries2  = generateGraph2Data(graphData)
        val dataSets: ArrayList<LineDataSet> = ArrayList()
        val lineDataSet = LineDataSet(dataList, title)
        setLineParams(lineChart, lineDataSet, getLineColor())
        dataSets.add(lineDataSet)

        // Both data sets use the same title.
        val lineDataSet2 = LineDataSet(entries2, title)
        setLineParams(lineChart, lineDataSet2, line2Color)
        dataSets.add(lineDataSet2)

        lineChart.data = LineData(dataSets)
    }

    private fun setLineParams(mLineChart: LineChart, lineDataSet:LineDataSet,lineColor:Int) {
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setDrawVerticalHighlightIndicator(true);
        lineDataSet.color = lineColor;
        lineDataSet.setCircleColor(lineColor);
        lineDataSet.lineWidth = 3f;
        lineDataSet.circleRadius = 1.5f;
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setHighLightColor(lineColor);
        lineDataSet.highlightLineWidth = 2f;

        // A new marker is attached on every call, so of the two lines drawn here the second call's
        // marker is the one that remains.
        val mv = MyMaker(context, R.layout.layout_marker_view);
        mv.setChartView(mLineChart)
        mLineChart.setMarker(mv)
        // 设置圆点是否要展示数据
        lineDataSet.setDrawValues(false)
        lineDataSet.setDrawFilled(true)
        lineDataSet.fillColor = lineColor;// 填充颜色
        // 14 out of 255, so the area under the line is only faintly tinted.
        lineDataSet.fillAlpha = 14;// 填充透明度
        lineDataSet.axisDependency = YAxis.AxisDependency.LEFT;
    }

    private fun generateGraph2Data(bean: DataModelEntity.GraphBean?): ArrayList<Entry> {
        val entries: ArrayList<Entry> = ArrayList()
        if (bean == null) return entries
        val pointList = bean.graphPointList
        if (pointList.isNullOrEmpty()) return entries
        when {
            // A single point is placed at x = 0; with more points each one gets its list index as
            // x.
            pointList.size == 1 -> {
                val model = pointList[0]
                val entry = Entry(0f, model.y_wait_deal, model.x_key);
                entries.add(entry);
                // Each entry is also recorded in mGraphEntryKeyMap against the point it came from.
                mGraphEntryKeyMap[entry] = model
            }
            else -> {
                for ((index, model) in pointList.withIndex()) {
                    val entry = Entry(index.toFloat(), model.y_wait_deal, model.x_key);
                    mGraphEntryKeyMap[entry] = model
                    entries.add(entry);
                }
            }
        }
        return entries
    }
}
