package com.renvodex.fragment

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.renvodex.TodoMapActivity
import com.renvodex.adapter.MapListAdapter
import com.garrarix.baselib.dp2Px
import com.garrarix.baselib.entity.TodoStoreLocationResponse
import com.garrarix.baselib.setVisible
import kotlinx.android.synthetic.main.activity_todo_map.*

class TodoMapListHolder {

    private lateinit var mActivity: TodoMapActivity
    private lateinit var mapListAdapter: MapListAdapter

    companion object {

        fun newInstance(): TodoMapListHolder {
            return TodoMapListHolder()
        }
    }

    fun create(activity: Context?) {
        if(activity is  TodoMapActivity) {
            this.mActivity = activity
        }
    }

    fun show() {
        mActivity.swipe_fresh.setVisible(true)
    }

    fun dismiss() {
        mActivity.swipe_fresh.setVisible(false, true)
    }

    fun initPages() {
        mActivity.swipe_fresh.setOnClickListener {

        }
        mActivity.ll_empty.setVisible(false)
        mActivity.swipe_fresh.setOnRefreshListener {
            mActivity.getSidebarStoreList(isRefresh = true)
        }
        mActivity.rv_list.layoutManager = LinearLayoutManager(mActivity)
        mActivity.rv_list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Adds a 10dp gap below every item.
                outRect?.set(0, 0, 0, dp2Px(10f).toInt())
            }
        })
        mActivity.rv_list.setOnLoadMoreListener {
            // Sets the loading flag before the request starts; notifyDataLoadFinished clears it.
            mActivity.rv_list.setIsLoading(true)
            mActivity.getSidebarStoreList(isRefresh = false)
        }
        mapListAdapter = MapListAdapter(ArrayList(), mActivity.clickListener)
        mActivity.rv_list.adapter = mapListAdapter
    }

    fun notifyDataLoadFinished() {
        mActivity.rv_list.setIsLoading(false)
        mActivity.swipe_fresh.isRefreshing = false
    }

    fun notifyDataChanged(mapResp: TodoStoreLocationResponse, isRefresh: Boolean) {
        // A refresh replaces all items and shows ll_empty instead of the list when the result is
        // null or empty. A load-more only appends, so an empty page leaves both views as they are.
        if (isRefresh) {
            mapListAdapter.refreshData(mapResp.list)
            if (mapResp.list.isNullOrEmpty()) {
                mActivity.ll_empty.setVisible(true)
                mActivity.rv_list.setVisible(false)
            } else {
                mActivity.ll_empty.setVisible(false)
                mActivity.rv_list.setVisible(true)
            }
        } else {
            mapListAdapter.addData(mapResp.list)
        }
    }
}
