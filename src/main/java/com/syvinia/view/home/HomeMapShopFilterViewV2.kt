/*
 * Builds a map filter panel shown inside a PopupWindow: a top row of tabs toggles one of three
 * panels (team, category, more), and confirming any panel reports all three current selections at
 * once. Confirming goes through sendResult, which closes the popup, recomputes each tab's selected
 * highlight from the panels' results and passes those results plus an any-selected flag to the
 * registered callback. setPopWindow and setOnFilterConfirm should be called before the user
 * interacts; otherwise dismissal only refreshes highlights and results are dropped. The
 * DataManager isBDOrKA flag picks the layout: a two-column row with category shown first, or a
 * three-column row with a team tab and team panel.
 */
package com.syvinia.view.home

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.alibaba.fastjson.JSONObject
import com.renvodex.R
import com.garrarix.baselib.manager.DataManager
import com.garrarix.baselib.mvp.BaseActivity
import com.garrarix.baselib.setVisible
import com.syvinia.adpter.CategoryItem
import com.syvinia.view.filter.CategoryView
import com.syvinia.view.filter.MoreFilterView
import com.syvinia.view.filter.TeamView
import kotlinx.android.synthetic.main.view_home_map_store_filter.view.*

class HomeMapShopFilterViewV2: ConstraintLayout {
    // Holds the tab items; their keys drive click handling and their isSelected flags are
    // rewritten on every dismissal.
    private var mTopFilterAdapter: StoreMapTopFilterAdapter? = null
    // Stays null until setPopWindow is called, in which case dismissPop only refreshes tab
    // highlights.
    private var mParentPopWin: PopupWindow? = null
    // Invoked only from sendResult; while null, confirms in every panel still close the popup but
    // deliver nothing.
    private var mFilterConfirmCallback: ((department: JSONObject?, categoryList: List<CategoryItem>?, moreFilterResultMap: JSONObject?, needSetMarker: Boolean) -> Unit)? = null
    // Every constructor funnels into initView, so inflation and listener wiring happen the same
    // way however the view is created.
    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs, defStyle)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyle: Int) {
        LayoutInflater.from(context).inflate(R.layout.view_home_map_store_filter, this)
        // A tap on the root outside the panels behaves like a dismissal, including the highlight
        // refresh.
        filterRoot?.setOnClickListener {
            dismissPop()
        }
        homeMapStoreFilterRv?.setPadding(0, BaseActivity.getStatusBarHeight(context), 0, 0)
        mTopFilterAdapter = StoreMapTopFilterAdapter().apply {
            // Keys: 0 = team, 2 = category, 4 = more
            setItemOnClickListener {
                // Tapping the tab whose panel is open closes the popup; tapping another shows its
                // panel and hides the other two, so tab clicks leave one panel showing.
                when(it.key) {
                    0 -> {
                        if (teamFrameGroup?.visibility == View.VISIBLE) {
                            dismissPop()
                        } else {
                            teamFrameGroup?.setVisible(true)
                            categoryView?.setVisible(false, true)
                            moreView?.setVisible(false, true)
                        }
                    }
                    2 -> {
                        if (categoryView?.visibility == View.VISIBLE) {
                            dismissPop()
                        } else {
                            categoryView?.setVisible(true)
                            teamFrameGroup?.setVisible(false, true)
                            moreView?.setVisible(false, true)
                        }
                    }
                    4 -> {
                        if (moreView?.visibility == View.VISIBLE) {
                            dismissPop()
                        } else {
                            moreView?.showMoreFilterView()
                            teamFrameGroup?.setVisible(false, true)
                            categoryView?.setVisible(false, true)
                        }
                    }
                }
            }
        }
        // The two-column row fits the tabs without a team tab; the team tab and its panel set-up
        // exist only in the else branch.
        if (DataManager.getInstance().isBDOrKA) {
            homeMapStoreFilterRv?.apply {
                layoutManager = GridLayoutManager(context, 2)
            }
            categoryView?.setVisible(true)
        } else {
            homeMapStoreFilterRv?.apply {
                layoutManager = GridLayoutManager(context, 3)
            }
            mTopFilterAdapter?.addTeamItem()
            teamFrameGroup?.initPages()    // 初始化员工面板人员信息
            teamFrameGroup?.setVisible(true)
        }
        homeMapStoreFilterRv?.apply {
            adapter = mTopFilterAdapter
        }
        // Each confirm routes through sendResult, so all three panels' results are sent together,
        // not just the confirming panel's.
        teamFrameGroup?.setOnConfirm {
            sendResult()
            // 刷新标题
            mTopFilterAdapter?.updateTeamTitle(teamFrameGroup?.mTitle ?: "团队")
        }
        categoryView?.setOnConfirm {
            sendResult()
        }
        moreView?.setOnConfirm {
            sendResult()
        }
    }

    // Returns whether any tab has a selection, as computed by onPopDismissAction after the popup
    // is closed.
    private fun dismissPop(): Boolean {
        mParentPopWin?.dismiss()
        return onPopDismissAction()
    }

    fun setPopWindow(popWin: PopupWindow) {
        mParentPopWin = popWin
    }

    fun setOnFilterConfirm(callback: (department: JSONObject?, categoryList: List<CategoryItem>?, moreFilterResultMap: JSONObject?, needSetMarker: Boolean) -> Unit) {
        mFilterConfirmCallback = callback
    }

    // Dismissing before invoking means the callback sees highlights already refreshed and a flag
    // matching the results it receives.
    private fun sendResult() {
        val needSetMarker = dismissPop()
        mFilterConfirmCallback?.invoke(teamFrameGroup?.mDepartmentJSONObject, categoryView?.getResult(), moreView?.getResult(), needSetMarker)
    }

    // Example: category returns two items while team and more are empty, so only the category tab
    // is highlighted and true is returned; all empty gives false.
    private fun onPopDismissAction(): Boolean {
        var needSetMarker = false
        mTopFilterAdapter?.dataList?.forEach { filterItem ->
            when(filterItem.key) {
                2 -> {
                    // isNullOrEmpty treats a null panel or null result the same as an empty
                    // selection.
                    val hasSelectedCategory = !categoryView?.getResult().isNullOrEmpty()
                    filterItem.isSelected = hasSelectedCategory
                }
                0 -> {
                    val hasSelectedTeam = !teamFrameGroup?.mDepartmentJSONObject.isNullOrEmpty()
                    filterItem.isSelected = hasSelectedTeam
                }
                4 -> {
                    val hasSelectedMore = !moreView?.getResult().isNullOrEmpty()
                    filterItem.isSelected = hasSelectedMore
                }
                else -> filterItem.isSelected = false
            }
            if (filterItem.isSelected) {
                needSetMarker = true
            }
        }
        // A full refresh is used because any number of tabs may have changed state.
        mTopFilterAdapter?.notifyDataSetChanged()
        return needSetMarker
    }
}
