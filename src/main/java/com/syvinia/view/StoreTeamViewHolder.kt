/*
 * Drives a filter popup for picking a department, a path of teams under it and an entry at the end
 * of that path, or for picking a user by name search. The department grid (mDepartmentAdapter)
 * starts the flow: a choice appends a level to the top path list (mTeamTopAdapter1) and fetches
 * the child list into the bottom grid (mBottomOptionAdapter), where a choice either drills down
 * again or ends the path. All three adapters work on views found through popContent, and the path
 * list is the state that performConfirmBt reads to build the result. getTeamSelectedData and
 * reload form a snapshot and restore pair, and the search bar swaps the filter area for a list of
 * matching users.
 */
package com.syvinia.view

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.TextViewCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.dortaren.camera_lib.kt.extend.click
import com.dortaren.camera_lib.kt.extend.setVisible
import com.renvodex.R
import com.renvodex.databinding.ItemTeamSearchBinding
import com.renvodex.locationselect.hideKeyboard
import com.garrarix.baselib.dpInt
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.PlainParamsRequest
import com.garrarix.baselib.entity.StoreUserDepartmentResp
import com.garrarix.baselib.entity.UserBean
import com.garrarix.baselib.log
import com.garrarix.baselib.network.JDHttpRequest
import com.garrarix.baselib.recyclerview.BaseSimpleAdapter
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.toast
import com.syvinia.adpter.FilterTeamOptionAdapter
import com.syvinia.adpter.StoreTeamAdapter
import com.syvinia.adpter.TeamItem

/**
 * confirmCallback receives either a JSON object describing the choice plus a display title, or
 * null plus the fallback title when nothing in the path is selected.
 */
class StoreTeamViewHolder(
    private val popContent: View,
    private val showSearch: Boolean = false,
    private val confirmCallback: (JSONObject?, String) -> Unit
) {
    /**
     * Counter for the ids of TeamItems that getTeamDepartment appends; it is post-incremented, so
     * the first appended item gets 0.
     */
    private var id = 0

    /**
     * Bottom grid of the current level's children, with radio selection so list holds at most the
     * one picked entry.
     */
    private val mBottomOptionAdapter = FilterTeamOptionAdapter.createAdapter(
        dataList = emptyList(),
        selectType = FilterTeamOptionAdapter.SelectType.SELECT_TYPE_RADIO,
        onSelectedListener = { list, _ ->
            if (list.isNotEmpty()) {
                // A last-level entry ends the path, so it is handed to the top adapter's
                // updateFootItem and no request is sent.
                if (list[0].is_last_department) {
                    mTeamTopAdapter1.updateFootItem(list[0])
                } else {
                    // For an inner level the top adapter gets the new label and drops data through
                    // removeData before the child request appends a fresh level; the "全部" entry
                    // only updates the label and fetches nothing.
                    mTeamTopAdapter1.updateLastItem(list[0].label)
                    mTeamTopAdapter1.removeData()
                    if (list[0].label != "全部") getTeamDepartment(list[0])
                }
            }
        }) {
            // Styles each option button: 32dp tall, one line, text auto-sized from 13sp down to
            // 10sp in 1sp steps, with the first color when unselected and the second when
            // selected.
            this.height = 32.dpInt
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            this.maxLines = 1
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                this,
                10,
                13,
                1,
                TypedValue.COMPLEX_UNIT_SP
            )
            this.setTextColor(
                ColorStateList(
                    arrayOf(
                        intArrayOf(-android.R.attr.state_selected),
                        intArrayOf(android.R.attr.state_selected)
                    ),
                    intArrayOf(Color.parseColor("#353637"), Color.parseColor("#16CD86"))
                )
            )
            this.setBackgroundResource(R.drawable.syvinia_green_stroke_option_button_selector)
        }
    /**
     * Department grid shown first; setDepartmentData and reload fill it, and a choice here starts
     * a new path in the top list.
     */
    private val mDepartmentAdapter =
        FilterTeamOptionAdapter.createAdapter(
            dataList = emptyList(),
            selectType = FilterTeamOptionAdapter.SelectType.SELECT_TYPE_RADIO,
            onSelectedListener = { list, adapter ->
                if (list.isNotEmpty() && list[0].label != "全部") {
                    // For a last-level department no request is made: the top list is replaced
                    // with two rows built from the grid's own entries.
                    if (list[0].is_last_department) {
                        val dataList = ArrayList<StoreUserDepartmentResp.ListBean>()
                        // The first row gets clones with only index 0 selected, so changing the
                        // selection there leaves the grid's own beans untouched; the second row
                        // shares the grid's beans.
                        for (i in 0 until adapter.getDatas().size) {
                            dataList.add(adapter.getDatas()[i].clone())
                            dataList[i].select = (i == 0)
                        }
                        mTeamTopAdapter1.setData(
                            listOf(
                                TeamItem(popContent.id++, list[0].label, dataList),
                                TeamItem(popContent.id++, list[0].label, adapter.getDatas())
                            )
                        )
                    } else {
                        // For an inner department the team area replaces the department grid, one
                        // level is appended with the grid's entries, and then the children are
                        // fetched, which appends the next level.
                        popContent.findViewById<LinearLayout>(R.id.llTeam).setVisible(true)
                        popContent.findViewById<RecyclerView>(R.id.rvDepartment).setVisible(false, true)
                        mTeamTopAdapter1.addData(
                            TeamItem(
                                popContent.id++,
                                list[0].label,
                                adapter.getDatas()
                            ),
                            false
                        )

                        getTeamDepartment(list[0])
                    }
                }
            }) {
                this.height = 32.dpInt
                this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                this.maxLines = 1
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    this,
                    10,
                    13,
                    1,
                    TypedValue.COMPLEX_UNIT_SP
                )
                this.setTextColor(
                    ColorStateList(
                        arrayOf(
                            intArrayOf(-android.R.attr.state_selected),
                            intArrayOf(android.R.attr.state_selected)
                        ),
                        intArrayOf(Color.parseColor("#353637"), Color.parseColor("#16CD86"))
                    )
                )
                this.setBackgroundResource(R.drawable.syvinia_green_stroke_option_button_selector)
            }
    /**
     * Clicking a row in the path list reloads that level's saved entries into the bottom grid. The
     * two adapters above refer to this field only inside selection callbacks, which run after
     * construction, so it is set by then.
     */
    private var mTeamTopAdapter1: StoreTeamAdapter = StoreTeamAdapter { item, _ ->
        item.list?.let {
            mBottomOptionAdapter.refreshData(it)
        }
    }

    init {
        // The search bar is shown only when the constructor flag asks for it.
        popContent.findViewById<ConstraintLayout>(R.id.clUserSearch).setVisible(showSearch)
        popContent.findViewById<EditText>(R.id.etTeamSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Each edit with non-blank trimmed text starts a request, so fast typing can send
            // several; search drops any reply whose keyword no longer matches the box. Blank text
            // restores the filter views.
            override fun afterTextChanged(s: Editable?) {
                val searchText = s.toString().trim()
                if (searchText.isNotEmpty()) {
                    search(searchText)
                    popContent.findViewById<TextView>(R.id.tvTeamSearch).text = "取消"
                    popContent.findViewById<ImageView>(R.id.ivClearInput).setVisible(true)
                } else {
                    popContent.findViewById<TextView>(R.id.tvTeamSearch).text = "搜索"
                    popContent.findViewById<ImageView>(R.id.ivClearInput).setVisible(false)
                    hideSearchResultView()
                }
            }
        })
        // The button reads "取消" while text is present and "搜索" otherwise, but a tap clears the box
        // either way, which through the watcher hides the results.
        popContent.findViewById<TextView>(R.id.tvTeamSearch).click {
            popContent.findViewById<EditText>(R.id.etTeamSearch).setText("")
        }
        popContent.findViewById<ImageView>(R.id.ivClearInput).click {
            popContent.findViewById<EditText>(R.id.etTeamSearch).setText("")
        }
        // Both option grids use four columns with 8dp right and bottom spacing per cell.
        popContent.findViewById<RecyclerView>(R.id.rvDepartment).layoutManager = GridLayoutManager(popContent.context, 4)
        popContent.findViewById<RecyclerView>(R.id.rvDepartment).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.set(
                    0,
                    0,
                    8.dpInt,
                    8.dpInt
                )
            }
        })
        popContent.findViewById<RecyclerView>(R.id.rvDepartment).adapter = mDepartmentAdapter
        popContent.findViewById<Button>(R.id.btnReset).setOnClickListener {
            performResetBt()
        }
        popContent.findViewById<RecyclerView>(R.id.rv_team_content_list).layoutManager = GridLayoutManager(popContent.context, 4)
        popContent.findViewById<RecyclerView>(R.id.rv_team_content_list).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.set(
                    0,
                    0,
                    8.dpInt,
                    8.dpInt
                )
            }
        })
        popContent.findViewById<RecyclerView>(R.id.rv_team_content_list).adapter = mBottomOptionAdapter
        popContent.findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            performConfirmBt()
        }
        popContent.findViewById<RecyclerView>(R.id.rv_team_top_list).layoutManager = LinearLayoutManager(popContent.context)
        popContent.findViewById<RecyclerView>(R.id.rv_team_top_list).adapter = mTeamTopAdapter1
        // Touching the result list hides the keyboard; returning false leaves the touch to the
        // list so scrolling and row clicks still work.
        popContent.findViewById<RecyclerView>(R.id.rvSearchResult).setOnTouchListener { v, event ->
            popContent.findViewById<EditText>(R.id.etTeamSearch).hideKeyboard()
            false
        }
    }

    /**
     * With several departments the grid simply shows them. With exactly one, that level is
     * skipped: its children are fetched and shown in the department grid instead. The list must
     * not be empty, since index 0 is read.
     */
    fun setDepartmentData(teamData: List<StoreUserDepartmentResp.ListBean>, showLoading: Boolean = true) {
        popContent.findViewById<LinearLayout>(R.id.llTeam).setVisible(false, true)
        popContent.findViewById<RecyclerView>(R.id.rvDepartment).setVisible(true)
        if (teamData.size > 1) {
            mDepartmentAdapter.refreshData(teamData)
        } else {
            getTeamDepartment(teamData[0], true, showLoading = showLoading)
        }
    }

    /**
     * Result mode hides the filter area, divider and button row so only the user list is visible;
     * hideSearchResultView undoes exactly these four changes.
     */
    private fun showSearchResultView() {
        popContent.findViewById<RecyclerView>(R.id.rvSearchResult).visibility = View.VISIBLE
        popContent.findViewById<LinearLayout>(R.id.llFilter).visibility = View.GONE
        popContent.findViewById<View>(R.id.viewLine).visibility = View.GONE
        popContent.findViewById<LinearLayout>(R.id.llBtn).visibility = View.GONE
    }

    private fun hideSearchResultView() {
        popContent.findViewById<RecyclerView>(R.id.rvSearchResult).visibility = View.GONE
        popContent.findViewById<LinearLayout>(R.id.llFilter).visibility = View.VISIBLE
        popContent.findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
        popContent.findViewById<LinearLayout>(R.id.llBtn).visibility = View.VISIBLE
    }

    private fun search(keyWord: String) {
        // Request type 1 with loading off; a non-empty list is cast unchecked to UserBean entries.
        if (keyWord.isEmpty()) return
        JDHttpRequest.request(
            popContent.context,
            "",
            PlainParamsRequest().apply {
                requestParams["name"] = keyWord
                methods = "get"
            },
            "/Crm/User/SearchValidUserListByNameV2",
            UserBean::class.java,
            1,
            false,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(rsp: BaseResponseEntity<*>?) {
                    val list = rsp?.bodysEntity as? List<*>
                    if (list != null && list.isNotEmpty()) {
                        // Only show results that still match the current input
                        if (keyWord == popContent.findViewById<EditText>(R.id.etTeamSearch).text.toString().trim()) {
                            showSearchResult(keyWord, list as List<UserBean>)
                        }
                    } else {
                        // An empty or missing list goes back to the filter view even if the box
                        // still holds text.
                        hideSearchResultView()
                    }
                }

                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                    errorMsg?.errorMsg?.let {
                        toast(it)
                    }
                }
            }
        )
    }

    /**
     * Each call builds a new adapter and layout manager from scratch.
     */
    private fun showSearchResult(keyWord: String, list: List<UserBean>) {
        showSearchResultView()
        popContent.findViewById<RecyclerView>(R.id.rvSearchResult).layoutManager = LinearLayoutManager(
            popContent.context,
            RecyclerView.VERTICAL, false
        )
        val adapter = BaseSimpleAdapter(
            ArrayList(list),
            R.layout.item_team_search
        ) { _, data: UserBean, binding: ItemTeamSearchBinding ->
            binding.tvName.text = data.name
            binding.tvTeam.text = data.department
            highlightText(keyWord, binding.tvName)
            // Choosing a user confirms at once with only user_id in the JSON and the user's name
            // as the title, bypassing the department path.
            binding.clRoot.click {
                confirmCallback(
                    JSONObject().apply {
                        put("user_id", data.uuid)
                    },
                    data.name
                )
            }
        }
        popContent.findViewById<RecyclerView>(R.id.rvSearchResult).adapter = adapter
    }

    /**
     * Two passes: the plain replace wraps every occurrence of the keyword in a colored font tag.
     * The regex then wraps occurrences not next to a word character, '>' or '<', which excludes
     * the copies just placed inside tags. For "Li" in "Li Lei", both matches are wrapped by the
     * first pass and skipped by the second, and Html.fromHtml turns the markup into styled text.
     */
    private fun highlightText(keyword: String, textView: TextView) {
        val highlightedText = textView.text.toString().replace(
            keyword,
            "<font color=\"#16CD86\">$keyword</font>"
        )
        val regex = Regex("(?<!\\w|>)(${Regex.escape(keyword)})(?!\\w|<)")
        textView.text = Html.fromHtml(
            regex.replace(
                highlightedText,
                "<font color=\"#353535\">$1</font>"
            )
        )
    }

    /**
     * With refreshUserDepartment the reply replaces the department grid; otherwise it appends a
     * path level and fills the bottom grid. showLoading is passed to the request as its loading
     * flag.
     */
    private fun getTeamDepartment(
        department: StoreUserDepartmentResp.ListBean,
        refreshUserDepartment: Boolean = false,
        showLoading: Boolean = true
    ) {
        JDHttpRequest.request(
            popContent.context,
            "",
            PlainParamsRequest().apply {
                requestParams.put("department", department.value)
                methods = "get"
            },
            "/bapi/jd_hero/department/team_department",
            StoreUserDepartmentResp::class.java,
            0,
            showLoading,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(rsp: BaseResponseEntity<*>?) {
                    // The reply is cast without a null check, and the else branch reads
                    // resp.list[0], so it needs at least one entry.
                    val resp = rsp?.bodyEntity as StoreUserDepartmentResp
                    if (refreshUserDepartment) {
                        // Each entry is tagged with the reply's level-wide is_last_department
                        // flag, which the selection callbacks use to decide between drilling down
                        // and ending the path.
                        mDepartmentAdapter.refreshData(resp.list.map {
                            it.apply {
                                is_last_department = resp.is_last_department
                            }
                        })
                    } else {
                        mTeamTopAdapter1.addData(
                            TeamItem(
                                id++,
                                resp.list[0].label,
                                resp.list.map {
                                    it.apply {
                                        is_last_department = resp.is_last_department
                                    }
                                })
                        )
                        // map with apply returns the same bean objects it tagged, so the bottom
                        // grid receives entries that already carry the is_last_department flag.
                        mBottomOptionAdapter.refreshData(resp.list)
                    }
                }

                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                    log(code)
                }
            }
        )
    }

    /**
     * Hands over new beans carrying label, label_toast, value, select and is_last_department, so
     * later changes in the adapters do not alter the snapshot the caller keeps for reload.
     */
    fun getTeamSelectedData(callback: (
        department: List<StoreUserDepartmentResp.ListBean>,
        team: List<TeamItem>,
        member: List<StoreUserDepartmentResp.ListBean>
    ) -> Unit) {
        callback(mDepartmentAdapter.getDatas().map { bean ->
            StoreUserDepartmentResp.ListBean().apply {
                this.label = bean.label
                this.label_toast = bean.label_toast
                this.value = bean.value
                this.select = bean.select
                this.is_last_department = bean.is_last_department
            }
        }, mTeamTopAdapter1.mDataList.map { item ->
            TeamItem(item.id, item.text, item.list?.map { bean ->
                StoreUserDepartmentResp.ListBean().apply {
                    this.label = bean.label
                    this.label_toast = bean.label_toast
                    this.value = bean.value
                    this.select = bean.select
                    this.is_last_department = bean.is_last_department
                }
            } ?: arrayListOf())
        }, mBottomOptionAdapter.getDatas().map { bean ->
            StoreUserDepartmentResp.ListBean().apply {
                this.label = bean.label
                this.label_toast = bean.label_toast
                this.value = bean.value
                this.select = bean.select
                this.is_last_department = bean.is_last_department
            }
        })
    }

    fun reload(
        department: List<StoreUserDepartmentResp.ListBean>?,
        team: List<TeamItem>?,
        member: List<StoreUserDepartmentResp.ListBean>?
    ) {
        // Only the first department's flag decides whether the team area replaces the department
        // grid; an empty or null department list keeps the grid's current data and visibility.
        if (!department.isNullOrEmpty()) {
            if (!department[0].is_last_department) {
                popContent.findViewById<LinearLayout>(R.id.llTeam)?.setVisible(true)
                popContent.findViewById<RecyclerView>(R.id.rvDepartment)?.setVisible(false, true)
            }
            mDepartmentAdapter.refreshData(department)
        }
        // The path list is set even when team is null, while a null member list leaves the bottom
        // grid as it was.
        mTeamTopAdapter1.setData(team)
        member?.let {
            mBottomOptionAdapter.refreshData(it)
        }
    }

    /**
     * The selected path entry's label is the title, except "全部", which falls back to the parent's
     * label. With parent "A" and selection "全部" the title is "A"; with no selection or no parent
     * label it is "团队".
     */
    private fun getSelectedTitle(): String {
        return mTeamTopAdapter1.getSelectedData()?.label?.let { label ->
            if (label == "全部") {
                mTeamTopAdapter1.getSelectedDataParent()?.label ?: "团队"
            } else label
        } ?: "团队"
    }

    /**
     * Empties the path list and clears the department grid's selection, then shows the grid again.
     * The bottom grid's data is not changed here.
     */
    fun performResetBt() {
        mTeamTopAdapter1.setData(listOf())
        popContent.findViewById<LinearLayout>(R.id.llTeam).setVisible(false, true)
        mDepartmentAdapter.reset()
        popContent.findViewById<RecyclerView>(R.id.rvDepartment).setVisible(true)
    }

    /**
     * department_path holds the parent's value and is sent only for a last-level entry other than
     * "全部". department_label takes the parent's label for "全部", or "全部" itself when there is no
     * parent. With no selected entry the callback gets null and the fallback title.
     */
    fun performConfirmBt() {
        mTeamTopAdapter1.getSelectedData()?.let {
            confirmCallback(
                JSONObject().apply {
                    if (it.is_last_department && "全部" != it.label)
                        put(
                            "department_path",
                            mTeamTopAdapter1.getSelectedDataParent()?.value
                        )
                    put("title", getSelectedTitle())
                    put("department_val", it.value)
                    put("is_last_department", it.is_last_department)
                    put("department_label", if ("全部" == it.label) {
                        mTeamTopAdapter1.getSelectedDataParent()?.label ?: "全部"
                    } else it.label)
                },
                getSelectedTitle()
            )
        } ?: confirmCallback(
            null,
            getSelectedTitle()
        )
    }
}
