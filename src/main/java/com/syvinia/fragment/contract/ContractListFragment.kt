/*
 * Shows a paged list of contracts with a keyword search, a store-suggestion popup, a horizontal
 * row of quick filters and five filter buttons that open drop-down popups. Every user action
 * writes its filter state into the presenter (keyword, store id, filter lists, department object)
 * and then calls refresh(), which shows the spinner and asks the presenter for the first page. The
 * presenter answers through the view callbacks: onRefreshData, onLoadMoreData, loadListError,
 * onStopLoading, updateTotalListCount and the filter-data callbacks. The first load waits until
 * initPages has run and the page is visible, and is skipped once the presenter reports isLoaded.
 * Multi-select popups edit a deep copy of the presenter's list and write it back only on confirm.
 */
package com.syvinia.fragment.contract

import android.arch.lifecycle.Observer
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.dortaren.camera_lib.kt.extend.click
import com.dortaren.camera_lib.kt.extend.setVisible
import com.renvodex.R
import com.renvodex.databinding.ItemContractBinding
import com.renvodex.databinding.ItemMoreCustomFilterBinding
import com.renvodex.databinding.ItemTodoQuickFilterBinding
import com.renvodex.databinding.ItemTodoSearchBinding
import com.renvodex.locationselect.hideKeyboard
import com.renvodex.view.FlexTagLayout
import com.garrarix.baselib.deepCopy
import com.garrarix.baselib.dpInt
import com.garrarix.baselib.entity.ContractBean
import com.garrarix.baselib.entity.StringEvent
import com.garrarix.baselib.entity.TodoFilterBean
import com.garrarix.baselib.entity.TodoFilterType
import com.garrarix.baselib.entity.TodoSearchBean
import com.garrarix.baselib.getColorIntByString
import com.garrarix.baselib.inflate
import com.garrarix.baselib.manager.DataManager
import com.garrarix.baselib.mvp.BaseFragment
import com.garrarix.baselib.recyclerview.BaseSimpleAdapter
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.statistics.SAStatistics
import com.garrarix.baselib.toast
import com.garrarix.baselib.tools.RoundBackgroundColorSpan
import com.garrarix.baselib.view.LoadMoreRecyclerView
import com.syvinia.mvp.presenter.ContractListPresenter
import com.syvinia.mvp.view.ContractListViewMvp
import com.syvinia.pop.MoreFilterPopupWindow
import com.syvinia.pop.TeamPopupWindow
import com.syvinia.pop.base.DropDownPop
import com.syvinia.view.EmptyView
import com.syvinia.view.todo.FilterBtn
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.syvinia.util.requireView

/**
 * Implements the ContractListViewMvp callbacks that the presenter calls. It keeps only view state
 * itself; all filter and paging state is read from and written to the presenter.
 */
class ContractListFragment : BaseFragment<ContractListPresenter<ContractListViewMvp>>(),
    ContractListViewMvp {

    /**
     * Set true only at the end of initPages. setUserVisibleHint can arrive before or after the
     * views exist, so each path checks this flag or the visibility hint so that exactly the later
     * of the two starts the first load.
     */
    private var mIsInitOver = false
    private lateinit var mListAdapter: BaseSimpleAdapter<ContractBean, ItemContractBinding>
    /**
     * Popups are created lazily on the first tap of their button and reused afterwards; the
     * more-filter popup is instead built anew on every tap.
     */
    private var mTeamPw: TeamPopupWindow? = null
    private var mStatusPw: DropDownPop? = null
    private var mConditionPw: DropDownPop? = null
    private var mSortPw: DropDownPop? = null
    /**
     * Read and cleared in onResume, which then reloads the list once.
     */
    private var isNeedRefresh = false

    override fun createPresenter(): ContractListPresenter<ContractListViewMvp> {
        return ContractListPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the fragment receives StringEvent
        // messages for its whole lifetime, not only while visible.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return container?.inflate(R.layout.fragment_contract_list, container, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StringEvent) {
        // Messages with this code but another route are ignored; only the sign-manage route
        // scrolls the list back to the first row. The MAIN thread mode is needed because the
        // handler touches views.
        if (event.code == 1001) {
            // 签约管理Tab显示
            if (event.msg == "renvodex://page/sign_manage") {
                // 滚动到顶部
                val rvVisit: LoadMoreRecyclerView = requireView().findViewById(R.id.rvVisit)
                rvVisit.smoothScrollToPosition(0)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the reload so that later resumes do not reload again.
        if (isNeedRefresh) {
            isNeedRefresh = false
            refresh()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The screen-view statistic is sent on every change to visible, even before initPages
            // has run or when data is already loaded.
            SAStatistics.onAppViewScreen("AppViewScreen", "签约_列表")
        }
        if (isVisibleToUser && mIsInitOver) {
            // Avoids refetching each time the user switches back to this page; getInfo runs only
            // until the presenter marks data as loaded.
            if (getPresenter().isLoaded) {
                // 数据已获取
            } else {
                getPresenter().getInfo()
            }
        }
    }

    override fun initPages() {
        initSearchEt()
        initRv()
        initFilterButton()
        // Observation is tied to this fragment's lifecycle. Only a true value hides the team
        // filter; a later false value does not show it again.
        DataManager.getInstance().isBdOrKaObservable.observe(this, Observer {
            if (it == true) {
                // BD视图,隐藏团队筛选
                switch2BDView()
            }
        })
        requireView().findViewById<ImageView>(R.id.tvNewVisit).click {// 新增
            // If the presenter has no apply URL yet, the tap does nothing.
            getPresenter().mCooperateApplyUrl?.let { url ->
                JMRouter.create(url).open(context)
            }
        }

        requireView().findViewById<EmptyView>(R.id.emptyView).setRetryListener {
            refresh()
        }

        mIsInitOver = true
        if (userVisibleHint) {
            if (getPresenter().isLoaded) {
                // 数据已获取
            } else {
                getPresenter().getInfo()
            }
        }
    }

    /**
     * Set just before a setText from code so that afterTextChanged skips the suggestion search for
     * that change; the watcher sets it back to false after one pass.
     */
    var isProgrammaticChange = false

    /**
     * 设置输入框文字
     * @param storeName 设置的显示名称
     */
    private fun setSearchTextProgrammatic(storeName: String) {
        isProgrammaticChange = true
        // setText runs the TextWatcher synchronously, so the flag is still true when
        // afterTextChanged checks it. The selection then puts the cursor at the end of the new
        // text.
        requireView().findViewById<EditText>(R.id.etVisitSearch).setText(storeName)
        requireView().findViewById<EditText>(R.id.etVisitSearch).setSelection(storeName.length)
    }

    /**
     * 搜索
     */
    private fun initSearchEt() {
        // On the IME search action the trimmed text is used as a free keyword with no store id.
        // The listener returns true for every action, so other editor actions are consumed as
        // well.
        requireView().findViewById<EditText>(R.id.etVisitSearch).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val edTxt = requireView().findViewById<EditText>(R.id.etVisitSearch)
                val keyword = edTxt.text.toString().trim()
                getPresenter().setKeyword(keyword, null)
                refresh()
                requireView().findViewById<EditText>(R.id.etVisitSearch).hideKeyboard()
            }
            true
        }
        requireView().findViewById<EditText>(R.id.etVisitSearch)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Runs for typed and programmatic edits alike. Any edit drops the chosen store id,
                // and the clear icon shows only while the trimmed text is non-empty. Only typed
                // edits ask the presenter for suggestions.
                override fun afterTextChanged(s: Editable?) {
                    val edTxt = requireView().findViewById<EditText>(R.id.etVisitSearch)
                    val keyword = edTxt.text.toString().trim()
                    getPresenter().clearStoreId()
                    requireView().findViewById<ImageView>(R.id.ivClearVisitInput)
                        .setVisible(keyword.isNotEmpty())
                    if (!isProgrammaticChange) {
                        getPresenter().search(keyword)
                    }
                    isProgrammaticChange = false
                }
            })

// 清除关键字
        requireView().findViewById<ImageView>(R.id.ivClearVisitInput).click {
            // Clears the text without triggering a suggestion search, resets both keyword and
            // store id in the presenter, then reloads the unfiltered list.
            it.hideKeyboard()
            setSearchTextProgrammatic("")
            // 清除 关键字 storeId
            getPresenter().setKeyword(null, null)
            refresh()
        }
    }

    var mSearchPw: PopupWindow? = null
    override fun onSearchResult(searchStr: String, list: ArrayList<TodoSearchBean>) {
        val searchKey = requireView().findViewById<EditText>(R.id.etVisitSearch).text.toString().trim()
        // Drops replies for an outdated query. For example, if the user typed "ab" and then "abc",
        // a late reply for "ab" no longer matches the trimmed field text and is ignored.
        if (searchStr != searchKey) {// 搜索关键字不正确不处理
            return
        }
        // The popup is built once. It is not focusable, so the edit text keeps focus and the
        // keyboard while the user types. Outside touches dismiss it, and the transparent
        // background lets those touches reach the popup.
        if (mSearchPw == null) {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_todo_search_pw, null, false)
            mSearchPw = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            mSearchPw?.isTouchable = true
            mSearchPw?.isFocusable = false
            mSearchPw?.isOutsideTouchable = true
            mSearchPw?.setBackgroundDrawable(ColorDrawable(0x00000000))
        }
        mSearchPw?.apply {
            // Anchored below the search field and raised by 10dp. Each result shows the popup
            // again and binds a new adapter over the given list.
            showAsDropDown(requireView().findViewById<EditText>(R.id.etVisitSearch), 0, (-10).dpInt, Gravity.CENTER_HORIZONTAL)
            val view = contentView.findViewById<RecyclerView>(R.id.rvSearch)
            view.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            val adapter = BaseSimpleAdapter<TodoSearchBean, ItemTodoSearchBinding>(list, R.layout.item_todo_search) { _, data, binding ->
                binding.tvName.text = data.store_name
                binding.clRoot.click {
                    requireView().findViewById<EditText>(R.id.etVisitSearch).hideKeyboard()
                    // Empties the result list passed in and redraws it before dismissing. The text
                    // is then set from code, and the watcher clears the store id; setKeyword comes
                    // afterwards so that the picked store id is the one kept for the reload.
                    list.clear()
                    view.adapter?.notifyDataSetChanged()
                    dismiss()
                    setSearchTextProgrammatic(data.store_name)
                    getPresenter().setKeyword(data.store_name, data.store_id)
                    refresh()
                }
            }
            view.adapter = adapter
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 列表
     */
    private fun initRv() {
        requireView().findViewById<LoadMoreRecyclerView>(R.id.rvVisit).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val data = ArrayList<ContractBean>()
        // Binds one contract per row. A null merchant name shows as empty text, and colours come
        // from the server-provided colour strings.
        mListAdapter = BaseSimpleAdapter<ContractBean, ItemContractBinding>(
            data, R.layout.item_contract
        ) { _, data, holder ->
            holder.tvTitle.text = data.merchant_name?.text ?: ""
            holder.tvTitle.setTextColor(data.merchant_name?.text_color.getColorIntByString())
            holder.tvStatus.text = data.contract_status?.text
            holder.tvStatus.setTextColor(data.contract_status?.text_color.getColorIntByString())
            // The trailing space separates the condition text from the gross tag chip appended
            // after it.
            holder.tvCondition.text = data.business_condition + " "
            // The chip gets three spans over its whole length: a rounded background, a size of
            // 10/12 of the view's text size, and a text colour. For example, if the row text is
            // 12sp, the chip draws at 10sp.
            if (!data.gross_tag?.text.isNullOrEmpty()) {
                val grossTxt = SpannableString(data.gross_tag?.text)
                grossTxt.setSpan(
                    RoundBackgroundColorSpan(
                        resources.getColor(R.color.color_f4f5f6),
                        resources.getColor(R.color.color_353637)
                    ),
                    0,
                    grossTxt.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                grossTxt.setSpan(
                    RelativeSizeSpan(10f / 12f),
                    0,
                    grossTxt.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                //复用文字和背景的颜色
                grossTxt.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.color_353637)),
                    0,
                    grossTxt.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                holder.tvCondition.append(grossTxt)
            }
            // The renewal tip and expiry tag are hidden when their text is null or empty, so rows
            // without them take no space.
            holder.tvRenewalTip.setVisible(!data.auto_renewal_tip.isNullOrEmpty())
            holder.tvRenewalTip.text = data.auto_renewal_tip
            holder.tvTermTitle.text = data.termTitleStr
            holder.tvTerm.text = data.termStr
            holder.tvTermTag.text = data.expire_tag?.text
            holder.tvTermTag.setVisible(data.expire_tag?.text.isNullOrEmpty().not())
            holder.tvSigner.text = data.signed_user
            holder.flexTagLayout.setTags(data.tags)
            // A tap on the row opens the contract detail page, and a tap on the title opens the
            // merchant detail page.
            holder.clRoot.click {
                JMRouter.create(data.contract_detail_url).open(context)
            }
            holder.tvTitle.click {
                JMRouter.create(data.merchant_detail_url).open(context)
            }
        }
        requireView().findViewById<LoadMoreRecyclerView>(R.id.rvVisit).adapter = mListAdapter
        // The swipe gesture already shows the spinner, so it calls getList directly. refresh()
        // sets the spinner itself for reloads started from code.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlVisit).setOnRefreshListener {
            getPresenter().getList()
        }
        requireView().findViewById<LoadMoreRecyclerView>(R.id.rvVisit).setOnLoadMoreListener {
            // Loads the next page only when a first page is present and the presenter reports more
            // data. The results arrive through onLoadMoreData and are appended.
            if (mListAdapter.data.size > 0 && getPresenter().mIsHadMore) {
                getPresenter().getList(true)
            }
        }
        requireView().findViewById<TextView>(R.id.tvListCount).click {
        }
    }

    /**
     * 下拉刷新
     */
    override fun refresh() {
        // The spinner is shown first and stays until the presenter calls onStopLoading.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlVisit).isRefreshing = true
        getPresenter().getList()
    }

    override fun switch2BDView() {
        // 隐藏 fbTeam
        requireView().findViewById<FilterBtn>(R.id.fbTeam).setVisible(false)
    }

    /**
     * 筛选按钮设置
     */
    private fun initFilterButton() {
        requireView().findViewById<FilterBtn>(R.id.fbTeam).click {
            showTeamPw()
        }
        requireView().findViewById<FilterBtn>(R.id.fbStatus).click {
            showStatusPw()
        }
        requireView().findViewById<FilterBtn>(R.id.fbCondition).click {
            showConditionPw()
        }
        requireView().findViewById<FilterBtn>(R.id.fbSort).click {
            showSortPw()
        }
        requireView().findViewById<FilterBtn>(R.id.fbMore).click {
            showMorePw()
        }
    }

    override fun toastMsg(msg: String) {
        msg.toast()
    }

    override fun onFilterData() {
        // A status or condition button is highlighted when at least one of its items is marked
        // default_select.
        requireView().findViewById<FilterBtn>(R.id.fbStatus).changeStatus(
            getPresenter().mStatusFilterData.find { it.default_select } != null)
        requireView().findViewById<FilterBtn>(R.id.fbCondition).changeStatus(
            getPresenter().mConditionFilterData.find { it.default_select } != null)
        updateFbSort()
        updateFbMore()
    }

    private fun updateFbSort() {
        // 检查 sort 对应值是否有选中
        var isFilterSelectedT = false
        // The sort button is highlighted when any sort group reports a selected entry.
        getPresenter().mSortFilterData.forEach {
            if (it.isFilterSelected()) {
                isFilterSelectedT = true
            }
        }
        requireView().findViewById<FilterBtn>(R.id.fbSort).changeStatus(isFilterSelectedT)
    }

    /**
     * 检查 more 对应值是否有选中
     */
    private fun updateFbMore() {
        var isFilterSelectedT = false
        // The more button is highlighted when any entry of the more-filter list reports a
        // selection.
        getPresenter().mMoreFilterList.forEach {
            if (it.isFilterSelected()) {
                isFilterSelectedT = true
            }
        }
        requireView().findViewById<FilterBtn>(R.id.fbMore).changeStatus(isFilterSelectedT)
    }

    /**
     * 快捷筛选数据
     */
    override fun onQuickFilterData() {
        requireView().findViewById<RecyclerView>(R.id.rvQuickFilter).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Quick filters edit the presenter's list in place, with no copy. A tap flips item i,
        // redraws the row, lets the presenter sync its other filters to that value with
        // syncQuickFilter(true, value), and reloads.
        val adapter = BaseSimpleAdapter<TodoFilterBean, ItemTodoQuickFilterBinding>(
            getPresenter().mQuickFilterData, R.layout.item_todo_quick_filter
        ) { i, data, holder ->
            holder.tvText.text = data.label
            holder.tvText.isSelected = data.default_select
            holder.tvText.click {
                getPresenter().mQuickFilterData[i].default_select =
                    !getPresenter().mQuickFilterData[i].default_select
                requireView().findViewById<RecyclerView>(R.id.rvQuickFilter).adapter?.notifyDataSetChanged()
                getPresenter().syncQuickFilter(true, data.value)
                refresh()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvQuickFilter).adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun refreshFilterData() {
        // Redraws the quick-filter row after the presenter has changed its items in place.
        requireView().findViewById<RecyclerView>(R.id.rvQuickFilter).adapter?.notifyDataSetChanged()
    }

    override fun updateTotalListCount(countStr: String) {
        requireView().findViewById<TextView>(R.id.tvListCount).text = countStr
    }

    override fun onRefreshData(list: ArrayList<ContractBean>?) {
        // On a non-empty first page, the list replaces the old rows and scrolls to the top. A null
        // or empty list shows the empty state instead; the check is what lets the !! below pass.
        if (!list.isNullOrEmpty()) {
            requireView().findViewById<LoadMoreRecyclerView>(R.id.rvVisit)
                .setVisible(true)
            requireView().findViewById<EmptyView>(R.id.emptyView).setNormal()
            mListAdapter.setData(list!!)
            requireView().findViewById<LoadMoreRecyclerView>(R.id.rvVisit).scrollToPosition(0)
        } else {
            loadListEmpty()
        }
    }

    override fun onLoadMoreData(list: ArrayList<ContractBean>) {
        // Appends a further page to the rows already shown; the presenter decides when paging
        // stops.
        mListAdapter.addData(list)
    }

    override fun loadListError() {
        // Both the error state and the empty state hide the list. The error view's retry listener
        // from initPages calls refresh().
        requireView().findViewById<LoadMoreRecyclerView>(R.id.rvVisit)
            .setVisible(false)
        requireView().findViewById<EmptyView>(R.id.emptyView).setError()
    }

    private fun loadListEmpty() {
        requireView().findViewById<LoadMoreRecyclerView>(R.id.rvVisit)
            .setVisible(false)
        requireView().findViewById<EmptyView>(R.id.emptyView).setEmpty()
    }

    override fun onStopLoading() {
        // Hides the swipe spinner at the end of both refresh and load-more requests.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlVisit).isRefreshing = false
    }

    private fun showTeamPw() {
        if (mTeamPw == null) {
            // Runs when a department is chosen. The team button is marked active only when a
            // department object is present and the title is not the default "团队" label. The
            // presenter stores the object, the list reloads, and the popup closes.
            mTeamPw = TeamPopupWindow(context!!, true) { departJsonObject, pageTitle ->
                // 更新按钮状态
                requireView().findViewById<FilterBtn>(R.id.fbTeam).changeStatus(
                    departJsonObject != null && pageTitle != "团队", null, pageTitle
                )
                getPresenter().mDepartmentJSONObject = departJsonObject
                refresh()
                mTeamPw?.dismiss()
            }
            mTeamPw?.setOnDismissListener { // 更新按钮状态
                requireView().findViewById<FilterBtn>(R.id.fbTeam).changeStatus(
                    null, false
                )
            }
        }
        // A second tap on the same button closes the open popup instead of opening another one.
        // The button is told it is open before the popup shows and closed on dismiss.
        if (mTeamPw!!.isShowing()) {
            mTeamPw!!.dismiss()
        } else {
            // 更新按钮状态
            requireView().findViewById<FilterBtn>(R.id.fbTeam).changeStatus(
                null, true
            )
            mTeamPw!!.showAsDropDown(requireView().findViewById(R.id.fbMore))
        }
    }

    private fun showStatusPw() {
        if (mStatusPw == null) {
            mStatusPw = DropDownPop(context!!, R.layout.layout_multiple_filter_pw)
            mStatusPw!!.setOnDismissListener { // 更新按钮状态
                // Runs on every dismiss, after confirm or not. The highlight reflects the
                // presenter's list, so a cancelled edit leaves the previous highlight.
                val find = getPresenter().mStatusFilterData.find { it.default_select }
                requireView().findViewById<FilterBtn>(R.id.fbStatus).changeStatus(find != null, false)
            }
        }
        if (mStatusPw!!.isShowing()) {
            mStatusPw!!.dismiss()
        } else {
            // 更新按钮状态
            requireView().findViewById<FilterBtn>(R.id.fbStatus).changeStatus(null, true)
            mStatusPw!!.showAsDropDown(requireView().findViewById(R.id.fbMore))


            // Tag edits go to a deep copy, so dismissing without confirm discards them and the
            // next open starts again from the presenter's values. The listeners are set again on
            // each open, which binds them to the fresh copy.
            val mStatusFilterDataT = getPresenter().mStatusFilterData.deepCopy()
            val flowTagLayout = mStatusPw!!.popContentView.findViewById<FlexTagLayout>(R.id.flowTagLayout)
            flowTagLayout.setTags(mStatusFilterDataT)
            flowTagLayout.setOnTagClickListener { index ->
                mStatusFilterDataT[index].default_select = !mStatusFilterDataT[index].default_select
                flowTagLayout.notifyDataSetChanged()
            }
            mStatusPw!!.popContentView.findViewById<View>(R.id.tvReset).click {
                // Reset clears only the copy; nothing reaches the presenter until confirm.
                mStatusFilterDataT.forEach { it.default_select = false }
                flowTagLayout.notifyDataSetChanged()
            }

            mStatusPw!!.popContentView.findViewById<TextView>(R.id.tvConfirm).click {
                // The confirmed copy is copied again so that the popup and the presenter never
                // share items. The presenter is assigned before dismiss so that the dismiss
                // listener already sees the new selection.
                getPresenter().mStatusFilterData = mStatusFilterDataT.deepCopy()
                mStatusPw!!.dismiss()
                getPresenter().syncQuickFilter(false)
                refresh()
            }
        }
    }

    private fun showConditionPw() {
        if (mConditionPw == null) {
            mConditionPw = DropDownPop(context!!, R.layout.layout_multiple_filter_pw)
            mConditionPw!!.setOnDismissListener { // 更新按钮状态
                val find = getPresenter().mConditionFilterData.find { it.default_select }
                requireView().findViewById<FilterBtn>(R.id.fbCondition).changeStatus(find != null, false)
            }
        }
        if (mConditionPw!!.isShowing()) {
            mConditionPw!!.dismiss()
        } else {
            // 更新按钮状态
            requireView().findViewById<FilterBtn>(R.id.fbCondition).changeStatus(null, true)
            mConditionPw!!.showAsDropDown(requireView().findViewById(R.id.fbMore))

            // Same copy-edit-confirm cycle as the status popup, applied to the business-condition
            // filter list.
            val mConditionFilterDataT = getPresenter().mConditionFilterData.deepCopy()
            val flowTagLayout = mConditionPw!!.popContentView.findViewById<FlexTagLayout>(R.id.flowTagLayout)
            flowTagLayout.setTags(mConditionFilterDataT)
            flowTagLayout.setOnTagClickListener { index ->
                mConditionFilterDataT[index].default_select =
                    !mConditionFilterDataT[index].default_select
                flowTagLayout.notifyDataSetChanged()
            }
            mConditionPw!!.popContentView.findViewById<View>(R.id.tvReset).click {
                mConditionFilterDataT.forEach { it.default_select = false }
                flowTagLayout.notifyDataSetChanged()
            }

            mConditionPw!!.popContentView.findViewById<TextView>(R.id.tvConfirm).click {
                // The presenter is assigned before dismiss, so the dismiss listener highlights the
                // confirmed selection. syncQuickFilter(false) then lets the presenter update the
                // quick filters before the reload.
                getPresenter().mConditionFilterData = mConditionFilterDataT.deepCopy()
                mConditionPw!!.dismiss()
                getPresenter().syncQuickFilter(false)
                refresh()
            }
        }
    }

    private fun showSortPw() {
        if (mSortPw == null) {
            mSortPw = DropDownPop(context!!, R.layout.layout_todo_more_pw)
            mSortPw?.setOnDismissListener { // 更新按钮状态
                // The sort highlight is recomputed from the presenter's list, so unconfirmed
                // choices do not light the button.
                requireView().findViewById<FilterBtn>(R.id.fbSort).changeStatus(null, false)
                updateFbSort()
            }
        }
        if (mSortPw!!.isShowing()) {
            mSortPw!!.dismiss()
        } else {
            // 更新按钮状态
            requireView().findViewById<FilterBtn>(R.id.fbSort).changeStatus(null, true)
            mSortPw!!.showAsDropDown(requireView().findViewById(R.id.fbSort))
            val view = mSortPw!!.popContentView.findViewById<RecyclerView>(R.id.rvMore)
            view.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Sort groups are edited as a deep copy and written back on confirm, the same way as
            // the multi-select popups.
            val list = getPresenter().mSortFilterData.deepCopy()
            val moreAdapter =
                BaseSimpleAdapter<TodoFilterType, ItemMoreCustomFilterBinding>(list, R.layout.item_more_custom_filter) { _, data, holder ->
                    holder.tvTitle.text = data.title
                    holder.flowTagLayout.setTags(data.list)
                    holder.flowTagLayout.setOnTagClickListener { index ->
                        if (!data.list.isNullOrEmpty()) {
                            val bean = data.list!![index]
                            if (bean.default_select) {
                                bean.default_select = false
                                holder.flowTagLayout.notifyDataSetChanged()
                            } else {
                                list.forEach { dataT ->
                                    dataT.list?.forEach {
                                        it.default_select = it.type == bean.type && it.value == bean.value
                                    }
                                }
                                view.adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
            view.adapter = moreAdapter
            moreAdapter.notifyDataSetChanged()

            mSortPw!!.popContentView.findViewById<View>(R.id.tvReset).click {
                // Each group resets itself; only the copied list is affected until confirm.
                list.forEach { it.reset() }
                moreAdapter.notifyDataSetChanged()
            }

            mSortPw!!.popContentView.findViewById<TextView>(R.id.tvConfirm).click {
                getPresenter().mSortFilterData = list.deepCopy()
                mSortPw!!.dismiss()

                getPresenter().syncQuickFilter(false)
                refresh()
            }
        }
    }

    private fun showMorePw() {
        // A new popup is built on each tap and given the presenter's list directly. Its callback
        // stores the returned list, syncs the quick filters, updates the more button's highlight
        // and reloads.
        val view = MoreFilterPopupWindow(context!!)
        view.showAsDropDown(requireView().findViewById(R.id.fbMore))
        view.setData(
            getPresenter().mMoreFilterList,
            requireView().findViewById(R.id.fbMore)
        ) { list, departmentJsonObject ->
            getPresenter().mMoreFilterList = list

            getPresenter().syncQuickFilter(false)
            updateFbMore()
            refresh()
        }
    }
}
