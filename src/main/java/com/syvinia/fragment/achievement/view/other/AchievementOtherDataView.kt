/*
 * Shows one achievement money section: a header with a title and amount, plus a non-scrolling grid
 * of sub-items. The constructors only inflate the layout, so callers must call init. init picks
 * the title, amount colour, request path and grid column count by viewType, then requests the data
 * through AchievementNetUtil. The callback fills the header and hides the whole section when no
 * items arrive. Otherwise it rebuilds the grid, wires the explanation dialog and, when
 * moreDataRoute is present, adds tap-to-navigate listeners. Those listeners use the same
 * department restriction as AchievementOtherDataGridView.
 */
package com.syvinia.fragment.achievement.view.other

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renvodex.R
import com.renvodex.R.id as ViewIds
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.tools.JMToast
import com.garrarix.baselib.tools.DensityUtils
import com.syvinia.adpter.StoreDataHolder
import com.syvinia.avtivity.achievement.AchievementDetailActivity
import com.syvinia.fragment.achievement.net.AchievementNetUtil
import com.syvinia.view.ExplainDialog

class AchievementOtherDataView : ConstraintLayout {
    /**
     * The dialog is created on the first tap of the explanation icon and then reused, so taps
     * toggle one instance between shown and dismissed.
     */
    private val mExplainDialog by lazy {
        val dialog = ExplainDialog(context)
        dialog.initDialog(dialog)
        dialog
    }

    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(context, attrs, defStyle)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // Inflating with this view as the parent attaches the layout's children here, which is why
        // the findViewById calls in init resolve inside this section.
        LayoutInflater.from(context).inflate(R.layout.view_achievement_main_common, this)
    }

    /**
     * 初始化本View
     */
    fun init(
        viewType: Int,
        period: String?,
        search_path: String? = "",
        search_user_uuid: String? = "",
        departmentLabel: String? = ""
    ) {
        // Every when branch assigns title and url exactly once. rowCount defaults to 4 columns,
        // and only TYPE_WILL_CUT_MONEY widens it to 5.
        val title: String
        val url: String
        var rowCount = 4
        when (viewType) {
            AchievementOtherDataAdapter.TYPE_RETURN_MONEY -> {
                //补款金额
                title = "补款金额"
                findViewById<TextView>(ViewIds.moneyValue)?.setTextColor(
                    resources.getColor(
                        R.color.color_fa4d59
                    )
                )
                url = "/bapi/jd_hero/performance_center/increment"
            }
            AchievementOtherDataAdapter.TYPE_CUT_MONEY -> {
                //扣款金额
                title = "扣款金额"
                findViewById<TextView>(ViewIds.moneyValue)?.setTextColor(
                    resources.getColor(
                        R.color.color_15c782
                    )
                )
                url = "/bapi/jd_hero/performance_center/decrement"
            }
            AchievementOtherDataAdapter.TYPE_WILL_CUT_MONEY -> {
                //即将扣款
                title = "即将扣款"
                findViewById<TextView>(ViewIds.moneyValue)?.setTextColor(
                    resources.getColor(
                        R.color.color_fc9700
                    )
                )
                rowCount = 5
                url = "/bapi/jd_hero/performance_center/decrement-coming-soon"
            }
            else -> {
                // An unknown viewType still sends the request, with an empty url, an empty
                // fallback title and rowCount 0.
                title = ""
                rowCount = 0
                url = ""
            }
        }
        // The callback receives the parsed bean or null. The title falls back to the local title
        // when the bean or its title is null, and the amount text is cleared when no current_value
        // is returned.
        AchievementNetUtil.getAchievementOtherData(
            url,
            period,
            search_path,
            search_user_uuid,
            departmentLabel
        ) { bean ->
            //设置标题
            findViewById<TextView>(ViewIds.title)?.text = bean?.title ?: title
            //设置当前数值
            findViewById<TextView>(ViewIds.moneyValue)?.text = bean?.current_value?.raw_value
            findViewById<TextView>(ViewIds.moneyValue)?.typeface = StoreDataHolder.DATA_TYPEFACE

            // This check runs after the header is written, so the title and amount are set even
            // when the section is then hidden. A null bean and a null or empty itemList both hide
            // it.
            if (bean == null || bean.itemList.isNullOrEmpty()) {
                //分页数据为空，整个模块都隐藏掉
                visibility = View.GONE
                return@getAchievementOtherData
            }
            visibility = View.VISIBLE
            val adapter = AchievementOtherDataAdapter(viewType)
            // A fresh adapter is built on every callback, so calling init again replaces the items
            // instead of appending to the old list.
            adapter.data.addAll(bean.itemList!!)
            findViewById<RecyclerView>(ViewIds.gridView)?.apply {
                // Each callback adds exactly one decoration. Removing index 0 first keeps repeated
                // init calls from stacking spacing; a second init would otherwise leave two
                // GridSpaceItemDecoration instances.
                if (itemDecorationCount > 0) {
                    removeItemDecorationAt(0)
                }
                this.adapter = adapter
                // Both scroll directions are disabled, so the grid never scrolls by itself. With 4
                // columns, 6 items fill two rows, the second holding 2.
                layoutManager = object : GridLayoutManager(context, rowCount) {
                    override fun canScrollHorizontally(): Boolean {
                        return false
                    }

                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                // The decoration gets the same rowCount as the layout manager and a 4dp value
                // converted to pixels for both spacing arguments.
                addItemDecoration(
                    GridSpaceItemDecoration(
                        rowCount,
                        DensityUtils.dip2px(4f),
                        DensityUtils.dip2px(4f)
                    )
                )
            }
            // After the early return, bean is non-null here, so the dialog shows this response's
            // description. The listener is replaced on every callback.
            findViewById<ImageView>(ViewIds.explainIv)?.setOnClickListener {
                if (mExplainDialog.isShowing) {
                    mExplainDialog.dismiss()
                } else {
                    mExplainDialog.showDialog4Achievement(bean?.description)
                }
            }

            // Without a route, the arrow is hidden and the listeners on the title, amount and
            // arrow are cleared, so listeners set by an earlier init no longer navigate.
            if (bean?.moreDataRoute.isNullOrEmpty()) {
                findViewById<ImageView>(ViewIds.iv_right_arrow)?.visibility = View.GONE
                //去除箭头，设置无点击事件
                findViewById<TextView>(ViewIds.title)?.setOnClickListener(null)
                findViewById<TextView>(ViewIds.moneyValue)?.setOnClickListener(null)
                findViewById<ImageView>(ViewIds.iv_right_arrow)?.setOnClickListener(null)
            } else {
                //配置了更多箭头，设置箭头显示
                findViewById<ImageView>(ViewIds.iv_right_arrow)?.visibility = View.VISIBLE
                // The title, the amount and the arrow each get the same route and restriction, so
                // a tap on any of the three behaves the same way.
                setMoreRouteListener(
                    findViewById<TextView>(ViewIds.title),
                    bean?.moreDataRoute,
                    viewType
                )
                setMoreRouteListener(
                    findViewById<TextView>(ViewIds.moneyValue),
                    bean?.moreDataRoute,
                    viewType
                )
                setMoreRouteListener(
                    findViewById<ImageView>(ViewIds.iv_right_arrow),
                    bean?.moreDataRoute,
                    viewType
                )
            }
        }
    }

    /**
     * 设置跳转更多页面的点击事件
     */
    private fun setMoreRouteListener(view: View?, moreRoute: String?, viewType: Int) {
        view?.setOnClickListener {
            // This is the same restriction as AchievementDetailActivity's department check in the
            // grid cell, but without the msg test. mDepartmentJSONObject is read when the view is
            // clicked, not when the listener is attached.
            if (AchievementDetailActivity.mDepartmentJSONObject != null && viewType == AchievementOtherDataAdapter.TYPE_WILL_CUT_MONEY) {
                //不能继续跳转被限制的情况
                JMToast.show("暂不支持查看")
            } else {
                JMRouter.create(moreRoute).open(context)
            }
        }
    }
}
