/*
 * Runs when the more-filter view submits. It first syncs the fragment's state and position
 * adapters with the view's current selection. Then it hands the submitted JSON to the presenter,
 * reloads the store list with true, and closes the more popup.
 */
package com.syvinia.fragment

import com.alibaba.fastjson.JSONObject
import com.garrarix.baselib.entity.StoreSearchConfigResp
import com.syvinia.view.StoreMoreFilterView

class MoreFilterSubmitLambda(private val filterView: StoreMoreFilterView, private val fragment: StoreFragment, private val description: List<StoreSearchConfigResp.ListBean>, private val moreList: List<StoreSearchConfigResp.ListBean>) : (JSONObject) -> Unit {
    override fun invoke(jsonObject: JSONObject) {
        //禁用点高亮
        val selectedData = filterView.selectedData
        // anomaly_tags and sign_tags exclude each other: picking one disables the other's items.
        // If both keys are present, the anomaly_tags branch wins. If neither is present, every
        // item is re-enabled.
        if (selectedData.containsKey("anomaly_tags")) {
            fragment.mState2Adapter.dataList.forEach { bean -> bean.disabled = bean.type.equals("sign_tags") }
        } else if (selectedData.containsKey("sign_tags")) {
            fragment.mState2Adapter.dataList.forEach { bean -> bean.disabled = bean.type.equals("anomaly_tags") }
        } else {
            fragment.mState2Adapter.dataList.forEach { bean -> bean.disabled = false }
        }
        fragment.mState2Adapter.updateData(filterView.currentSelectedData)
        // Counts selected entries whose value contains T, A or B. The BAT option is set only when
        // the count is exactly 5; a count of 4 or 6 gives false.
        val selectedDescriptionCount = filterView.currentSelectedData.filter { it.value.contains("T") or it.value.contains("A") or it.value.contains("B") }.size
        fragment.mPositionAdapter.updateSingleData("BAT",selectedDescriptionCount == 5)
        // Same test for values containing C, D, E or F, which must total exactly 8 for CDEF to be
        // set.
        val selectedPropertyCount = filterView.currentSelectedData.filter { it.value.contains("C") or it.value.contains("D") or it.value.contains("E") or it.value.contains("F") }.size
        fragment.mPositionAdapter.updateSingleData("CDEF",selectedPropertyCount == 8)


        // The presenter receives the new filter before the list reload is requested, and only then
        // is the popup dismissed.
        fragment.presenter.updateMoreFilter(jsonObject)
        fragment.presenter.getStoreList(true)
        fragment.mMorePopWindow.dismiss()
    }
}
