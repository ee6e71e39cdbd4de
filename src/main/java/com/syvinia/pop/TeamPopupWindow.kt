/*
 * Shows a drop-down for picking a team from a department tree fetched over the network, one level
 * at a time, with an optional search for users by name; the result goes to confirmCallback as a
 * JSON filter plus a title. Every show call runs initView and then initData, which rebuilds the
 * working tree mList as a deep copy of the confirmed snapshot mOriginalList, or fetches the user's
 * own department when no snapshot exists. Clicking an area tile sets mDepartment and either loads
 * its children or refreshes the path. The path mProcessList is rebuilt from isSelected flags, and
 * the grid shows mAreaList, the level in view. confirm copies mList back into mOriginalList, so
 * unconfirmed clicks are discarded on the next show.
 */
package com.syvinia.pop

import android.content.Context
import android.support.constraint.Group
import android.support.v4.widget.TextViewCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.dortaren.camera_lib.kt.extend.click
import com.dortaren.camera_lib.kt.extend.setVisible
import com.renvodex.R
import com.renvodex.databinding.ItemDepartmentProcessBinding
import com.renvodex.databinding.ItemTeamBinding
import com.renvodex.databinding.ItemTeamSearchBinding
import com.renvodex.locationselect.hideKeyboard
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrarix.baselib.deepCopy
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.PlainParamsRequest
import com.garrarix.baselib.entity.SearchUserDepartment
import com.garrarix.baselib.mvp.BaseActivity
import com.garrarix.baselib.network.JDHttpRequest
import com.garrarix.baselib.recyclerview.BaseSimpleAdapter
import com.garrarix.baselib.toast
import com.syvinia.pop.base.DropDownPop

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 团队 - pop
 */
class TeamPopupWindow(
    context: Context,
    private val isSearch: Boolean = false,
    val confirmCallback: (JSONObject?, String) -> Unit
) : DropDownPop(context, R.layout.pop_team) {

    /**
     * These are looked up again from popContentView on every initView call, so their click
     * handlers are reattached on each show.
     */
    private lateinit var mTvConfirm: TextView
    private lateinit var mTvReset: TextView

    /**
     * Assigned only in initSearch, which runs only when isSearch is true.
     */
    private lateinit var mEtSearch: EditText
    private lateinit var mTvSearch: TextView
    private lateinit var mIvClearInput: ImageView

    // 原始数据
    var mOriginalList: ArrayList<DepartmentBean>? = null

    // 深拷贝数据
    var mList: ArrayList<DepartmentBean>? = null

    /**
     * 当前展示的区域列表
     */
    var mAreaList: ArrayList<DepartmentBean>? = null

    /**
     * 当前选择的区域
     */
    var mDepartment: DepartmentBean = DepartmentBean(value = "/", label = "全部")

    /**
     * 流程列表
     */
    var mProcessList = ArrayList<DepartmentBean>()


    /**
     * Views and data are initialised after the superclass shows the window, on every show rather
     * than once.
     */
    override fun showAsDropDown(anchor: View?) {
        super.showAsDropDown(anchor)
        initView()
        initData()
    }


    /**
     * Same show-then-initialise order as the single-argument overload.
     */
    override fun showAsDropDown(anchor: View?, xOff: Int, yOff: Int) {
        super.showAsDropDown(anchor, xOff, yOff)
        initView()
        initData()
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        initView()
        initData()
    }

    /**
     * Binds confirm and reset, and shows the clUserSearch bar only for the search variant, which
     * is the only case that wires up the search views.
     */
    private fun initView() {
        mTvConfirm = popContentView.findViewById(R.id.tvConfirm)
        mTvReset = popContentView.findViewById(R.id.tvReset)
        mTvConfirm.click { confirm() }
        mTvReset.click { reset() }

        if (isSearch) {
            popContentView.findViewById<View>(R.id.clUserSearch).setVisible(true)
            initSearch()
        } else {
            popContentView.findViewById<View>(R.id.clUserSearch).setVisible(false)

        }
    }

    private fun initSearch() {
        mEtSearch = popContentView.findViewById(R.id.etTeamSearch)
        mTvSearch = popContentView.findViewById(R.id.tvTeamSearch)
        mIvClearInput = popContentView.findViewById(R.id.ivClearInput)

        // Only afterTextChanged reacts. A non-blank trimmed keyword sends a request and relabels
        // the button, while blank text restores the filter views. Each keystroke sends its own
        // request, and replies that no longer match the input are dropped in search's onSuccess.
        mEtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val keyWord = s.toString().trim()
                if (keyWord.isNotEmpty()) {
                    search(keyWord)
                    mTvSearch.text = "取消"
                    mIvClearInput.setVisible(true)
                } else {
                    mTvSearch.text = "搜索"
                    mIvClearInput.setVisible(false)
                    hideSearchResultView()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // 取消
        mTvSearch.click { clearSearch() }
        // 清除
        mIvClearInput.click { clearSearch() }

        // 收起键盘
        popContentView.findViewById<RecyclerView>(R.id.rvSearchResult).setOnTouchListener { v, event ->
            mEtSearch.hideKeyboard()
            // Returning false leaves the touch to the RecyclerView, so scrolling and row clicks
            // still work after the keyboard is hidden.
            false
        }
    }

    /**
     * 隐藏搜素结果
     */
    private fun hideSearchResultView() {
        // The path list reappears only with two or more levels, the same rule that
        // updateDepartmentProcessRv applies.
        popContentView.findViewById<View>(R.id.groupSearch).setVisible(false)
        popContentView.findViewById<View>(R.id.groupFilter).setVisible(true)
        popContentView.findViewById<View>(R.id.rvProcess).setVisible(mProcessList.size > 1)

    }

    /**
     * 显示搜索结果
     */
    private fun showSearchResultView() {
        popContentView.findViewById<View>(R.id.groupSearch).setVisible(true)
        popContentView.findViewById<View>(R.id.groupFilter).setVisible(false)
        popContentView.findViewById<View>(R.id.rvProcess).setVisible(false)

    }

    private fun search(keyWord: String) {
        // An empty keyword sends no request.
        if (keyWord.isEmpty()) return
        val request = PlainParamsRequest()
        request.requestParams["name"] = keyWord
        request.methods = "get"
        // Sends a get to search_user with the keyword as the name parameter.
        JDHttpRequest.request(
            context, "", request,
            "/bapi/jd_hero/department/search_user", SearchUserDepartment::class.java,
            1, false,
            object : JDHttpRequest.INetworkListener {
                override fun onError(errorCode: Int, errorMsg: ErrorResponseEntity?) {
                    errorMsg?.errorMsg?.let { toast(it) }
                }

                override fun onSuccess(baseRspEntity: BaseResponseEntity<*>?) {
                    val listType = object : TypeToken<ArrayList<SearchUserDepartment>>() {}.type
                    // The raw data is parsed with Gson into a list. An empty or null result hides
                    // earlier results whatever the current input is.
                    val list = Gson().fromJson<ArrayList<SearchUserDepartment>>(baseRspEntity?.data, listType)
                    if (list.isNullOrEmpty()) {
                        hideSearchResultView()
                    } else {
                        // 由于请求是异步的，请求回来时需要检查输入的 关键字 和 当前文本框的关键词 一致，否则不展示
                        if (keyWord == mEtSearch.text.toString().trim()) {
                            // Uses the keyword captured when the request was sent, not the current
                            // input.
                            showSearchResult(keyWord, list)
                        }
                    }
                }
            })
    }

    /**
     * Builds a fresh vertical list on each call. Tapping a row passes the user's department fields
     * and title straight to confirmCallback; this handler neither calls dismiss nor changes mList
     * or the snapshot.
     */
    private fun showSearchResult(keyWord: String, list: ArrayList<SearchUserDepartment>) {
        showSearchResultView()
        popContentView.apply {
            val rv = findViewById<RecyclerView>(R.id.rvSearchResult)
            rv.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            val adapter = BaseSimpleAdapter(ArrayList(list), R.layout.item_team_search) { _, data, binding: ItemTeamSearchBinding ->
                binding.tvName.text = data.title
                binding.tvTeam.text = data.job_name
                highlightText(keyWord, binding.tvName)
                binding.clRoot.click {
                    confirmCallback(
                        JSONObject().apply {
                            put("department_label", data.department_label)
                            put("department_val", data.department_val)
                            put("is_last_department", data.is_last_department)
                            put("title", data.title)
                            put("department_path", data.department_path)
                        }, data.title
                    )
                }
            }
            rv.adapter = adapter
        }
    }

    /**
     * 高亮 keyword
     */
    private fun highlightText(keyword: String, textView: TextView) {
        // The first step wraps each literal occurrence of keyword in a #16CD86 font tag. For
        // example, text Ann with keyword An becomes <font color="#16CD86">An</font>n, and
        // Html.fromHtml then renders An in that colour.
        val content = textView.text.toString()
            .replace(keyword, "<font color=\"#16CD86\">$keyword</font>")
        // Second pass over the tagged string: it wraps keyword matches in #353535, but only those
        // not preceded by a word character or '>' and not followed by a word character or '<'.
        // Occurrences that the first step tagged are preceded by '>', so they are skipped.
        val result = "(?<!\\w|>)(${Regex.escape(keyword)})(?!\\w|<)".toRegex()
            .replace(content, "<font color=\"#353535\">$1</font>")
        textView.text = Html.fromHtml(result)
    }

    /**
     * 重置
     */
    fun reset() {
        // Does nothing until a tree is loaded. Clears top-level selections and drops loaded
        // children, then selects the first top-level node, so the rebuilt path is just that node.
        // mOriginalList is not touched, so showing again without confirm restores the confirmed
        // state.
        if (mList.isNullOrEmpty()) return
        mList?.forEach {
            it.isSelected = false
            it.list = null
        }
        mList?.firstOrNull()?.let { it.isSelected = true }
        mAreaList = mList
        mDepartment = DepartmentBean(value = "/", label = "全部")
        updateArea(mAreaList!!)
        updateDepartmentProcessRv()
    }

    fun clearSearch() {
        // Setting empty text fires afterTextChanged, which resets the label and hides results.
        mEtSearch.setText("")
    }

    /**
     * 确认
     */
    fun confirm() {
        // With no tree loaded, nothing happens and the popup stays open. Otherwise, when
        // mDepartment is the all filter, the callback gets null and 团队. In every other case it
        // gets the JSON built from the last path node and that JSON's title.
        if (mList.isNullOrEmpty()) return
        mOriginalList = mList?.deepCopy()
        confirmCallback.invoke(
            if (mDepartment.isSelectedAllFilter()) null else getJsonObject(),
            if (mDepartment.isSelectedAllFilter()) "团队" else (getJsonObject()?.get("title") ?: "团队") as String
        )
        dismiss()
    }

    /**
     * 初始化数据(点击筛选)
     */
    private fun initData() {
        // Working on a deep copy keeps clicks made before confirm out of mOriginalList. With no
        // snapshot, the tree is fetched instead.
        mList = mOriginalList?.deepCopy()
        if (mList.isNullOrEmpty()) {
            getUserDepartment()
            return
        }
        // The path is rebuilt from saved isSelected flags first; its last entry is then the only
        // one with isCurrentLevel set, so the lookup below finds the deepest selected node.
        updateDepartmentProcessRv()
        // 定位当前层级对应的区域列表
        mProcessList.firstOrNull { it.isCurrentLevel }?.let { bean ->
            mAreaList = iteratorClickArea(mList!!, bean)
            // The grid shows the sibling list that holds the current node, and mDepartment becomes
            // that list's selected entry. If the path is empty, the grid and mDepartment are left
            // as they were.
            mAreaList?.let { list ->
                updateArea(list)
                mDepartment = list.firstOrNull { it.isSelected } ?: DepartmentBean(value = "/", label = "全部")
            }
        }
    }

    /**
     * 根据选中的部门生成筛选参数
     * @return JSONObject?
     */
    private fun getJsonObject(): JSONObject? {
        // Builds the filter from the last path node, not from mDepartment. department_path is
        // filled only for a last-level node not labelled 全部: with path [A, B, C] it is B's value,
        // the parent; with a one-entry path it is the first value in mAreaList.
        return getChosenDepartment()?.let {
            JSONObject().apply {
                put("department_label", it.labelStr)
                put("department_val", it.value)
                put("is_last_department", it.is_last_department)
                put("title", it.labelStr)
                if (it.is_last_department &&
                    it.label != "全部" &&
                    mProcessList.size >= 2
                ) {
                    put("department_path", mProcessList[mProcessList.size - 2].value)
                } else if (it.is_last_department &&
                    it.label != "全部" &&
                    mProcessList.size == 1
                ) {
                    mAreaList?.let {
                        if (it.isNotEmpty()) {
                            put("department_path", it[0].value)
                        }
                    }
                }
            }
        }
    }

    private fun getChosenDepartment(): DepartmentBean? {
        // Returns copy() of the deepest path node, or null when nothing is selected.
        return mProcessList.lastOrNull()?.copy()
    }

    /**
     * 获取选择的 department 的区域
     */
    fun getAreaData() {
        // Loads children of mDepartment behind a progress dialog.
        subscribeLoadingDialog(getAreaDataObservable())
    }

    /**
     * 对一个 Observable 添加带 loading 的订阅
     */
    private fun subscribeLoadingDialog(observable: Observable<Boolean>) {
        // The dialog is shown on subscribe and hidden on complete or error, and only when context
        // is a BaseActivity. onNext values are ignored, and errors only hide the dialog.
        observable.subscribe(object : Observer<Boolean> {
            override fun onNext(success: Boolean) {
            }

            override fun onComplete() {
                // 隐藏 loading
                (context as? BaseActivity<*>)?.dismissProgressDialog()
            }

            override fun onSubscribe(d: Disposable) {
                // 展示 loading
                (context as? BaseActivity<*>)?.showProgressDialog()
            }

            override fun onError(e: Throwable) {
                // 隐藏 loading
                (context as? BaseActivity<*>)?.dismissProgressDialog()
            }
        })
    }

    /**
     * 获取当前选择部门的子区域
     */
    private fun getAreaDataObservable(): Observable<Boolean> {
        // Observable.create sends the request only on subscribe, so mDepartment is read at
        // subscription time. getUserDepartment relies on this, because it sets mDepartment before
        // flatMap subscribes here. Success emits no item; it only completes.
        return Observable.create<Boolean> { emitter ->
            val request = PlainParamsRequest()
            request.requestParams["department"] = mDepartment.value
            request.methods = "get"
            JDHttpRequest.request(
                context, "", request,
                "/bapi/jd_hero/department/team_department", DepartmentRsp::class.java,
                0, false,
                object : JDHttpRequest.INetworkListener {
                    override fun onError(errorCode: Int, errorMsg: ErrorResponseEntity?) {
                        emitter.onError(Throwable(errorMsg?.errorMsg))
                    }

                    override fun onSuccess(baseRspEntity: BaseResponseEntity<*>?) {
                        // 获取子区域
                        val departmentRsp = baseRspEntity?.bodyEntity as DepartmentRsp
                        updateList(departmentRsp)
                        emitter.onComplete()
                    }
                })
        }
    }

    /**
     * Each returned child gets the response's last-level flag and is selected when its value
     * equals mDepartment's. If any child is the all filter, or no tree exists yet, the response
     * replaces mList and also overwrites mOriginalList without a confirm. Otherwise it is grafted
     * under the existing node whose value equals the first returned entry.
     */
    fun updateList(departmentRsp: DepartmentRsp) {
        // 同步末级标识和选中状态
        departmentRsp.list.forEach { bean ->
            bean.is_last_department = departmentRsp.is_last_department
            bean.isSelected = bean.value == mDepartment.value
        }
        // 全部的情况，直接添加进 mList，重置
        departmentRsp.list.firstOrNull { it.isSelectedAllFilter() || mList == null }?.let {
            this.mList = departmentRsp.list
            this.mOriginalList = mList?.deepCopy()
        } ?: mList?.let { iteratorList(it, departmentRsp.list) }
        // The grid moves to the newly returned level, and the path is rebuilt to include any new
        // selection.
        mAreaList = departmentRsp.list
        updateArea(mAreaList!!)
        updateDepartmentProcessRv()
    }

    /**
     * 根据当前用户定位指定的区域
     */
    private fun getUserDepartment() {
        // Fetches the current user's departments. With more than one, they become the tree. With
        // exactly one, mDepartment is built from its value and label, and true tells flatMap to
        // chain a children request for it. With none, the stream only completes.
        Observable.create<Boolean> { emitter ->
            val request = PlainParamsRequest()
            request.methods = "get"
            JDHttpRequest.request(
                context, "", request,
                "/bapi/jd_hero/department/user_department", DepartmentRsp::class.java,
                0, false,
                object : JDHttpRequest.INetworkListener {
                    override fun onError(errorCode: Int, errorMsg: ErrorResponseEntity?) {
                        emitter.onError(Throwable(errorMsg?.errorMsg))
                    }

                    override fun onSuccess(baseRspEntity: BaseResponseEntity<*>?) {
                        val departmentRsp = baseRspEntity?.bodyEntity as DepartmentRsp
                        if (departmentRsp.list.size > 1) {
                            updateList(departmentRsp)
                            emitter.onNext(false)
                        } else if (departmentRsp.list.size == 1) {
                            // 如果只有一个区域，直接获取这个区域的数据
                            mDepartment = DepartmentBean(
                                departmentRsp.list[0].value,
                                departmentRsp.list[0].label
                            )
                            emitter.onNext(true)
                        }
                        emitter.onComplete()
                    }
                })
        }.flatMap {
            // 只有一个区域的情况下，追加获取这个区域的数据
            if (it) {
                // Because flatMap finishes only after the inner request completes, a single dialog
                // covers both requests.
                getAreaDataObservable()
            } else {
                Observable.empty()
            }
        }
            .apply { subscribeLoadingDialog(this) }
    }

    /**
     * 递归查找 mList 看是否在存在
     * @param list ArrayList<DepartmentBean>?
     */
    private fun iteratorList(list: ArrayList<DepartmentBean>, resList: ArrayList<DepartmentBean>) {
        // forEach is inline, so a match found at this level ends this call. A match inside a
        // recursive call ends only that call, and the outer loop goes on over the remaining
        // siblings.
        if (resList.isEmpty()) return
        list.forEach { bean ->
            if (bean.value == resList[0].value) {
                bean.list = resList
                return
            } else if (!bean.list.isNullOrEmpty()) {
                iteratorList(bean.list!!, resList)
            }
        }
    }

    /**
     * 更新区域
     * @param list ArrayList<DepartmentBean>
     */
    fun updateArea(list: ArrayList<DepartmentBean>) {
        // The adapter is bound to the given list itself, so flag changes in the click handler
        // write straight into the tree. Deselecting siblings leaves their deeper flags set, but
        // iteratorProcess only descends through selected nodes, so those flags are ignored.
        popContentView.apply {
            val view = findViewById<RecyclerView>(R.id.rvArea)
            view.layoutManager = GridLayoutManager(this@TeamPopupWindow.context, 4)
            val adapter =
                BaseSimpleAdapter(list, R.layout.item_team) { _, data, binding: ItemTeamBinding ->
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                        binding.tvTeam, 10, 13, 1, TypedValue.COMPLEX_UNIT_SP
                    )
                    binding.textStr = data.label
                    binding.tvTeam.isSelected = data.isSelected
                    binding.tvTeam.click {
                        // Re-tapping the selected tile does nothing.
                        if (data.isSelected) {
                            return@click
                        }
                        mDepartment = data
                        list.forEach { bean -> bean.isSelected = false }
                        data.isSelected = true
                        view.adapter?.notifyDataSetChanged()
                        // For a non-last node the path refreshes only when updateList handles the
                        // children response. For a last-level node it refreshes at once.
                        if (!data.is_last_department) {
                            getAreaData()
                        } else {
                            updateDepartmentProcessRv()
                        }
                    }
                }
            view.adapter = adapter
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 更新流程
     */
    fun updateDepartmentProcessRv() {
        // Rebuilds the path from the root by following selected nodes. The entries are the tree's
        // own beans, so the isCurrentLevel flags are stored in the tree.
        mProcessList = ArrayList<DepartmentBean>()
        iteratorProcess(mList!!)
        mProcessList.forEach { it.isCurrentLevel = false }
        mProcessList.lastOrNull()?.let { it.isCurrentLevel = true }
        popContentView.apply {
            val view = findViewById<RecyclerView>(R.id.rvProcess)
            view.layoutManager = LinearLayoutManager(this@TeamPopupWindow.context, LinearLayoutManager.VERTICAL, false)
            val adapter = BaseSimpleAdapter(
                mProcessList,
                R.layout.item_department_process
            ) { index, data, binding: ItemDepartmentProcessBinding ->
                binding.tvDepartment.text = data.label
                binding.tvDepartment.isSelected = data.isCurrentLevel
                // 不是第一个，显示竖线
                binding.vLine1.setVisible(index != 0)
                // 不是最后一个显示竖线
                binding.vLine2.setVisible(index != mProcessList.size - 1)
                // 最后一个显示圆环，其余显示实心圆
                binding.vMiddleDot.background =
                    this@TeamPopupWindow.context.resources.getDrawable(
                        if (index == mProcessList.size - 1) R.drawable.bg_store_team_full_ring else R.drawable.bg_store_team_full_circle
                    )
                // Tapping a path entry marks it current and shows its sibling list, without
                // changing any selection, so the path itself stays the same. For example, with
                // path [A, B, C], tapping A shows A's level while B and C stay listed.
                binding.clProcess.click {
                    mProcessList.forEach { bean -> bean.isCurrentLevel = false }
                    data.isCurrentLevel = true
                    view.adapter?.notifyDataSetChanged()
                    mAreaList = iteratorClickArea(mList!!, data)
                    mAreaList?.let { updateArea(it) }
                }
            }
            view.adapter = adapter
            adapter.notifyDataSetChanged()
            val filter = findViewById<Group>(R.id.groupFilter)
            // The list is hidden while search results cover the filter group, and when the path
            // has fewer than two entries.
            view.setVisible(filter.visibility == View.VISIBLE && mProcessList.size > 1)
        }
    }

    /**
     * 递归所有选中项，获取流程
     * @param list ArrayList<DepartmentBean>?
     */
    private fun iteratorProcess(list: ArrayList<DepartmentBean>) {
        // Every selected node at each level is appended in list order. Descent stops at last-level
        // nodes and at nodes without loaded children.
        list.forEach { bean ->
            if (bean.isSelected) {
                mProcessList.add(bean)
                if (!bean.is_last_department && !bean.list.isNullOrEmpty()) {
                    iteratorProcess(bean.list!!)
                }
            }
        }
    }

    /**
     * 点击流程，找出对应的节点的列表
     * @param list ArrayList<DepartmentBean>
     * @param bean DepartmentBean
     */
    fun iteratorClickArea(
        list: ArrayList<DepartmentBean>,
        bean: DepartmentBean
    ): ArrayList<DepartmentBean>? {
        // Depth-first search using DepartmentBean's equals. It returns the first list that
        // contains bean, descends only through non-last nodes with loaded children, and returns
        // null when bean is not found.
        list.forEach { item ->
            if (item == bean) {
                return list
            } else {
                if (!item.list.isNullOrEmpty() && !item.is_last_department) {
                    val found = iteratorClickArea(item.list!!, bean)
                    if (!found.isNullOrEmpty()) {
                        return found
                    }
                }
            }
        }
        return null
    }

    /**
     * Runs the same initialisation without showing the window. Each call rebuilds the views and
     * may start the user-department fetch again.
     */
    fun getContentView(): View {
        initView()
        initData()
        return popContentView
    }
}
