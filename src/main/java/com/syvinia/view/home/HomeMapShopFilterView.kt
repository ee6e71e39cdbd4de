/*
 * Shows a map filter screen whose title bar sits just below the status bar, and a "more filter"
 * popup that drops down from that title. On setup it asks the presenter for store search config.
 * When the config is bound, the popup is built on first use and filled with the filters and
 * descriptions. Confirming a choice sends the selection to the presenter, closes the popup and
 * passes the params to the callback set by setOnFilterConfirm. Closing the popup hides this view
 * again. updateMoreFilterData lets outside code reset or change the selection.
 */
package com.syvinia.view.home

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.renvodex.R
import com.garrarix.baselib.entity.DataModelEntity
import com.garrarix.baselib.entity.StoreSearchConfigResp
import com.garrarix.baselib.mvp.BaseActivity
import com.garrarix.baselib.tools.DensityUtils
import com.syvinia.mvp.presenter.StoreMapPresenter
import com.syvinia.view.StoreMoreFilterView
import com.syvinia.view.store.StoreMapBaseMvpView
import kotlinx.android.synthetic.main.view_home_map_filter.view.*
import kotlin.LazyThreadSafetyMode

class HomeMapShopFilterView : StoreMapBaseMvpView {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The popup height is read once, when the view is created.
     */
    private var mFilterPopHeight = DensityUtils.getHeight()
    private var mShowPopCallback: ((showBottom: Boolean) -> Unit)? = null
    private var mFilterConfirmCallback: ((param: JSONObject) -> Unit)? = null

    /**
     * With NONE the lazy value takes no lock, so the first access must not happen on two threads
     * at once. The create-time title and range are hidden before the view is wrapped in the popup.
     */
    private val mMorePopWindow: PopupWindow by lazy(LazyThreadSafetyMode.NONE) {
        val moreFilterView = StoreMoreFilterView(context)
        moreFilterView.findViewById<TextView>(R.id.createTimeTitle)?.visibility = View.GONE
        moreFilterView.findViewById<LinearLayout>(R.id.createTimeStartEnd)?.visibility = View.GONE
        val contentView: View = moreFilterView

        PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, mFilterPopHeight).apply {
            isTouchable = true
            isOutsideTouchable = true
            isFocusable = true
            // Closing the popup hides this whole view, so showFilterPop has to make it visible
            // again each time.
            setOnDismissListener {
                visibility = View.GONE
                onPopWindowDismiss(4)
            }
            //点击底部时关闭弹框
            initPopBottomShowEvent(contentView, this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.view_home_map_filter
    }

    override fun initPages() {
        val statusBarHeight = BaseActivity.getStatusBarHeight(context)
        (homeMapFilterTitle?.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = statusBarHeight
            homeMapFilterTitle?.layoutParams = this
        }

        presenter?.getHomeMapStoreSearchConfigData()
    }

    /**
     * 显示筛选弹框
     */
    fun showFilterPop() {
        visibility = View.VISIBLE
        // This check stops the popup from being shown twice when it is already open.
        if (!mMorePopWindow.isShowing) {
            mMorePopWindow.showAsDropDown(homeMapFilterTitle)
        }
    }

    internal fun onPopWindowDismiss(type: Int) {
    }

    /**
     * 点击底部关闭弹框
     */
    internal fun initPopBottomShowEvent(contentView: View, popupWindow: PopupWindow) {
        // The popup content must contain tv_bottom, or setting the listener fails.
        contentView.findViewById<View>(R.id.tv_bottom).setOnClickListener { v ->
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        }
    }

    override fun bindSortMoreFilterData(resp: StoreSearchConfigResp) {
        // Reading the property here makes sure the lazy popup exists before initMoreFilterPop
        // casts its content view.
        mMorePopWindow
        initMoreFilterPop(resp.filters, resp.description)
    }

    private fun initMoreFilterPop(moreList: List<StoreSearchConfigResp.FiltersBean>, description: MutableList<DataModelEntity.ExplainTextBean>) {
        val moreFilterView = mMorePopWindow.contentView as StoreMoreFilterView
        moreFilterView.setDescription(description)
        // The steps run in this order: the presenter gets the params, the popup closes (which
        // hides this view), and then the outside callback runs.
        moreFilterView.setOnConfirmClickCallback { param ->
            presenter?.updateMoreFilter(param)
            mMorePopWindow.dismiss()
            mFilterConfirmCallback?.invoke(param)
        }
        moreFilterView.setData(moreList, arrayOf("task_view"))
    }

    override fun showConfirmDialog(storeId: String, msg: String) {
    }

    override fun showMessageDialog(msg: String) {
    }

    override fun releaseStoreSuc(storeId: String) {
    }

    private fun changeRootRadius(ret: Boolean) {
        mShowPopCallback?.invoke(ret)
    }

    fun showPopWindow(callback: ((showBottom: Boolean) -> Unit)) {
        mShowPopCallback = callback
    }

    fun setOnFilterConfirm(callback: ((param: JSONObject) -> Unit)) {
        mFilterConfirmCallback = callback
    }

    /**
     * A null list clears every selection. Otherwise each item is applied in list order, so a later
     * item can overwrite an earlier one.
     */
    fun updateMoreFilterData(filterList: List<StoreSearchConfigResp.ListBean>?) {
        if (filterList == null) {
            (mMorePopWindow.contentView as StoreMoreFilterView).reset()
        } else {
            for (item in filterList) {
                (mMorePopWindow.contentView as StoreMoreFilterView).updateData(item)
            }
        }
        // The presenter gets the resulting selection in both cases, reset included.
        presenter?.updateMoreFilter((mMorePopWindow.contentView as StoreMoreFilterView).getSelectedData())
        onPopWindowDismiss(4)
    }
}
