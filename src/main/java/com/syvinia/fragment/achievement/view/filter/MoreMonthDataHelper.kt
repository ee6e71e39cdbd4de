/*
 * Selects the second-level item whose `ext` matches, inside a two-level category tree. It clears
 * all selection first and scans each root's children in order. On the first match it marks that
 * root and child as selected and stores them as each adapter's last clicked item.
 */
package com.syvinia.fragment.achievement.view.filter

import com.syvinia.adpter.CategoryDataHelper

class MoreMonthDataHelper : CategoryDataHelper() {

    fun querySelectDataByExt(ext: String?) {
        resetDataToNoChooseState(mDataTreeRoot)
        for (i: Int in 0 until (mRealRootData?.size ?: 0)) {
            val childs = mRealRootData?.get(i)?.children
            for (j: Int in 0 until (childs?.size ?: 0)) {
                val item = childs?.get(j)
                // A null `ext` matches nothing, so the whole tree just ends up cleared.
                if (ext == null || ext != item?.ext) continue


                firstLevelAdapter?.apply {
                    mRealRootData?.get(i)?.isSelect = true
                    mLastClickItem = mRealRootData?.get(i)
                }
                firstLevelAdapter?.notifyDataSetChanged()
                // The second level is loaded with the matched root's children before the child is
                // flagged, and `return` stops at the first match.
                secondLevelAdapter?.setData(childs)

                secondLevelAdapter?.apply {
                    childs?.get(j)?.isSelect = true
                    mLastClickItem = childs?.get(j)
                }

                return
            }
        }
    }
}
