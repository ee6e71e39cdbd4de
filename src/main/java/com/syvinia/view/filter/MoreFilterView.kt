/*
 * Embeds the content of a MoreFilterPopupWindow inside this view's frame and keeps the filter list
 * and the resulting JSON on the presenter. initPages creates the window once and requests config
 * with true. showMoreFilterView requests again with false when the presenter has no list, and
 * otherwise renders the cached list. Each confirmation from the window stores the chosen list and
 * JSON on the presenter and then notifies the owner.
 */
package com.syvinia.view.filter

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import com.alibaba.fastjson.JSONObject
import com.renvodex.R
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.entity.TodoFilterType
import com.syvinia.pop.MoreFilterPopupWindow
import com.syvinia.view.store.StoreMapBaseMvpView
import java.util.ArrayList

class MoreFilterView(context: Context?, attrs: AttributeSet?) :
    StoreMapBaseMvpView(context, attrs) {

    private var mConfirmCallback : (() -> Unit)? = null

    private var mMoreFilterPw: MoreFilterPopupWindow? = null

    override fun getLayoutId(): Int = R.layout.layout_team_filter_new

    override fun initPages() {
        if (mMoreFilterPw == null) {
            mMoreFilterPw = MoreFilterPopupWindow(context)
        }

        // Here -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
        findViewById<ConstraintLayout>(R.id.frameLayout)?.addView(mMoreFilterPw?.contentView, -1, -2)

        getPresenter()?.requestMoreConfigV3(true)
    }

    override fun showMoreFilterPw(list: ArrayList<TodoFilterType>) {
        setVisible(true)
        // The lambda runs on confirmation, not during setData; it writes both results to the
        // presenter before invoking the callback.
        mMoreFilterPw?.setData(list) { dataList, jsonObject ->
            getPresenter()?.setMMoreFilterList(dataList)
            getPresenter()?.mMoreFilterJSONObject = jsonObject
            mConfirmCallback?.invoke()
        }
    }

    fun showMoreFilterView() {
        if (getPresenter()?.getMMoreFilterList().isNullOrEmpty()) {
            getPresenter()?.requestMoreConfigV3(false)
        } else {
            // This check repeats the one above, so the forced unwrap runs only when the presenter
            // returned a non-empty list.
            if (!getPresenter()?.getMMoreFilterList().isNullOrEmpty()) {
                showMoreFilterPw(getPresenter()!!.getMMoreFilterList())
            }
        }
    }

    fun setOnConfirm(callback : (() -> Unit)?) {
        mConfirmCallback = callback
    }

    fun getResult() : JSONObject? = getPresenter()?.mMoreFilterJSONObject

    override fun releaseStoreSuc(storeId: String) {
    }

    override fun showConfirmDialog(storeId: String, msg: String) {
    }

    override fun showMessageDialog(msg: String) {
    }

}
