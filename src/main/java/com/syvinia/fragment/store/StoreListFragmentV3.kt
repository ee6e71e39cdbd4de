/*
 * A store-list fragment built on StoreFragment that plugs in StorePresenterV3 and StoreAdapterV3
 * and adds a tap-to-show description image, a "more filter" popup and two rows of quick-filter
 * chips. The popup and both chip rows edit the same presenterV3.mMoreFilterList. After each
 * change, the code rebuilds presenter.mMoreFilterJSONObject from that list, reloads with
 * getStoreList(true) and refreshes top tab 4 through onPopDismissAction. updateQuickFilter copies
 * selections from the list back into the chip adapters, so edits made in the popup show on the
 * chips. bindSortMoreFilterDataV3 saves server config before passing the response to the
 * superclass.
 */
package com.syvinia.fragment.store

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.dortaren.camera_lib.kt.extend.click
import com.renvodex.R
import com.garrarix.baselib.dp2Px
import com.garrarix.baselib.dpInt
import com.garrarix.baselib.load
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.entity.StoreListFilterBean
import com.garrarix.baselib.entity.StoreSearchConfigResp
import com.garrarix.baselib.router.JMRouter
import com.syvinia.adpter.FilterOptionAdapter
import com.syvinia.adpter.PositionSpaceItem
import com.syvinia.adpter.StoreAdapter
import com.syvinia.adpter.StoreAdapterV3
import com.syvinia.fragment.StoreFragment
import com.syvinia.mvp.presenter.storelist.StorePresenterV3
import com.syvinia.pop.MoreFilterPopupWindow
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.verticalPadding

class StoreListFragmentV3 : StoreFragment() {

    /**
     * Created on the first showMoreFilterPw call and reused after that, so the same popup instance
     * is shown every time.
     */
    private var mMoreFilterPw: MoreFilterPopupWindow? = null
    /**
     * Set by bindSortMoreFilterDataV3; while it is null, tapping llDesc does nothing.
     */
    private var descImgUrl: String? = null

    companion object {
        /**
         * The keyword is written only when it is non-null, but isActivity is always written;
         * initPages reads isActivity to decide whether to zero the list's top margin.
         */
        fun newInstance(keyword: String? = null, isActivity: Boolean = false): StoreListFragmentV3 {
            val fragment = StoreListFragmentV3()
            val bundle = Bundle()
            keyword?.let { bundle.putString("keyword", keyword) }
            bundle.putBoolean("isActivity", isActivity)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Several methods below cast presenter to StorePresenterV3, so they depend on this override
     * returning that type.
     */
    override fun createPresenter(): StorePresenterV3 {
        return StorePresenterV3()
    }

    /**
     * Also keeps the new adapter in mStoreListAdapter, so the fragment holds a reference to the
     * same instance it hands out.
     */
    override fun getStoreAdapter(listener: StoreAdapter.StoreEventListener): StoreAdapter {
        return StoreAdapterV3(listener).apply {
            mStoreListAdapter = this
        }
    }

    override fun initPages() {
        super.initPages()

        // Shows the description overlay and places descImg at the screen y of
        // rv_filter_list_position; for example, if that list's top is at y = 300 px, descImg gets
        // topMargin 300 before the image is loaded.
        view?.findViewById<LinearLayout>(R.id.llDesc)?.setOnClickListener {
            descImgUrl?.let {
                view?.findViewById<FrameLayout>(R.id.storeDescView)?.setVisible(true)
                view?.findViewById<ImageView>(R.id.descImg)?.layoutParams?.let { layoutParams ->
                    (layoutParams as? FrameLayout.LayoutParams)?.let { layoutParams1 ->
                        val location = IntArray(2)
                        // getLocationOnScreen fills the array as [x, y]; only y is used for the
                        // margin.
                        view?.findViewById<RecyclerView>(R.id.rv_filter_list_position)!!.getLocationOnScreen(location)
                        layoutParams1.topMargin = location[1]
                    }
                }
                view?.findViewById<ImageView>(R.id.descImg)?.load(it)
            }
        }

        // Tapping anywhere on the overlay hides it again.
        view?.findViewById<FrameLayout>(R.id.storeDescView)?.setOnClickListener {
            view?.findViewById<FrameLayout>(R.id.storeDescView)?.setVisible(false, true)
        }

        // For the activity variant the top margin of storeListView is set to 0, and the params are
        // assigned back so the change takes effect; the cast requires the view's parent to be a
        // FrameLayout.
        if (arguments?.getBoolean("isActivity", false) == true) {
            val layoutParams = view?.findViewById<LinearLayout>(R.id.storeListView)!!.layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin = 0
            view?.findViewById<LinearLayout>(R.id.storeListView)!!.layoutParams = layoutParams
        }
    }

    /**
     * Each call anchors the popup under mTopRecyclerView and passes in the current
     * mMoreFilterList. The confirm callback stores the returned list and JSON, reloads the store
     * list and syncs the chips through updateQuickFilter.
     */
    override fun showMoreFilterPw() {
        val presenterV3 = presenter as StorePresenterV3
        if (mMoreFilterPw == null) {
            mMoreFilterPw = MoreFilterPopupWindow(this.context!!)
        }
        mMoreFilterPw?.showAsDropDown(mTopRecyclerView)
        mMoreFilterPw?.setData(presenterV3.mMoreFilterList) { list, jsonObject ->
            presenterV3.mMoreFilterList = list
            presenter?.mMoreFilterJSONObject = jsonObject
            presenter.getStoreList(true)
            updateQuickFilter()
        }

        // When the popup closes, tab 4 is redrawn according to whether filter 4 is still selected.
        mMoreFilterPw?.setOnDismissListener {
            mTopAdapter.onPopDismissAction(4, presenter.isFilterSelected(4))
        }
    }

    /**
     * Saves the description image URL, the transfer link and the dialog text before the superclass
     * handles resp. Afterwards it rebuilds the filter JSON from mMoreFilterList as it stands then
     * and refreshes tab 4.
     */
    override fun bindSortMoreFilterDataV3(resp: StoreListFilterBean) {
        descImgUrl = resp.statistics_data_desc_img
        // The transfer entry is visible only when batch_dispatch_store_url is non-empty; the click
        // handler is attached in both cases.
        view?.findViewById<LinearLayout>(R.id.llTransfer)?.setVisible(!resp.batch_dispatch_store_url.isNullOrEmpty(), true)
        view?.findViewById<LinearLayout>(R.id.llTransfer)?.click {
            JMRouter.create(resp.batch_dispatch_store_url).open(context)
        }
        // PRIED_DIALOG_TEXT sits on the companion, so the text is shared by every StoreAdapterV3
        // instance.
        StoreAdapterV3.PRIED_DIALOG_TEXT = resp.pried_dialog_text

        super.bindSortMoreFilterDataV3(resp)

        presenter.mMoreFilterJSONObject = MoreFilterPopupWindow.getJsonObject((presenter as StorePresenterV3).mMoreFilterList)
        mTopAdapter.onPopDismissAction(4, presenter.isFilterSelected(4))
    }

    /**
     * Expects at least two inner lists: index 0 feeds the position chip row and index 1 feeds the
     * state chip row; with fewer lists the indexing throws.
     */
    override fun initQuickFilter(list_quick_filters: List<List<StoreSearchConfigResp.ListBean>>) {
        //快捷筛选
        val presenterV3 = presenter as StorePresenterV3
        // On each toggle, every chip's select flag is copied onto the options in mMoreFilterList
        // whose type matches and whose value matches. The filter JSON is then rebuilt, the list
        // reloaded with true and tab 4 refreshed.
        val positionAdapter = FilterOptionAdapter.createAdapter(
                dataList = list_quick_filters[0],
                selectType = FilterOptionAdapter.SelectType.SELECT_TYPE_MULTIPLE,
                onSelectedListener = { list, adapter, select, selectedVaule ->
                    for (item in list_quick_filters[0]) {
                        // return@continough only ends the lambda for the current entry, and
                        // forEach then moves on, so every entry of a matching type is visited.
                        presenterV3.mMoreFilterList.forEach continough@{ it ->
                            if (it.type == item.type) {
                                if (!it.list.isNullOrEmpty()) {
                                    it.list!!.forEach { it1 ->
                                        // "BAT" 选项同时作用于所有包含 A、B、T 的取值
                                        if (it1.value == item.value || (selectedVaule == "BAT" && item.value == "BAT" && Regex("[ABT]").containsMatchIn(it1.value))) {
                                            // Example: when the "BAT" chip is toggled and
                                            // selectedVaule is "BAT", each option of that type
                                            // whose value contains A, B or T gets BAT's select
                                            // state.
                                            it1.default_select = item.select
                                            if (item.select) {
                                                // Selecting a preset option clears that entry's
                                                // custom duration or custom time range, so only the
                                                // preset is left set on it.
                                                if (it.isEtDurationSelected()) {
                                                    it.startDuration = null
                                                    it.endDuration = null
                                                } else if (it.isTimePickerFilterSelected()) {
                                                    it.startTimeDate = 0
                                                    it.endTimeDate = 0
                                                    it.startTime = null
                                                    it.endTime = null
                                                }
                                            }
                                        }
                                    }
                                }
                                return@continough
                            }
                        }
                    }
                    presenter.mMoreFilterJSONObject = MoreFilterPopupWindow.getJsonObject(presenterV3.mMoreFilterList)
                    presenter.getStoreList(true)
                    mTopAdapter.onPopDismissAction(4, presenter.isFilterSelected(4))
                },
                modifyItemViewSize = { textView ->
                    //设置高度、字体大小、文字颜色、背景、padding
                    textView.setHeight(24.dpInt)
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                    textView.horizontalPadding = 8.dpInt
                    textView.verticalPadding = 4.dpInt
                    textView.setTextColor(ColorStateList(
                            arrayOf(
                                    intArrayOf(-android.R.attr.state_selected),
                                    intArrayOf(android.R.attr.state_selected)
                            ),
                            intArrayOf(
                                    Color.parseColor("#353637"),
                                    Color.parseColor("#16CD86")
                            )
                    ))
                    textView.setBackgroundResource(R.drawable.syvinia_green_stroke_option_button_selector)
                })
        // Adds 4 dp of spacing between chips, converted to pixels for the current context.
        mPositionRecyclerView.addItemDecoration(PositionSpaceItem(0, 4f.dp2Px(context).toInt()))
        mPositionRecyclerView.adapter = positionAdapter
        mPositionAdapter = positionAdapter
        categoryFilterState++
        mPositionRecyclerView.setVisible(true)

        // Same flow as the position row but with plain value matching; the state row has no "BAT"
        // special case, so the selected value is ignored.
        val stateAdapter = FilterOptionAdapter.createAdapter(
                dataList = list_quick_filters[1],
                selectType = FilterOptionAdapter.SelectType.SELECT_TYPE_MULTIPLE,
                onSelectedListener = { _, adapter, select, _ ->

                    for (item in list_quick_filters[1]) {
                        presenterV3.mMoreFilterList.forEach continough@{ it ->
                            if (it.type == item.type) {
                                // Entries with a null or empty option list are skipped and only
                                // their type is matched.
                                if (!it.list.isNullOrEmpty()) {
                                    it.list!!.forEach { it1 ->
                                        if (it1.value == item.value) {
                                            it1.default_select = item.select
                                            // Same clearing of custom duration or time range as in
                                            // the position row when an option becomes selected.
                                            if (item.select) {
                                                if (it.isEtDurationSelected()) {
                                                    it.startDuration = null
                                                    it.endDuration = null
                                                } else if (it.isTimePickerFilterSelected()) {
                                                    it.startTimeDate = 0
                                                    it.endTimeDate = 0
                                                    it.startTime = null
                                                    it.endTime = null
                                                }
                                            }
                                        }
                                    }
                                }
                                return@continough
                            }
                        }
                    }
                    presenter.mMoreFilterJSONObject = MoreFilterPopupWindow.getJsonObject(presenterV3.mMoreFilterList)
                    presenter.getStoreList(true)
                    mTopAdapter.onPopDismissAction(4, presenter.isFilterSelected(4))
                },
                modifyItemViewSize = { textView ->
                    //设置高度、字体大小、文字颜色、背景、padding
                    textView.setHeight(24.dpInt)
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                    textView.horizontalPadding = 8.dpInt
                    textView.verticalPadding = 4.dpInt
                    textView.setTextColor(ColorStateList(
                            arrayOf(
                                    intArrayOf(-android.R.attr.state_selected),
                                    intArrayOf(android.R.attr.state_selected)
                            ),
                            intArrayOf(
                                    Color.parseColor("#353637"),
                                    Color.parseColor("#16CD86")
                            )
                    ))
                    textView.setBackgroundResource(R.drawable.syvinia_green_stroke_option_button_selector)
                })
        mStateRecyclerView.addItemDecoration(PositionSpaceItem(0, 4f.dp2Px(context).toInt()))
        mStateRecyclerView.adapter = stateAdapter
        mState2Adapter = stateAdapter

    }

    /**
     * Syncs chip selection from mMoreFilterList and returns early while isQuickAdapterInitialized
     * reports false. Ordinary chips copy default_select from the option with the same value. For
     * the "BAT" chip, batNum counts options whose label contains A, B or T, and num counts how
     * many of those are selected.
     */
    private fun updateQuickFilter(){
        if(!isQuickAdapterInitialized()){
            return
        }
        val presenterV3 = presenter as StorePresenterV3
        var num = 0
        var batNum = 0
        mPositionAdapter.dataList.forEach {
            item->
            presenterV3.mMoreFilterList.forEach continough@{ it ->
                if (it.type == item.type) {
                    if (!it.list.isNullOrEmpty()) {
                        it.list!!.forEach { it1 ->
                            if(item.value == "BAT"){
                                // The match here is made on the label, whereas the selection
                                // listener matches on the option value.
                                if(Regex("[ABT]").containsMatchIn(it1.label)){
                                    batNum++
                                    if(it1.default_select){
                                        num++
                                    }
                                }
                            } else {
                                if (it1.value == item.value) {
                                    item.select = it1.default_select
                                }
                            }
                        }
                    }
                    return@continough
                }
            }
        }
        // 只有全部 A、B、T 选项都被选中时 "BAT" 才显示为选中
        mPositionAdapter.dataList.firstOrNull { it.label == "BAT" }?.apply {
            // Example: 3 matching options with 3 selected gives true; 2 of 3 gives false; 0 of 0
            // gives false because num must be non-zero.
            select = num == batNum && num != 0
        }
        // Rebinds every position chip so the updated select flags are drawn.
        mPositionAdapter.notifyDataSetChanged()

        // State chips copy default_select straight from the option with the same value and type;
        // there is no grouped case here.
        mState2Adapter.dataList.forEach {
            item->
            presenterV3.mMoreFilterList.forEach continough@{ it ->
                if (it.type == item.type) {
                    if (!it.list.isNullOrEmpty()) {
                        it.list!!.forEach { it1 ->
                            if (it1.value == item.value) {
                                item.select = it1.default_select
                            }
                        }
                    }
                    return@continough
                }
            }
        }
        // Rebinds every state chip after the flags are updated.
        mState2Adapter.notifyDataSetChanged()
    }
}
