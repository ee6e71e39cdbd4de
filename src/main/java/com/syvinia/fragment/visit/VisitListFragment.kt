/*
 * Shows a searchable, filterable, paginated list of visits under a header of today's statistics,
 * as the view half of an MVP pair with VisitListPresenter. The presenter holds the keyword, the
 * filter lists, the action URLs and the list data. The fragment writes the user's choices into
 * those presenter fields and then calls refresh(). The presenter answers through the
 * VisitListViewMvp overrides such as onRefreshData, onLoadMoreData, onStatData and onStopLoading.
 * initPages must run first: it registers a local broadcast receiver and EventBus, both released in
 * onDestroyView, and sets mIsInitOver so that the first load happens once the page is both set up
 * and visible.
 */
package com.syvinia.fragment.visit

import android.app.Dialog
import android.arch.lifecycle.Observer
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import com.dortaren.camera_lib.kt.extend.click
import com.dortaren.camera_lib.kt.extend.setVisible
import com.renvodex.R
import com.renvodex.databinding.ItemVisitBinding
import com.renvodex.locationselect.hideKeyboard
import com.renvodex.view.FlexTagLayout
import com.blankj.utilcode.util.ScreenUtils
import com.garrarix.baselib.deepCopy
import com.garrarix.baselib.dinFont
import com.garrarix.baselib.getDpInt
import com.garrarix.baselib.inflate
import com.garrarix.baselib.toast
import com.garrarix.baselib.entity.CommentResponse
import com.garrarix.baselib.entity.StringEvent
import com.garrarix.baselib.entity.VisitListBean
import com.garrarix.baselib.entity.VisitStatBean
import com.garrarix.baselib.ext.filterEmoji
import com.garrarix.baselib.manager.DataManager
import com.garrarix.baselib.mvp.BaseFragment
import com.garrarix.baselib.recyclerview.BaseSimpleAdapter
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.statistics.SAStatistics
import com.garrarix.baselib.tools.DensityUtils
import com.syvinia.avtivity.SyviniaHomeActivity
import com.syvinia.mvp.presenter.VisitListPresenter
import com.syvinia.view.ExplainDialog
import com.syvinia.mvp.view.VisitListViewMvp
import com.syvinia.pop.MoreFilterPopupWindow
import com.syvinia.pop.TeamPopupWindow
import com.syvinia.pop.base.DropDownPop
import kotlinx.android.synthetic.main.fragment_visit_list.*
import kotlinx.android.synthetic.main.layout_add_comment_pw.view.*
import kotlinx.android.synthetic.main.layout_todo_work_order_pw.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 拜访 列表
 */
class VisitListFragment : BaseFragment<VisitListPresenter<VisitListViewMvp>>(), VisitListViewMvp {
    companion object {
        private const val KEY_WORD = "KEY_WORD"
        /**
         * The keyword goes into arguments only when it is non-empty, so a null or "" keyword
         * leaves arguments null and initPages reads a null keyword.
         */
        fun getInstance(keyword: String? = null): VisitListFragment {
            return VisitListFragment().apply {
                if (!keyword.isNullOrEmpty()) {
                    arguments = Bundle().apply {
                        putString(KEY_WORD, keyword)
                    }
                }
            }
        }
    }

    /**
     * Height of the screen below the filter row, measured in initPw after layout; it stays 0 until
     * then.
     */
    var pwHeight = 0

    /**
     * Set by the receiver when a visit is created; onResume reads it once and reloads the list.
     */
    private var isNeedRefresh = false

    /**
     * 团队筛选弹窗
     */
    private var mTeamPw: TeamPopupWindow? = null

    private lateinit var mListAdapter: BaseSimpleAdapter<VisitListBean, ItemVisitBinding>

    /**
     * 目标筛选弹窗
     */
    private var mTargetPw: DropDownPop? = null
    /**
     * 类型筛选弹窗
     */
    private var mTypePw: DropDownPop? = null

    /**
     * 评论弹窗
     */
    var mAddCommentDialog: Dialog? = null

    /**
     * Guards the first load, because setUserVisibleHint can arrive before initPages has bound
     * views and presenter fields.
     */
    private var mIsInitOver = false
    override fun createPresenter() = VisitListPresenter<VisitListViewMvp>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return container?.inflate(R.layout.fragment_visit_list, container, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StringEvent) {
        // Reacts only to code 1001 with this exact route string. The app bar is expanded without
        // animation first, so the header is visible again while the list scrolls smoothly to the
        // top.
        if (event.code == 1001 && event.msg == "renvodex://page/visit_v3") {
            appBarLayoutVisit.setExpanded(true, false)
            rvVisit.smoothScrollToPosition(0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registrations in initPages, so no callbacks reach views that no longer
        // exist.
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(receiver)
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        if (isNeedRefresh) {
            // The flag is cleared before reloading, so a later resume does not reload again unless
            // another create event arrives.
            isNeedRefresh = false
            refresh()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            SAStatistics.onAppViewScreen("AppViewScreen", "拜访_列表")
        }
        // Loads once on becoming visible, and only after initPages has finished.
        // presenter.isLoaded stops a reload on every tab switch; if the hint came before init, the
        // check at the end of initPages does the load instead.
        if (isVisibleToUser && mIsInitOver && !presenter.isLoaded) {
            presenter.getInfo()
        }
    }

    override fun initPages() {
        presenter.mKeyword = arguments?.getString(KEY_WORD)
        if (!presenter.mKeyword.isNullOrEmpty()) {
            etVisitSearch.setText(presenter.mKeyword)
        }
        // Listens for the "REFRESH_VISIT_LIST" action; the receiver then dispatches on the
        // intent's "event" extra.
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(receiver, IntentFilter("REFRESH_VISIT_LIST"))
        EventBus.getDefault().register(this)
        initSearchEt()
        initPw()
        initRv()
        initFilterButton()
        // Tapping the statistics header sends two local broadcasts: one selects the first key of
        // SyviniaHomeActivity.TAB_KEY_LIST, and the other asks for home tab index 2 with source
        // "visit".
        clStat.click {
            // 切换到第一个 tab
            LocalBroadcastManager.getInstance(context!!)
                    .sendBroadcast(Intent().apply {
                        action = "switch_syvinia_tab"
                        putExtra("key", SyviniaHomeActivity.TAB_KEY_LIST[0])
                    })
            // 切换首页 tab
            LocalBroadcastManager.getInstance(context!!)
                    .sendBroadcast(Intent().apply {
                        action = "switch_syvinia_home_tab"
                        putExtra("index", 2)
                        putExtra("source", "visit")
                    })
        }

        tvTodayTarget.dinFont()
        tvCompleted.dinFont()
        tvCompletionRate.dinFont()
        tvNewVisit.click {
            // Both buttons do nothing while the presenter has no URL for them.
            presenter.mNewVisitUrl?.let {
                JMRouter.create(it).open(context)
            }
        }
        tvScan.click {
            presenter.mScanVisitUrl?.let {
                JMRouter.create(it).open(context)
            }
        }
        visitTip.click {
            val list = presenter.mExplainData
            ExplainDialog(context!!).apply {
                initDialog(this, "名词解释", true)
                showDialog(list)
            }
        }
        emptyView.setRetryListener {
            refresh()
        }
        mIsInitOver = true
        // 初始化完成之前已切换到拜访列表时 在这里加载
        if (userVisibleHint && !presenter.isLoaded) {
            presenter.getInfo()
        }
    }

    /**
     * Replaces the presenter keyword and reloads at once. It does not change the search box text,
     * and it needs the views to exist because refresh touches srlVisit.
     */
    fun setInitKeyWord(keyword: String) {
        presenter.mKeyword = keyword
        refresh()
    }

    private fun initSearchEt() {
        // Searches only on the IME search action, with the text trimmed, so "  abc " searches
        // "abc". Returning true consumes every editor action, search or not.
        etVisitSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                presenter.mKeyword = etVisitSearch.text.trim().toString()
                refresh()
                etVisitSearch.hideKeyboard()
            }
            true
        }
        etVisitSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Emptying the box, or leaving only spaces, sets the keyword to null and reloads
                // the full list. Non-empty typing does not search until it is submitted. The clear
                // icon shows only while the trimmed text is non-empty.
                val keyWord = etVisitSearch.text.trim().toString()
                if (keyWord.isEmpty()) {
                    presenter.mKeyword = null
                    refresh()
                }
                ivClearVisitInput.setVisible(keyWord.isNotEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        ivClearVisitInput.click {
            etVisitSearch.setText("")
        }
    }

    private fun initRv() {
        rvVisit.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mListAdapter = BaseSimpleAdapter(presenter.mList,
                R.layout.item_visit,
                VisitListItemBinder(this))

        rvVisit.adapter = mListAdapter
        // Pull-to-refresh calls getList directly, because the swipe layout already shows its own
        // spinner.
        srlVisit.setOnRefreshListener {
            presenter.getList()
        }
        rvVisit.setOnLoadMoreListener {
            // Loads the next page only when a first page is already shown and the presenter
            // reports more pages.
            if (mListAdapter.data.size > 0 && presenter.mIsHadMore) {
                presenter.getList(true)
            }
        }
        tvListCount.click(EmptyTextViewClick)
    }

    override fun refresh() {
        // The spinner is turned on by hand here; onStopLoading turns it off.
        srlVisit.isRefreshing = true
        presenter.getList()
    }

    override fun switch2BDView() {
        fbTeam.setVisible(false)
    }

    private fun initFilterButton() {
        fbTeam.click {
            showTeamPw()
        }
        fbTarget.click {
            showTargetPw()
        }
        fbType.click {
            showTypePw()
        }
        fbMore.click {
            showMorePw()
        }
        DataManager.getInstance().isBdOrKaObservable.observe(this, Observer {
            // Only a true value hides the team filter; null or false leave it as it is. The
            // observer is tied to this fragment's lifecycle.
            if (true == it) {
                switch2BDView()
            }
        })
    }

    override fun toastMsg(msg: String) {
        toast(msg)
    }

    /**
     * 根据已选条件更新筛选按钮状态
     */
    override fun onFilterData() {
        // A filter button looks active when any option in its list has default_select set. For
        // example, one selected target option gives changeStatus(true).
        fbTarget.changeStatus(presenter.mTargetFilterData.firstOrNull {
            it.default_select
        } != null)
        fbType.changeStatus(presenter.mTypeFilterData.firstOrNull {
            it.default_select
        } != null)
        updateFbMore()
    }

    /**
     * 更多按钮的状态
     * 只要有一个选中就是选中状态
     */
    private fun updateFbMore() {
        // Any selected entry marks fbMore active; an empty list leaves it inactive.
        var isSelected = false
        presenter.mMoreFilterList.forEach {
            if (it.isFilterSelected()) {
                isSelected = true
            }
        }
        fbMore.changeStatus(isSelected)
    }

    override fun onQuickFilterData() {
        // A new adapter is built each time quick-filter data arrives. refreshFilterData only
        // notifies the current adapter, so it has an effect only after this has run.
        rvQuickFilter.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        val mQuickFilterAdapter = BaseSimpleAdapter(
                presenter.mQuickFilterData,
                R.layout.item_todo_quick_filter,
                QuickFilterItemBinder(this))
        rvQuickFilter.adapter = mQuickFilterAdapter
        mQuickFilterAdapter.notifyDataSetChanged()
    }

    override fun refreshFilterData() {
        rvQuickFilter.adapter?.notifyDataSetChanged()
    }

    override fun updateTotalListCount(countStr: String) {
        tvListCount.text = countStr
    }

    /**
     * 设置头部的统计数据
     */
    override fun onStatData(data: VisitStatBean?) {
        // Null stats hide the header; otherwise goal, finish and ratio are shown as given.
        if (null == data) clStat.setVisible(false)
        else {
            clStat.setVisible(true)
            tvTodayTarget.text = data.goal
            tvCompleted.text = data.finish
            tvCompletionRate.text = data.ratio

        }
    }

    override fun onRefreshData(list: ArrayList<VisitListBean>?) {
        // A null or empty first page hides the list and shows the empty state. A non-empty one
        // replaces the adapter data and jumps back to the top.
        if (!list.isNullOrEmpty()) {
            rvVisit.setVisible(true)
            emptyView.setNormal()
            mListAdapter.data = list
            rvVisit.scrollToPosition(0)
        } else {
            loadListEmpty()
        }
    }

    override fun onLoadMoreData(list: ArrayList<VisitListBean>) {
        // Appends the next page without an empty check, so an empty page simply adds nothing.
        mListAdapter.addData(list)
    }

    override fun loadListError() {
        rvVisit.setVisible(false)
        emptyView.setError()
    }

    private fun loadListEmpty() {
        rvVisit.setVisible(false)
        emptyView.setEmpty()
    }

    /**
     * 停止刷新
     */
    override fun onStopLoading() {
        srlVisit.isRefreshing = false
    }

    private fun initPw() {
        // post waits until fbTarget is laid out, so getLocationOnScreen returns real coordinates.
        // Example: with a screen height of 2000, a button top at 400 and getDpInt(36) returning
        // 108, pwHeight is 2000 - (400 + 108) = 1492.
        fbTarget.post {
            val location = IntArray(2)
            fbTarget.getLocationOnScreen(location)
            pwHeight = ScreenUtils.getScreenHeight() - (location[1] + getDpInt(36))
        }
    }

    private fun showTeamPw() {
        // The popup is created on first use and reused; a tap while it shows closes it. In the
        // callback, the team button shows as active when a department is chosen and the title
        // differs from "团队". The callback then stores the department, reloads and closes the
        // popup.
        if (null == mTeamPw) {
            mTeamPw = TeamPopupWindow(context!!, true) { department, title ->
                fbTeam.changeStatus(department != null && title != "团队", checkedStr = title)
                presenter.mDepartmentJSONObject = department
                refresh()
                mTeamPw?.dismiss()
            }
            mTeamPw?.setOnDismissListener {
                fbTeam.changeStatus(isFilterOpen = false)
            }
        }

        val teamPw = mTeamPw!!
        if (teamPw.isShowing()) {
            teamPw.dismiss()
        } else {
            fbTeam.changeStatus(isFilterOpen = true)
            // Anchored under fbTarget, not fbTeam, like the target and type popups.
            teamPw.showAsDropDown(fbTarget)
        }
    }

    /**
     * 显示目标条件筛选
     */
    private fun showTargetPw() {
        // Created once. On dismiss, its listener rebuilds the button state from the presenter's
        // committed list, so toggles cancelled by closing without confirm do not leave the button
        // looking active.
        if (null == mTargetPw) {
            mTargetPw = DropDownPop(context!!, R.layout.layout_todo_work_order_pw)
            mTargetPw!!.setOnDismissListener {
                fbTarget.changeStatus(presenter.mTargetFilterData.firstOrNull {
                    it.default_select
                } != null, false)
            }
            mTargetPw!!.popContentView.findViewById<View>(com.garrarix.baselib.R.id.tvTitle).visibility = View.GONE
        }
        val targetPw = mTargetPw!!
        if (targetPw.isShowing()) {
            targetPw.dismiss()
        } else {
            fbTarget.changeStatus(isFilterOpen = true)
            targetPw.showAsDropDown(fbTarget)
            // 弹出框显示数据
            val filterList = presenter.mTargetFilterData.deepCopy()
            targetPw.popContentView.apply {
                val flowTagLayout = this.findViewById<FlexTagLayout>(R.id.flowTagLayout)
                flowTagLayout.setTags(filterList)
                flowTagLayout.setOnTagClickListener(TargetFilterToggle(filterList, flowTagLayout))
                tvReset.click(TargetFilterReset(filterList, flowTagLayout))
                tvConfirm.click {
                    // 孩子数据copy给父数据 然后刷新
                    presenter.mTargetFilterData = filterList.deepCopy()
                    mTargetPw!!.dismiss()
                    presenter.syncQuickFilter(false)
                    refresh()
                }
            }
        }
    }

    /**
     * 显示类型条件筛选
     */
    private fun showTypePw() {
        // Follows the same copy-then-confirm pattern as the target filter, using the type filter
        // data.
        if (null == mTypePw) {
            mTypePw = DropDownPop(context!!, R.layout.layout_todo_work_order_pw)
            mTypePw?.setOnDismissListener {
                fbType.changeStatus(presenter.mTypeFilterData.firstOrNull {
                    it.default_select
                } != null, false)
            }
            mTypePw!!.popContentView.findViewById<View>(com.garrarix.baselib.R.id.tvTitle).visibility = View.GONE
        }
        val typePw = mTypePw!!
        if (typePw.isShowing()) {
            typePw.dismiss()
        } else {
            fbType.changeStatus(isFilterOpen = true)
            typePw.showAsDropDown(fbTarget)
            // 弹出框显示数据
            val filterList = presenter.mTypeFilterData.deepCopy()
            typePw.popContentView.apply {
                val flowTagLayout = this.findViewById<FlexTagLayout>(R.id.flowTagLayout)
                flowTagLayout.setTags(filterList)
                flowTagLayout.setOnTagClickListener(TypeFilterToggle(filterList, flowTagLayout))
                tvReset.click(TypeFilterReset(filterList, flowTagLayout))
                tvConfirm.click {
                    // 孩子数据copy给父数据 然后刷新
                    presenter.mTypeFilterData = filterList.deepCopy()
                    mTypePw!!.dismiss()
                    presenter.syncQuickFilter(false)
                    refresh()
                }
            }
        }
    }

    /**
     * 更多 顶部栏
     */
    private fun showMorePw() {
        // A new popup is built on every tap and given presenter.mMoreFilterList. Its callback
        // stores the returned list, syncs the quick filters, updates fbMore and reloads.
        MoreFilterPopupWindow(context!!).apply {
            showAsDropDown(fbMore)
            setData(presenter.mMoreFilterList,
                    fbMore) { list, _ ->
                presenter.mMoreFilterList = list
                // 同步快捷筛选状态
                presenter.syncQuickFilter(false)
                updateFbMore()
                refresh()
            }
        }
    }

    /**
     * Builds a new bottom-sheet dialog on each call and replaces mAddCommentDialog with it. pos is
     * the row index in the adapter data that addCommentSuc later updates.
     */
    internal fun showAddCommentDialog(visitId: String, pos: Int) {
        // 添加评论弹窗
        val commentSheetView = LayoutInflater.from(context)
                .inflate(R.layout.layout_add_comment_pw, null, false)
        mAddCommentDialog = Dialog(context!!, R.style.BottomSheetDialog)
        mAddCommentDialog?.apply {
            val params = window!!.attributes.apply {
                gravity = Gravity.BOTTOM
            }
            setContentView(commentSheetView, params)
        }
        commentSheetView.apply {
            // The sheet is fixed at 390 dp high and uses the full width reported by DensityUtils.
            val controlHeight = getDpInt(390)
            (clRoot.layoutParams as FrameLayout.LayoutParams).apply {
                width = DensityUtils.getWidth()
                height = controlHeight
                clRoot.layoutParams = this
            }
            ivClose.click(DismissDialogClick(mAddCommentDialog!!))
            // On dismiss, focus and the keyboard are taken off the search box.
            mAddCommentDialog?.setOnDismissListener {
                etVisitSearch.clearFocus()
                etVisitSearch.hideKeyboard()
            }
            val commentEt = etComment
            val commentLengthTv = tvCommentLength
            val commitTv = tvCommit
            // Input is capped at 200 characters with emoji filtered out; CommentLengthWatcher
            // updates the length label.
            val textLength = 200
            commentEt.filterEmoji(textLength)
            commentEt.addTextChangedListener(CommentLengthWatcher(commentLengthTv))
            commitTv.click {
                val comment = commentEt.text.toString().trim()
                // A blank or whitespace-only comment is not sent, and the dialog stays open.
                if (comment.isNotEmpty()) {
                    presenter.addComment(visitId, comment, pos)
                }
            }
        }
        mAddCommentDialog?.show()
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.run {
                // Unknown or missing events are ignored. A created visit only sets a flag, so the
                // list reloads on the next onResume.
                when (intent.getStringExtra("event")) {
                    "visit_v3_create_success" -> {
                        isNeedRefresh = true
                    }
                    "visit_v3_detail_read_comment" -> {
                        clearItemUnreadComment(intent.getStringExtra("id"))
                    }
                    "visit_v3_detail_add_comment" -> {
                        visitDetailAddCommentSuc(intent.getStringExtra("id"), intent.getStringExtra("comment_num"),
                                intent.getStringExtra("unread_num"))
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun clearItemUnreadComment(id: String?) {
        id?.let {
            // Updates the first row whose visit_id matches; a null id or no match (pos -1) changes
            // nothing.
            val pos = mListAdapter.data.indexOfFirst { visitListBean ->
                visitListBean.visit_id == it
            }
            if (pos >= 0) {
                mListAdapter.data[pos].unread_num = 0
                mListAdapter.notifyItemChanged(pos)
            }
        }
    }

    fun visitDetailAddCommentSuc(id: String?, commentNum: String?, unreadNum: String?) {
        // All three extras must be non-empty. The counts are parsed to Int, so "5" and "2" become
        // CommentResponse(5, 2). Any exception, including a non-numeric count, is caught and
        // ignored, and the list stays as it was.
        if (id.isNullOrEmpty() || commentNum.isNullOrEmpty()
                || unreadNum.isNullOrEmpty()) return
        try {
            val pos = mListAdapter.data.indexOfFirst { visitListBean ->
                visitListBean.visit_id == id
            }
            addCommentSuc(pos, CommentResponse(commentNum.toInt(), unreadNum.toInt()))
        } catch (e: Exception) {
        }
    }

    /**
     * Called by the presenter after a comment is posted and by visitDetailAddCommentSuc. It closes
     * the comment dialog if it is showing, overwrites both counts of the row at pos and redraws
     * only that row.
     */
    override fun addCommentSuc(pos: Int, commentResponse: CommentResponse) {
        mAddCommentDialog?.run {
            if (isShowing) dismiss()
        }
        mListAdapter.data[pos].apply {
            comment_num = commentResponse.comment_num
            unread_num = commentResponse.unread_num
            mListAdapter.notifyItemChanged(pos)
        }
    }
}
