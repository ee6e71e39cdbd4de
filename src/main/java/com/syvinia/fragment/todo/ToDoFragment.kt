package com.syvinia.fragment.todo

import android.arch.lifecycle.Observer
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import android.widget.TextView
import com.dortaren.camera_lib.kt.extend.click
import com.dortaren.camera_lib.kt.extend.setVisible
import com.renvodex.R
import com.renvodex.databinding.ItemTodoPerspectiveFilterBinding
import com.renvodex.databinding.ItemTodoQuickFilterBinding
import com.renvodex.databinding.ItemTodoSearchBinding
import com.renvodex.locationselect.hideKeyboard
import com.renvodex.view.FlexTagLayout
import com.garrarix.baselib.deepCopy
import com.garrarix.baselib.entity.BaseTodoBean
import com.garrarix.baselib.entity.StringEvent
import com.garrarix.baselib.entity.TodoFilterBean
import com.garrarix.baselib.entity.TodoSearchBean
import com.garrarix.baselib.entity.TodoStatBean
import com.garrarix.baselib.getDpInt
import com.garrarix.baselib.inflate
import com.garrarix.baselib.manager.DataManager
import com.garrarix.baselib.mvp.BaseFragment
import com.garrarix.baselib.recyclerview.BaseSimpleAdapter
import com.garrarix.baselib.statistics.SAStatistics
import com.garrarix.baselib.toast
import com.syvinia.adpter.TodoAdapter
import com.syvinia.adpter.TodoHeaderBean
import com.syvinia.avtivity.SyviniaHomeActivity
import com.syvinia.mvp.presenter.ToDoPresenter
import com.syvinia.mvp.view.ToDoViewMvp
import com.syvinia.pop.MoreFilterPopupWindow
import com.syvinia.pop.TeamPopupWindow
import com.syvinia.pop.base.DropDownPop
import com.syvinia.view.ExplainDialog
import kotlinx.android.synthetic.main.fragment_to_do.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ToDoFragment : BaseFragment<ToDoPresenter<ToDoViewMvp>>(), ToDoViewMvp {

    //搜索弹窗
    var mSearchPw: PopupWindow? = null

    //切换视角弹窗
    var mPerspectivePw: DropDownPop? = null

    //工单类型弹窗
    private var mWorkOrderPw: DropDownPop? = null

    //排序弹窗
    private var mSortPw: DropDownPop? = null

    //部门选择弹窗
    private var mTeamPw: TeamPopupWindow? = null

    //适配器
    lateinit var mTodoAdapter: TodoAdapter

    //是否程序化地改变编辑文本
    var isProgrammaticChange: Boolean = false

    /**
     * Inflates through a safe call on container, so this returns null when no container is given.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = container?.inflate(R.layout.fragment_to_do, container, false)

    /**
     * 收到待办列表的事件时，列表滚动回顶部
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StringEvent) {
        // Only code 1001 with this exact route string scrolls to the top; every other StringEvent
        // on the bus is ignored.
        if (event.code == 1001 && event.msg == "renvodex://page/task_to_do_list") {
            rvToDoList.smoothScrollToPosition(0)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Sends a screen-view statistic every time the fragment becomes visible, e.g. on each
            // switch back to its tab.
            SAStatistics.onAppViewScreen("AppViewScreen", "待办_列表")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register in initPages, so events stop arriving once rvToDoList's view is
        // gone.
        EventBus.getDefault().unregister(this)
    }

    override fun initPages() {
        EventBus.getDefault().register(this)
        initClick()
        initRv()
        initEt()
        getDepartmentInfo()

        //监听是否为BD/KA身份
        DataManager.getInstance().isBdOrKaObservable.observe(this, Observer {
            // The observed value is nullable, so null and false are treated alike; the BD view is
            // only applied and is never undone if the value later turns false.
            if (true == it) {
                switch2BDView()
            }
        })

    }

    /**
     * 初始化点击事件
     */
    private fun initClick() {
        ivExplain.click {
            // Reads mExplainData when clicked, so the dialog shows whatever the presenter holds at
            // that moment.
            val explainData = presenter.mExplainData
            val dialog = ExplainDialog(context!!)
            dialog.initDialog(dialog, "名词解释", true)
            dialog.showDialog(explainData)
        }
        fbTeam.click {
            showTeamPw()
        }
        fbPerspective.click {
            showPerspectivePw()
        }
        fbType.click {
            showWorkOrderPw()
        }
        fbSort.click {
            showSortPw()
        }
        fbMore.click {
            showMorePw()
        }
        // Retry goes through refresh, which also shows the pull-to-refresh spinner.
        emptyViewTodo.setRetryListener {
            refresh()
        }
    }

    /**
     * 初始化列表
     */
    private fun initRv() {
        val layoutManager = LinearLayoutManager(context)
        rvToDoList.layoutManager = layoutManager
        // The three callbacks are: jump to another tab via two local broadcasts, filter by a
        // work-order type, and select a store.
        mTodoAdapter = TodoAdapter(context!!, {
            //通知切换tab
            val intent1 = Intent().apply {
                action = "switch_syvinia_tab"
                putExtra("key", SyviniaHomeActivity.TAB_KEY_LIST[0])
            }
            LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent1)
            val intent2 = Intent().apply {
                action = "switch_syvinia_home_tab"
                putExtra("index", 2)
                putExtra("source", "todo")
            }
            LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent2)
        }, { type ->
            //按类型筛选并切换到 "工单" 视角
            presenter.mTypeFilterData.forEach { it.default_select = it.value == type.toString() }
            // Marks the "detail" perspective and reruns onFilterDataReady so the buttons match
            // before the reload.
            switchToWorkOrder()
            refresh()
        }, { storeId, storeName ->
            switchToWorkOrder()
            // The store is set on the presenter before the text, and setting the text by code
            // skips the watcher's keyword search.
            presenter.setSelectedStoreId(storeId)  // 设置选中店铺

            // 程序化设置编辑文本
            setSearchTextProgrammatic(storeName)
            refresh()
        })
        rvToDoList.adapter = mTodoAdapter
        mTodoAdapter.notifyDataSetChanged()

        //刷新
        srlTodo.setOnRefreshListener {
            presenter.getList()
        }

        //加载更多
        rvToDoList.setOnLoadMoreListener {
            //列表中有非头部数据时才加载更多
            if (mTodoAdapter.data.count { item -> item.type != 0 } > 0) {
                if (presenter.mIsHadMore) {
                    presenter.getList(true)
                }
            }
        }
    }

    override fun onStopLoading() {
        srlTodo.isRefreshing = false
    }

    /**
     * BD/KA身份下的界面处理
     */
    override fun switch2BDView() {
        //隐藏团队筛选
        fbTeam.setVisible(false)
    }

    /**
     * 程序化地设置搜索编辑文本
     */
    internal fun setSearchTextProgrammatic(storeName: String) {
        // The flag must be set before setText, because setText runs afterTextChanged
        // synchronously.
        isProgrammaticChange = true
        etSearch.setText(storeName)
        // Puts the caret after the last character, e.g. a 6-character name gives selection 6.
        etSearch.setSelection(storeName.length)
    }


    /**
     * 初始化编辑框
     */
    private fun initEt() {
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The keyword is trimmed, e.g. "  ab " becomes "ab", so whitespace-only text hides
                // the clear icon.
                val keyword = etSearch.text.trim().toString()
                ivClearInput.setVisible(keyword.isNotEmpty())
                // Only typing by the user triggers presenter.search and updates mKeyword; the flag
                // is cleared after every change whichever branch runs.
                if (!isProgrammaticChange) {
                    presenter.search(keyword)
                    presenter.mKeyword = keyword
                }
                // 重置标志
                isProgrammaticChange = false
            }

        })
        // The search key turns on the spinner, saves the trimmed keyword and loads page one
        // directly, without going through refresh.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //开始查询
                srlTodo.isRefreshing = true
                presenter.mKeyword = etSearch.text.trim().toString()
                presenter.getList()
                etSearch.hideKeyboard()
            }
            // Returns true for every action ID, so the editor consumes all IME actions, not just
            // search.
            true
        }

        ivClearInput.click {
            it.hideKeyboard()
            // Clearing resets the store, sets empty text without a keyword search, and reloads.
            // setSelectedStoreId(null) also clears mKeyword, so the reload does not filter by it.
            clearSelectedStore()
        }
    }

    /**
     * 清除选中的店铺
     */
    private fun clearSelectedStore() {
        // Clears the store first, then empties the text by code so no search runs, then reloads.
        presenter.setSelectedStoreId(null)
        setSearchTextProgrammatic("")
        refresh()
    }

    /**
     * 获取用户部门信息
     */
    private fun getDepartmentInfo() {
        presenter.getUserDepartment()
    }

    /**
     * 待办的关键数据准备好
     */
    override fun onFilterDataReady() {
        // Rebuilds the quick-filter adapter on each call, including every switchToWorkOrder.
        initQuickFilterRv()

        //检查并设置默认选中的视角标签
        presenter.mPerspectiveFilterData.forEach { item ->
            if (item.default_select) {
                // Applies each selected perspective in turn, so if several are selected the last
                // label shown wins.
                fbPerspective.changeStatus(isChecked = true, checkedStr = item.label)
            }
        }

        //检查是否有选择筛的选项
        fbType.changeStatus(isChecked = presenter.mTypeFilterData.firstOrNull { it.default_select } != null)

        //更多
        updateFbMore()

    }

    private fun updateFbMore() {
        //更多
        fbMore.changeStatus(isChecked = presenter.mMoreFilterList.any { it.isFilterSelected() })
    }

    /**
     * 待办的统计数据准备好
     */
    override fun onStatDataReady(statData: TodoStatBean) {

        //列表还没有数据的时候
        if (mTodoAdapter.data.isNullOrEmpty()) {
            // With no rows yet, the header is added to the adapter's list in place.
            mTodoAdapter.data.addAll(listOf(TodoHeaderBean(statData.list)))
        } else {
            //已有数据时，替换统计头部并保留列表数据
            val newList = arrayListOf<BaseTodoBean>()
            newList.add(TodoHeaderBean(statData.list))
            // Keeps all non-header rows and drops the old header, e.g. [H_old, a, b] becomes
            // [H_new, a, b].
            val listBean = mTodoAdapter.data.filter { item -> item.type != 0 }
            if (listBean.isNotEmpty()) {
                newList.addAll(listBean)
            }
            mTodoAdapter.data = newList
        }
        mTodoAdapter.notifyDataSetChanged()
    }

    /**
     * 重新加载所有数据
     */
    override fun refresh() {
        srlTodo.isRefreshing = true
        presenter.getList()
    }

    /**
     * 待办列表的数据准备好
     */
    override fun onTodoListReady(list: ArrayList<out BaseTodoBean>) {
        if (list.isNotEmpty()) {
            emptyViewTodo.setNormal()
            rvToDoList.setVisible(true)

            // Keeps the current header but replaces every old row, e.g. [H, x, y] with list [p]
            // becomes [H, p].
            val oldFirstItem = mTodoAdapter.data.firstOrNull { it.type == 0 }
            val newData = ArrayList<BaseTodoBean>()
            if (oldFirstItem != null) {
                newData.add(oldFirstItem)
            }
            newData.addAll(list)
            mTodoAdapter.data = newData
            mTodoAdapter.notifyDataSetChanged()
        } else {
            // An empty page hides the list and shows the empty state, leaving the adapter data
            // untouched.
            loadListEmpty()
        }
    }

    override fun onLoadMore(list: ArrayList<out BaseTodoBean>) {
        // Appends the page as it is, with no check for duplicates.
        mTodoAdapter.data.addAll(list)
        mTodoAdapter.notifyDataSetChanged()
    }

    override fun loadListError() {
        // Hides the whole list on error, including the statistics header.
        rvToDoList.setVisible(false)
        emptyViewTodo.setError()
    }

    private fun loadListEmpty() {
        rvToDoList.setVisible(false)
        emptyViewTodo.setEmpty()
    }

    /**
     * 接收到搜索结果的回调
     */
    override fun onSearchResult(list: ArrayList<TodoSearchBean>) {
        if (mSearchPw == null) {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_todo_search_pw, null, false)
            mSearchPw = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

            mSearchPw?.isTouchable = true
            // The constructor set focusable to true; turning it off keeps focus in etSearch so
            // typing can continue while suggestions show.
            mSearchPw?.isFocusable = false
            mSearchPw?.isOutsideTouchable = true
            mSearchPw?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mSearchPw?.setOnDismissListener {
                fbPerspective.changeStatus(isFilterOpen = false)
            }
        }

        // Shown for every result, even an empty list; a new layout manager and adapter over the
        // given list are bound each time.
        mSearchPw?.let { popup ->
            popup.showAsDropDown(etSearch, 0, getDpInt(-10), Gravity.CENTER_HORIZONTAL)
            //初始化列表
            val view = popup.contentView.findViewById<RecyclerView>(R.id.rvSearch)
            val layoutManger = LinearLayoutManager(context)
            view.layoutManager = layoutManger
            val adapter = BaseSimpleAdapter<TodoSearchBean, ItemTodoSearchBinding>(
                list,
                R.layout.item_todo_search
            ) { _, data, binding ->
                binding.tvName.text = data.store_name
                binding.clRoot.click {
                    etSearch.hideKeyboard()
                    // Clears the list passed in so the popup empties, then runs the same order of
                    // steps as the adapter's store callback: store, text by code, work-order view,
                    // reload.
                    list.clear()
                    view.adapter?.notifyDataSetChanged()
                    popup.dismiss()
                    // 重置待办列表并选中该店铺
                    presenter.setSelectedStoreId(data.store_id)

                    // 程序化地更新文本
                    setSearchTextProgrammatic(data.store_name)

                    switchToWorkOrder()
                    refresh()
                }
            }
            view.adapter = adapter
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 团队选择框
     */
    private fun showTeamPw() {
        if (mTeamPw == null) {
            mTeamPw = TeamPopupWindow(context!!, true) { departmentObj, departmentTitle ->
                fbTeam.changeStatus(
                    isChecked = departmentObj != null && departmentTitle != "团队",
                    checkedStr = departmentTitle
                )
                presenter.mDepartmentJSONObject = departmentObj
                refresh()
                mTeamPw?.dismiss()
            }
            mTeamPw?.setOnDismissListener {
                fbTeam.changeStatus(isFilterOpen = false)
            }
        }

        // The button toggles the popup: a second tap closes it.
        if (mTeamPw!!.isShowing()) {
            mTeamPw!!.dismiss()
        } else {
            fbTeam.changeStatus(isFilterOpen = true)
            // Anchored under fbPerspective, like the type and sort popups.
            mTeamPw!!.showAsDropDown(fbPerspective)
        }
    }

    /**
     * 初始化快捷筛选栏
     */
    private fun initQuickFilterRv() {
        // Horizontal, single-row strip of quick filters bound to the presenter's own list.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvQuickFilter.layoutManager = layoutManager
        val adapter = BaseSimpleAdapter<TodoFilterBean, ItemTodoQuickFilterBinding>(
            presenter.mQuickFilterData,
            R.layout.item_todo_quick_filter
        ) { index, data, binding ->

            binding.tvText.text = data.label
            binding.tvText.isSelected = data.default_select
            binding.tvText.click {
                // Multi-select toggle on the presenter's list by index; after redrawing, the label
                // is passed to syncQuickFilter and the list reloads.
                presenter.mQuickFilterData[index].default_select = !presenter.mQuickFilterData[index].default_select
                rvQuickFilter.adapter?.notifyDataSetChanged()
                presenter.syncQuickFilter(true, data.label)

                //刷新
                refresh()
            }
        }
        rvQuickFilter.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    /**
     * 切换到 "工单" 模式
     */
    internal fun switchToWorkOrder() {
        //视角切换为指定模式
        presenter.mPerspectiveFilterData.forEach { it.default_select = it.value == "detail" }
        // Sorting is enabled only in the "detail" perspective, the same rule the perspective popup
        // applies.
        fbSort.isEnabled = true
        onFilterDataReady()
    }

    /**
     * 选择特定店铺
     */
    fun selectStore(storeId: String, storeName: String) {
        // Unlike the adapter's store callback, this neither switches the perspective nor
        // refreshes; it requests the department info again instead.
        presenter.setSelectedStoreId(storeId)
        setSearchTextProgrammatic(storeName)
        // 重新获取部门信息
        getDepartmentInfo()
    }

    /**
     * 切换视角弹窗
     */
    private fun showPerspectivePw() {
        if (mPerspectivePw == null) {
            mPerspectivePw = DropDownPop(context!!, R.layout.layout_todo_perspective_pw)
            mPerspectivePw?.setOnDismissListener {
                fbPerspective.changeStatus(isFilterOpen = false)
            }
        }

        if (mPerspectivePw!!.isShowing()) {
            mPerspectivePw!!.dismiss()
        } else {
            fbPerspective.changeStatus(isFilterOpen = true)
            mPerspectivePw!!.showAsDropDown(fbPerspective)

            //初始化列表
            val view = mPerspectivePw!!.popContentView.findViewById<RecyclerView>(R.id.rvPerspective)
            val layoutManger = LinearLayoutManager(context)
            view.layoutManager = layoutManger

            // A new adapter is bound on each open, so the rows reflect the current selection.
            val adapter = BaseSimpleAdapter<TodoFilterBean, ItemTodoPerspectiveFilterBinding>(
                presenter.mPerspectiveFilterData,
                R.layout.item_todo_perspective_filter
            ) { index, data, binding ->

                binding.tvTitle.text = data.label
                binding.tvTitle.isSelected = data.default_select
                binding.clRoot.click {
                    // Single select: clear all, then mark the tapped one, e.g. tapping index 1 of
                    // 3 gives [false, true, false].
                    presenter.mPerspectiveFilterData.forEach { it.default_select = false }
                    presenter.mPerspectiveFilterData[index].default_select = true
                    view.adapter?.notifyDataSetChanged()
                    fbPerspective.changeStatus(isChecked = true, checkedStr = presenter.mPerspectiveFilterData[index].label)
                    // Sort stays enabled only while the chosen perspective's value is "detail".
                    fbSort.isEnabled = presenter.mPerspectiveFilterData[index].value == "detail"
                    mPerspectivePw?.dismiss()
                    refresh()
                }
            }
            view.adapter = adapter
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 筛选工单类型弹窗
     */
    private fun showWorkOrderPw() {
        if (mWorkOrderPw == null) {
            mWorkOrderPw = DropDownPop(context!!, R.layout.layout_todo_work_order_pw)
            mWorkOrderPw?.setOnDismissListener {
                fbType.changeStatus(isChecked = presenter.mTypeFilterData.firstOrNull { it.default_select } != null, isFilterOpen = false)
            }
        }

        if (mWorkOrderPw!!.isShowing()) {
            mWorkOrderPw!!.dismiss()
        } else {
            fbType.changeStatus(isFilterOpen = true)
            mWorkOrderPw!!.showAsDropDown(fbPerspective)

            // Edits apply to a deep copy, so closing without confirming leaves the presenter's
            // selection unchanged.
            val cacheList = presenter.mTypeFilterData.deepCopy()

            //标签布局
            val flowTagLayout = mWorkOrderPw!!.popContentView.findViewById<FlexTagLayout>(R.id.flowTagLayout)
            flowTagLayout.setTags(cacheList)
            flowTagLayout.setOnTagClickListener {
                // Multi-select: each tap toggles only the tapped tag.
                cacheList[it].default_select = !cacheList[it].default_select
                flowTagLayout.notifyDataSetChanged()
            }

            //重置
            mWorkOrderPw!!.popContentView.findViewById<View>(R.id.tvReset).click {
                // Reset clears only the copy; it takes effect after confirm.
                cacheList.forEach { it.default_select = false }
                flowTagLayout.notifyDataSetChanged()
            }

            mWorkOrderPw!!.popContentView.findViewById<TextView>(R.id.tvConfirm).click {
                //存储数据
                presenter.mTypeFilterData = cacheList.deepCopy()

                mWorkOrderPw!!.dismiss()

                refresh()
            }

        }
    }

    /**
     * 排序弹窗
     */
    private fun showSortPw() {
        if (mSortPw == null) {
            mSortPw = DropDownPop(context!!, R.layout.layout_todo_work_order_pw)
            mSortPw?.setOnDismissListener {
                fbSort.changeStatus(isChecked = presenter.mSortFilterData.firstOrNull { it.default_select } != null, isFilterOpen = false)
            }
        }

        if (mSortPw!!.isShowing()) {
            mSortPw!!.dismiss()
        } else {
            fbSort.changeStatus(isFilterOpen = true)
            // The title view is hidden after showing, since this popup reuses the work-order
            // layout.
            mSortPw!!.showAsDropDown(fbPerspective)

            //隐藏弹窗标题
            mSortPw!!.popContentView.findViewById<View>(com.garrarix.baselib.R.id.tvTitle).setVisible(false)

            // Works on a deep copy, as the type popup does; only confirm writes it back.
            val cacheList = presenter.mSortFilterData.deepCopy()

            //标签布局
            val flowTagLayout = mSortPw!!.popContentView.findViewById<FlexTagLayout>(R.id.flowTagLayout)
            flowTagLayout.setTags(cacheList)
            // Single select that can be turned off, e.g. [false, true, false] tapping 1 gives all
            // false, tapping 2 gives [false, false, true].
            flowTagLayout.setOnTagClickListener { position ->
                cacheList.forEachIndexed { index, typeItemTodoBean ->
                    typeItemTodoBean.default_select = position == index && !typeItemTodoBean.default_select
                }
                flowTagLayout.notifyDataSetChanged()
            }

            //重置
            mSortPw!!.popContentView.findViewById<View>(R.id.tvReset).click {
                // Reset clears only the copy until confirm.
                cacheList.forEach { it.default_select = false }
                flowTagLayout.notifyDataSetChanged()
            }

            mSortPw!!.popContentView.findViewById<TextView>(R.id.tvConfirm).click {
                //存储数据
                presenter.mSortFilterData = cacheList.deepCopy()

                mSortPw!!.dismiss()

                refresh()
            }

        }
    }

    /**
     * 更多
     */
    private fun showMorePw() {
        // A new popup is created on each tap, unlike the other filters, which are cached.
        val popWindow = MoreFilterPopupWindow(context!!)
        popWindow.showAsDropDown(fbMore)
        popWindow.setData(presenter.mMoreFilterList, fbMore) { data, _ ->
            presenter.mMoreFilterList = data
            // After storing the returned list, syncs quick filters with false, restyles the more
            // button, then reloads.
            presenter.syncQuickFilter(false)
            updateFbMore()
            refresh()
        }
    }

    override fun toastError(errorMsg: String) {
        toast(errorMsg)
    }

    override fun updateTotalListCount(countStr: String) {
        tvListCount.text = countStr
    }

    /**
     * Called by the base fragment to create the presenter typed to this view interface.
     */
    override fun createPresenter() = ToDoPresenter<ToDoViewMvp>()
}
