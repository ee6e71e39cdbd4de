/*
 * A filter bar view for a store map, with a grid of top items that each open a drop-down popup:
 * team (key 0), category (key 2) or more filters (key 4). Each popup is built lazily on first use.
 * Its confirm path sends the choice to the presenter, closes the window and runs the confirm
 * callback set through setOnFilterConfirm. Every dismissal goes through onPopWindowDismiss, which
 * restores the bar's rounded corners and tells the top adapter whether that key still has a
 * selection. initPages asks the presenter for data, and the bind* overrides later fill the popups
 * with it.
 */
package com.syvinia.view.store

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.renvodex.R
import com.garrarix.baselib.entity.DataModelEntity
import com.garrarix.baselib.entity.StoreSearchConfigResp
import com.garrarix.baselib.entity.StoreUserDepartmentResp
import com.garrarix.baselib.tools.DensityUtils
import com.garrarix.baselib.view.RadiusConstraintLayout
import com.syvinia.adpter.CategoryDataHelper
import com.syvinia.adpter.CategoryItem
import com.syvinia.adpter.StoreCategoryAdapter
import com.syvinia.view.StoreMoreFilterView
import com.syvinia.view.StoreTeamViewHolder

import kotlin.LazyThreadSafetyMode

/**
 * Popups open below the storeMapFilterRv list, so opening and closing them also changes this
 * view's own corners and divider.
 */
class StoreMapFilterMvpView(context: Context?, attrs: AttributeSet?) : StoreMapBaseMvpView(context, attrs) {

    private var mFilterConfirmCallback: (() -> Unit)? = null
    private var mShowPopCallback: ((ret: Boolean) -> Unit)? = null
    private var mTopFilterAdapter: StoreMapTopFilterAdapter? = null

    private var mTeamWindowViewHolder: StoreTeamViewHolder? = null

    /**
     * Assigned only in initCategoryPop, so both category adapters stay uninitialized until
     * mCategoryPopWindow is first accessed.
     */
    private lateinit var mCategoryAreaAdapterL1: StoreCategoryAdapter

    private lateinit var mCategoryAreaAdapterL2: StoreCategoryAdapter

    private val mCategoryDataHelper by lazy {
        CategoryDataHelper()
    }

    override fun getLayoutId(): Int {
        return R.layout.view_store_map_filter
    }

    /**
     * Used for the bar's corner radius and also as the bottom margin of each popup's content list,
     * so the two stay equal.
     */
    private var mRootCornerRadius = DensityUtils.dip2px(8f).toFloat()
    /**
     * Only the more-filters window uses this fixed height; if getHeight returns 1920 and
     * dip2px(205f) gives 615, the window is 1305 tall.
     */
    private var mFilterPopHeight = DensityUtils.getHeight() - DensityUtils.dip2px(205f).toInt()
    private var mFilterPopWidth = DensityUtils.getWidth() - DensityUtils.dip2px(46f).toInt()

    /**
     * The three popup windows are lazy with no locking, so they must be touched from one thread,
     * and each is built on first access, not at construction.
     */
    private val mTeamPopWindow by lazy(LazyThreadSafetyMode.NONE) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_store_team_pop, null, false)
        contentView?.setBackgroundResource(R.drawable.syvinia_white_bottom_shape_8dp)
        (contentView?.findViewById<LinearLayout>(R.id.teamContent)?.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = mRootCornerRadius.toInt()

        PopupWindow(contentView, mFilterPopWidth, WindowManager.LayoutParams.WRAP_CONTENT).also {
            // The team view holder exists only once this window has been built; confirming updates
            // the top title, stores the department filter, dismisses (which fires the key 0
            // dismiss flow) and then notifies the listener.
            mTeamWindowViewHolder = StoreTeamViewHolder(contentView, confirmCallback = { jsonInfo, title ->
                mTopFilterAdapter?.updateTeamTitle(title)
                presenter?.updateDepartmentFilter(jsonInfo)
                it.dismiss()

                mFilterConfirmCallback?.invoke()

            })
            it.isTouchable = true
            it.isOutsideTouchable = true
            // Focusable lets the window take key input such as back while it is open.
            it.isFocusable = true
            it.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    onPopWindowDismiss(0)
                }
            })
            // A tap on the bottom clickable strip closes the window, which runs the same dismiss
            // listener.
            initPopBottomShowEvent(contentView, it)
        }
    }

    private val mCategoryPopWindow by lazy(LazyThreadSafetyMode.NONE) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_store_catgory, null, false)
        contentView?.setBackgroundResource(R.drawable.syvinia_white_bottom_shape_8dp)
        (contentView?.findViewById<LinearLayout>(R.id.catgoryContent)?.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = mRootCornerRadius.toInt()
        // The finish action set here reads mCategoryPopWindow only when it runs, after this
        // initializer has returned, so it does not re-enter the lazy block.
        initCategoryPop(contentView)
        PopupWindow(contentView, mFilterPopWidth, WindowManager.LayoutParams.WRAP_CONTENT).also {
            it.isTouchable = true
            it.isOutsideTouchable = true
            it.isFocusable = true
            it.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    onPopWindowDismiss(2)
                }
            })
            initPopBottomShowEvent(contentView, it)
        }
    }

    private val mMorePopWindow by lazy(LazyThreadSafetyMode.NONE) {
        val contentView = StoreMoreFilterView(context)
        contentView?.setBackgroundResource(R.drawable.syvinia_white_bottom_shape_8dp)
        (contentView?.findViewById<LinearLayout>(R.id.moreFilterContent)?.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = mRootCornerRadius.toInt()

        PopupWindow(contentView, mFilterPopWidth, mFilterPopHeight).also {
            it.isTouchable = true
            it.isOutsideTouchable = true
            it.isFocusable = true
            it.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    onPopWindowDismiss(4)
                }
            })
            initPopBottomShowEvent(contentView, it)
        }
    }

    override fun releaseStoreSuc(storeId: String) {

    }

    override fun initPages() {
        findViewById<RecyclerView>(R.id.storeMapFilterRv)?.layoutManager = GridLayoutManager(context, 3)
        val adapter = StoreMapTopFilterAdapter()
        findViewById<RecyclerView>(R.id.storeMapFilterRv)?.adapter = adapter
        adapter.setItemOnClickListener {
            // 0: team, 2: category, 4: more filters
            when (it.key) {
                0 -> {
                    // Each branch does nothing if its window is already open, so repeated taps do
                    // not show it twice.
                    if (!mTeamPopWindow.isShowing) {
                        mTeamPopWindow.showAsDropDown(findViewById(R.id.storeMapFilterRv))
                    }
                }
                2 -> {
                    if (!mCategoryPopWindow.isShowing) {
                        // With no root data yet, the presenter is asked for it and the window
                        // opens empty until bindCategoryData fills it; otherwise the helper
                        // prepares the first-level list before showing.
                        if (mCategoryDataHelper.mRealRootData.isNullOrEmpty()) {
                            presenter?.requestCategoryPopData(false)
                        } else {
                            mCategoryDataHelper.handlePopOpenBefore(mCategoryPopWindow.contentView.findViewById(R.id.rv_category_l1))
                        }
                        mCategoryPopWindow.showAsDropDown(findViewById(R.id.storeMapFilterRv))
                    }
                }
                4 -> {
                    if (!mMorePopWindow.isShowing) {
                        (mMorePopWindow.contentView as StoreMoreFilterView).revert()

                        mMorePopWindow.showAsDropDown(findViewById(R.id.storeMapFilterRv))
                    }
                }
            }

            // Runs after every click, even when the window was already open or the key matched no
            // branch.
            changeRootRadius(true)
        }
        mTopFilterAdapter = adapter


        // These requests start loading data; results come back through bindCategoryData,
        // bindSortMoreFilterData and bindTeamDepartmentData.
        presenter?.requestCategoryPopData(true)

        presenter?.getStoreSearchConfigData()
        presenter?.getUserInfo()
        presenter?.getUserDepartment()

    }


    /**
     * Wires the two category levels into the shared helper; the helper drives both adapters and
     * ends through the finish action below.
     */
    private fun initCategoryPop(popContent: View) {
        val rvCategoryL1 = popContent.findViewById<RecyclerView>(R.id.rv_category_l1)
        rvCategoryL1.layoutManager = LinearLayoutManager(rvCategoryL1.context)
        mCategoryAreaAdapterL1 = StoreCategoryAdapter(1)
        mCategoryDataHelper.firstLevelAdapter = mCategoryAreaAdapterL1
        rvCategoryL1.adapter = mCategoryAreaAdapterL1

        val rvCategoryL2 = popContent.findViewById<RecyclerView>(R.id.rv_category_l2)
        rvCategoryL2.layoutManager = LinearLayoutManager(rvCategoryL2.context)
        mCategoryAreaAdapterL2 = StoreCategoryAdapter(2)
        mCategoryDataHelper.secondLevelAdapter = mCategoryAreaAdapterL2
        rvCategoryL2.adapter = mCategoryAreaAdapterL2


        val multiButtonLayout = popContent.findViewById<LinearLayout>(R.id.ll_bottom_multi_choose)
        //重置
        multiButtonLayout.findViewById<Button>(R.id.bt_reset).setOnClickListener {
            mCategoryDataHelper.outSideReset()
        }

        //确认
        multiButtonLayout.findViewById<Button>(R.id.bt_confirm).setOnClickListener {
            mCategoryDataHelper.outSideConfirm()
        }

        val multiBtn = popContent.findViewById<TextView>(R.id.tv_multi_choose_btn)

        multiBtn.setOnClickListener {
            // switchModel returns true when it has entered multi mode, so the label then offers to
            // cancel multi choice.
            val btText = if (mCategoryDataHelper.switchModel()) {
                multiBtn.context.resources.getText(R.string.cancle_multi_choose)
            } else {
                multiBtn.context.resources.getText(R.string.multi_choose)
            }
            multiBtn.text = btText
            multiButtonLayout.visibility = if (mCategoryDataHelper.isMultiMode) View.VISIBLE else View.GONE

            // Every mode switch also clears the presenter's category data.
            presenter?.resetCategoryData()
        }

        // Called by the helper on completion, such as after outSideConfirm; it stores the category
        // filter, closes the window if open and notifies the listener.
        mCategoryDataHelper.setFinishAction {
            presenter?.updateCategoryFilter(it)
            if (mCategoryPopWindow.isShowing) {
                mCategoryPopWindow.dismiss()
            }

            mFilterConfirmCallback?.invoke()
        }


        // Seeds the helper with whatever the presenter already holds when the window is first
        // built.
        mCategoryDataHelper.initOrUpdateData(presenter?.getCategoryData())


    }

    override fun bindCategoryData(data: List<CategoryItem>?) {
        mCategoryDataHelper.initOrUpdateData(data)
    }

    override fun bindSortMoreFilterData(resp: StoreSearchConfigResp) {
        initMoreFilterPop(resp.filters, resp.description)
    }

    /**
     * Reading mTeamPopWindow forces the lazy build so mTeamWindowViewHolder is non-null before the
     * data is set.
     */
    override fun bindTeamDepartmentData(storeUserDepartmentResp: StoreUserDepartmentResp) {
        // touching the lazy window creates the team view holder
        val window = mTeamPopWindow
        mTeamWindowViewHolder?.setDepartmentData(storeUserDepartmentResp.list)
    }

    /**
     * Accessing mMorePopWindow builds it if needed; each call replaces the confirm callback and
     * loads the data after the description.
     */
    private fun initMoreFilterPop(moreList: List<StoreSearchConfigResp.FiltersBean>, description: List<DataModelEntity.ExplainTextBean>) {
        val contentView = mMorePopWindow.contentView as StoreMoreFilterView
        contentView.setDescription(description)

        contentView.setOnConfirmClickCallback {
            presenter?.updateMoreFilter(it)
            mMorePopWindow.dismiss()

            mFilterConfirmCallback?.invoke()
        }
        contentView.setData(moreList)
    }


    override fun showMessageDialog(msg: String) {

    }

    override fun showConfirmDialog(storeId: String, msg: String) {

    }

    private fun initPopBottomShowEvent(view: View, popupWindow: PopupWindow) {
        val bottomLayout = view.findViewById<View>(R.id.view_bottom_clickable)
        bottomLayout.setOnClickListener {
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        }
    }

    /**
     * Drops the item with key 0 from the top bar and goes to two columns; if no such item exists,
     * only the grid changes.
     */
    override fun switch2BDView() {
        val bdPos = mTopFilterAdapter?.dataList?.firstOrNull {
            it.key == 0
        }
        if (bdPos != null) {
            mTopFilterAdapter?.dataList?.remove(bdPos)
        }

        findViewById<RecyclerView>(R.id.storeMapFilterRv)?.layoutManager = GridLayoutManager(context, 2)
        mTopFilterAdapter?.notifyDataSetChanged()
    }


    /**
     * With ret true, a popup is open, so the divider shows and the bottom corners are square:
     * setRadius(r, r, 0, 0). With false, the divider hides and all four corners are r.
     */
    private fun changeRootRadius(ret: Boolean) {
        var radiusBottom = 0f

        if (ret) {
            findViewById<View>(R.id.divider)?.visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.divider)?.visibility = View.GONE
            radiusBottom = mRootCornerRadius
        }
        findViewById<RadiusConstraintLayout>(R.id.filterRoot)?.setRadius(mRootCornerRadius, mRootCornerRadius, radiusBottom, radiusBottom)


        mShowPopCallback?.invoke(ret)
    }

    /**
     * Only stores the callback; it is later invoked from changeRootRadius with true on open and
     * false on dismiss.
     */
    fun showPopWindow(callback: (ret: Boolean) -> Unit) {
        mShowPopCallback = callback
    }


    /**
     * The key is the same one the top adapter uses, so the matching item's look follows the
     * presenter's selection state.
     */
    private fun onPopWindowDismiss(key: Int) {
        changeRootRadius(false)

        mTopFilterAdapter?.onPopDismissAction(key, presenter?.isFilterSelected(key)!!)
    }

    fun setOnFilterConfirm(callback: () -> Unit) {
        mFilterConfirmCallback = callback
    }


    /**
     * A null list resets the view, and otherwise each entry is applied in turn; the result goes to
     * the presenter and runs the key 4 dismiss flow without the window having been shown or the
     * confirm callback being invoked.
     */
    fun updateMoreFilterData(filterList: List<StoreSearchConfigResp.ListBean>?) {
        if (filterList == null) {
            (mMorePopWindow.contentView as StoreMoreFilterView).reset()
        } else {
            for (temp in filterList) {

                (mMorePopWindow.contentView as StoreMoreFilterView).updateData(temp)
            }
        }
        this.presenter?.updateMoreFilter((mMorePopWindow.contentView as StoreMoreFilterView).selectedData)

        onPopWindowDismiss(4)
    }

    /**
     * If the team window was never built, the holder is null and its reset is skipped, but the
     * title, filter and dismiss flow still update.
     */
    fun performTeamResetFlow() {
        mTeamWindowViewHolder?.performResetBt()

        var title = "团队"
        // An item count of exactly 3 selects the first label; any other count, including a null
        // adapter, selects the second.
        if (mTopFilterAdapter?.itemCount == 3) {
            title = "团队"
        } else {
            title = "分类"
        }
        mTopFilterAdapter?.updateTeamTitle(title)

        presenter?.updateDepartmentFilter(null)

        onPopWindowDismiss(0)
    }

    /**
     * Clears the helper's selection and the presenter's category filter, then refreshes the key 2
     * item as if its window had closed.
     */
    fun performCategoryResetFlow() {
        mCategoryDataHelper.allReset()

        presenter?.updateCategoryFilter(null)
        onPopWindowDismiss(2)
    }

}
