/*
 * Shows a tab strip of recently chosen teams plus a one-column filter row whose first item opens a
 * TeamPopupWindow. The team history is a per-user JSON array in SharedPreferences, kept newest
 * first and capped at ten entries. A choice made in the popup goes through
 * initSelect4MonthTabAndPop, which moves that entry to the front, saves the list, rebuilds the
 * tabs and reports path and label to the callback set by teamFilterCallback. Tapping a tab reports
 * its team without reordering, and tapping it again clears the choice. The companion flag isBd is
 * shared by every instance, is fetched once, and decides whether the view is shown.
 */
package com.renvodex.view

import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v7.widget.GridLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.renvodex.R
import com.garrarix.baselib.entity.StoreUserDepartmentResp
import com.garrarix.baselib.manager.DataManager
import com.garrarix.baselib.tools.DensityUtils
import com.garrarix.baselib.tools.SharedPreferencesHelper
import com.syvinia.fragment.achievement.net.AchievementNetUtil
import com.syvinia.pop.TeamPopupWindow
import com.syvinia.view.StoreTeamViewHolder
import kotlinx.android.synthetic.main.view_tab_team_filter_data.view.*
import java.lang.reflect.Field
import java.lang.reflect.Method

class TabTeamFilterView : RelativeLayout {
    private var mTopFilterAdapter: DataTopFilterAdapter? = null
    private var mFilterPopHeight = DensityUtils.getHeight() - DensityUtils.dip2px(98f)
    /**
     * When true, the popup is placed over the root at its on-screen y instead of dropping down
     * below it.
     */
    var mFollowMoveParent = false

    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs, defStyle)
    }


    /**
     * Newest-first team history; tab positions index into it, so it must stay in step with the
     * tabs.
     */
    private var mTeamSelectedList: ArrayList<StoreUserDepartmentResp.ListBean>? = ArrayList()
    private var mTeamWindowViewHolder: StoreTeamViewHolder? = null

    /**
     * Current selection, with keys title, department_val and optionally department_path; null or
     * empty means no team filter.
     */
    var mDepartmentJSONObject: JSONObject? = null

    private var mTeamPw: TeamPopupWindow? = null
    /**
     * The popup is created once. Its result goes through the title-updating path so the pick
     * enters the history, and dismissing it refreshes the filter item's selected state.
     */
    private fun initTeamPw() {
        if (mTeamPw == null) {
            mTeamPw = TeamPopupWindow(context!!, true) { json, s ->
                initSelect4MonthTabAndPop(true, json)
                mTeamPw?.dismiss()
            }
            mTeamPw!!.setOnDismissListener {
                mTopFilterAdapter?.onPopDismissAction(0, isFilterSelected(0))
            }
        }
    }

    private fun initView(context: Context?, attrs: AttributeSet?, defStyle: Int) {
        LayoutInflater.from(context).inflate(R.layout.view_tab_team_filter_data, this)
        this.init()

    }

    fun init() {
        // The history is read under group "user" keyed by uid; the default "[]" yields an empty
        // list.
        mTeamSelectedList = JSON.parseArray(SharedPreferencesHelper.getInstance().get("user", DataManager.getInstance().uid, "[]") as String, StoreUserDepartmentResp.ListBean::class.java) as ArrayList<StoreUserDepartmentResp.ListBean>?

        initTopFilterView()
        // Called with no path, this marks every tab view unselected. Clearing TabLayout's
        // selection then keeps the first added tab from counting as chosen, so a first tap fires
        // onTabSelected.
        updateTabSelected()
        removeSelectTab()
        initTopMoreFilterView()
    }

    private fun initTopFilterView() {
        // Listeners are cleared first so rebuilding the tabs fires no selection callbacks and
        // repeated calls don't stack listeners.
        tabFilterData?.clearOnTabSelectedListeners()
        tabFilterData?.removeAllTabs()
        mTeamSelectedList?.forEach { bean ->
            val tab = tabFilterData?.newTab()?.setText(bean.label)
            if (tab != null) {
                tabFilterData?.addTab(tab)
            }
        }

        tabFilterData?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.run {
                    val bean: StoreUserDepartmentResp.ListBean? = mTeamSelectedList?.get(tab.position)
                    val jsonObject = JSONObject()
                    // This mirrors how entries are saved. An entry with value "1/12" and
                    // label_toast "研发" gives path "1/12" and val "研发". An entry without
                    // label_toast gives only department_val.
                    if (bean?.label_toast.isNullOrEmpty()) {
                        jsonObject["department_val"] = bean?.value
                    } else {
                        jsonObject["department_path"] = bean?.value
                        jsonObject["department_val"] = bean?.label_toast
                    }
                    jsonObject["title"] = bean?.label
                    // Passing false only records and reports the choice; the history order and the
                    // filter title stay as they are.
                    initSelect4MonthTabAndPop(false, jsonObject)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Passing null clears the selection. The title falls back to "团队", all tabs are
                // unselected, and the callback gets ("", "").
                initSelect4MonthTabAndPop(true, null)
                removeSelectTab()
            }
        })
    }

    private fun initTopMoreFilterView() {
        // Until the shared flag is known, user info is fetched and this method re-enters;
        // returning here keeps the adapter from being built before then.
        when (isBd) {
            null -> {
                AchievementNetUtil.getUserInfo {
                    isBd = it
                    initTopMoreFilterView()
                }
                return
            }
            else -> {
                mTopFilterAdapter = DataTopFilterAdapter()
                mTopFilterAdapter?.setItemOnClickListener {
                    when (it.key) {
                        0 -> {
                            // The popup opens only if it isn't already showing.
                            if (mTeamPw == null || mTeamPw?.isShowing() != true) {
                                initTeamPw()
                                if (mFollowMoveParent) {
                                    val l = IntArray(2)
                                    // getLocationOnScreen fills [x, y]; only y is used, so the
                                    // popup starts at screen x 0 level with the root's top.
                                    tabFilterDataRoot.getLocationOnScreen(l)
                                    val y = l[1]
                                    mTeamPw?.showAtLocation(tabFilterDataRoot, 0, 0, y)
                                } else {
                                    mTeamPw?.showAsDropDown(tabFilterDataRoot)
                                }
                            }
                        }
                    }
                }
                moreFilterRv?.layoutManager = GridLayoutManager(context, 1)
                moreFilterRv?.adapter = mTopFilterAdapter
            }
        }
        // 8 and 0 are View.GONE and View.VISIBLE. When isBd is true the view is hidden; when it is
        // false the view is shown and department data goes to the holder, if one is set.
        var isBdDepart = 8
        when (isBd) {
            true -> {
            }
            false -> {
                // 非商务显示该视图并加载部门数据
                isBdDepart = 0
                AchievementNetUtil.getUserDepartment(null, false) {
                    if (!it?.list.isNullOrEmpty()) {
                        mTeamWindowViewHolder?.setDepartmentData(it!!.list, false)
                    }
                }
            }
            null -> {
            }
        }
        visibility = isBdDepart
    }

    /**
     * Omitting jsonObject re-applies the current selection.
     */
    private fun initSelect4MonthTabAndPop(updateTitle: Boolean, jsonObject: JSONObject? = mDepartmentJSONObject) {
        mDepartmentJSONObject = jsonObject
        val title = mDepartmentJSONObject?.getString("title") ?: "团队"

        var departmentPath = mDepartmentJSONObject?.getString("department_path")
        var departmentLabel = mDepartmentJSONObject?.getString("department_val") ?: ""
        // With no path, the value becomes the path and the label is empty. For example
        // {department_val:"12"} gives path "12" and label "".
        if (departmentPath.isNullOrEmpty()) {
            departmentPath = departmentLabel
            departmentLabel = ""
        }
        if (updateTitle) {
            mTopFilterAdapter?.onPopDismissAction(0, isFilterSelected(0))
            mTopFilterAdapter?.updateTitle(0, title)
            if (mDepartmentJSONObject != null) {
                if (mTeamSelectedList != null) {
                    val size = mTeamSelectedList!!.size
                    var foundIndex = -1
                    for (index in 0 until size) {
                        // A match needs an equal value and an equal non-null label_toast, so
                        // entries whose label_toast is null never match.
                        if (mTeamSelectedList!![index].value.equals(departmentPath) && mTeamSelectedList!![index].label_toast != null && mTeamSelectedList!![index].label_toast == departmentLabel) {
                            foundIndex = index
                            break
                        }
                    }
                    val thisTeam = StoreUserDepartmentResp.ListBean()
                    thisTeam.label = title
                    thisTeam.value = departmentPath
                    thisTeam.label_toast = departmentLabel
                    // A duplicate is moved to the front. Otherwise, with ten entries, the oldest
                    // (last) is dropped, so 10 entries plus a new team still leaves 10.
                    if (foundIndex > -1) {
                        mTeamSelectedList!!.removeAt(foundIndex)
                    } else if (mTeamSelectedList!!.size >= 10) {
                        mTeamSelectedList!!.removeAt(mTeamSelectedList!!.lastIndex)
                    }
                    mTeamSelectedList!!.add(0, thisTeam)
                    // Saved under the same key that init reads.
                    SharedPreferencesHelper.getInstance().put("user", DataManager.getInstance().uid, JSON.toJSONString(mTeamSelectedList))
                    initTopFilterView()
                } else {
                    updateTabSelected()
                }
            } else {
                updateTabSelected()
            }
        }
        // The callback runs on every path through here, whether or not the title was updated.
        teamCallBack?.invoke(departmentPath, departmentLabel)
    }

    /**
     * Tapping popBottomShowTv dismisses the given popup if it is showing.
     */
    private fun initPopBottomShowEvent(contentView: View, pw: PopupWindow) {
        contentView.findViewById<View>(R.id.popBottomShowTv).setOnClickListener {
            if (pw.isShowing) {
                pw.dismiss()
            }
        }
    }

    /**
     * With a path, the matching tab is really selected, which triggers onTabSelected. Every other
     * tab is only marked unselected on the view, and with no path all of them are.
     */
    @SuppressWarnings("unchecked")
    private fun updateTabSelected(searchPath: String? = null) {
        if (mTeamSelectedList.isNullOrEmpty()) {
            return
        }
        for (i in 0 until mTeamSelectedList!!.size) {
            val stage = tabFilterData?.getTabAt(i)
            val storeDep = mTeamSelectedList!![i]
            if (searchPath.isNullOrEmpty() || searchPath != storeDep.value) {
                setSelectTab(stage, false)
            } else {
                stage?.select()
            }
        }
    }

    /**
     * 通过反射调用tab视图的setSelected，只改变该tab视图的选中状态
     *
     * @param tab tab
     * @param ret true or false
     */
    private fun setSelectTab(tab: TabLayout.Tab?, ret: Boolean) {
        // This changes only the tab view's look, not TabLayout's selected index. Any reflection
        // error is printed and the tab is left unchanged.
        try {
            val field: Field? = tab?.javaClass?.getDeclaredField("view")
            field?.isAccessible = true
            val tabView = field?.get(tab)
            val viewClazz: Class<*>? = tabView?.javaClass
            val setSelected: Method? = viewClazz?.getDeclaredMethod("setSelected", Boolean::class.javaPrimitiveType)
            setSelected?.invoke(tabView, ret)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Type 0 is selected when the selection object is non-null and has entries; any other type is
     * never selected.
     */
    private fun isFilterSelected(type: Int): Boolean {
        when (type) {
            0 -> {
                if (mDepartmentJSONObject.isNullOrEmpty()) {
                    return false
                }
                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * Sets the selection and the filter title only, without touching tabs, history or the
     * callback.
     */
    @SuppressWarnings("unchecked")
    private fun updateDepartmentFilter(json: JSONObject?) {
        mDepartmentJSONObject = json
        mTopFilterAdapter?.onPopDismissAction(0, isFilterSelected(0))
        val title = mDepartmentJSONObject?.getString("title") ?: "团队"
        mTopFilterAdapter?.updateTitle(0, title)
    }

    private var teamCallBack: ((String?, String?) -> Unit)? = null

    /**
     * The callback receives (path, label) after each choice, tap or clear.
     */
    fun teamFilterCallback(callBack: (String?, String?) -> Unit) {
        this.teamCallBack = callBack
    }

    /**
     * isBd is shared, so this makes every instance fetch user info again on its next
     * initTopMoreFilterView.
     */
    fun reset() {
        mDepartmentJSONObject = null
        isBd = null
    }

    companion object {
        /**
         * Null means the user type isn't known yet.
         */
        var isBd: Boolean? = null
    }

    /**
     * Resetting before confirming applies an empty filter through the holder.
     */
    fun performResetFlow() {
        mTeamWindowViewHolder?.performResetBt()
        mTeamWindowViewHolder?.performConfirmBt()
    }

    /**
     * Clearing TabLayout's private selected tab makes a tap on the previous tab count as a new
     * selection rather than a reselect. Errors are printed and ignored.
     */
    private fun removeSelectTab() {
        try {
            val field = tabFilterData?.javaClass?.getDeclaredField("selectedTab")
            field?.isAccessible = true
            field?.set(tabFilterData, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
