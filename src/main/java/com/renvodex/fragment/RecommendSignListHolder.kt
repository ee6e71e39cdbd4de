/*
 * Drives the recommendation list screen of a RecommendSignActivity: it wires pull-to-refresh,
 * load-more paging and item click callbacks to the activity's views, and shows or hides the list
 * and its empty-state view. The activity fetches the data and calls back into this holder to stop
 * the spinners and hand over each result. Calls must come in order: create first, then initPages,
 * and only then the show, dismiss and notify methods.
 */
package com.renvodex.fragment

import android.content.Context
import android.graphics.Rect
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.renvodex.R
import com.renvodex.RecommendSignActivity
import com.renvodex.adapter.RecommendListAdapter
import com.garrarix.baselib.dp2Px
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.entity.RecommendSignListResponse
import com.garrarix.baselib.navigation.NavigateChain
import com.garrarix.baselib.tools.PhoneUtils
import com.garrarix.baselib.view.LoadMoreRecyclerView

class RecommendSignListHolder {

    /**
     * Set only by create; any method that runs before a successful create throws, because the
     * property is lateinit.
     */
    private lateinit var mActivity: RecommendSignActivity

    private lateinit var mapListAdapter: RecommendListAdapter

    companion object {
        fun newInstance(): RecommendSignListHolder {
            return RecommendSignListHolder()
        }
    }

    /**
     * A context that is not a RecommendSignActivity is ignored, leaving mActivity unset.
     */
    fun create(context: Context?) {
        if (context is RecommendSignActivity) {
            mActivity = context
        }
    }

    fun show() {
        (mActivity.findViewById(R.id.swipe_fresh) as SwipeRefreshLayout).setVisible(true)
    }

    fun dismiss() {
        (mActivity.findViewById(R.id.swipe_fresh) as SwipeRefreshLayout).setVisible(false, true)
    }

    /**
     * Registering an empty click listener marks the refresh layout clickable, so taps on it go no
     * further.
     */
    fun initPages() {
        (mActivity.findViewById(R.id.swipe_fresh) as SwipeRefreshLayout).setOnClickListener { }
        (mActivity.findViewById(R.id.ll_empty) as LinearLayout).setVisible(false)
        (mActivity.findViewById(R.id.swipe_fresh) as SwipeRefreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            // A pull resets the paging distance to 2 and turns off auto-load before fetching
            // again.
            override fun onRefresh() {
                (mActivity.findViewById(R.id.rv_list) as LoadMoreRecyclerView).setAutoLoad(false)
                mActivity.maxDistance = 2
                mActivity.fetchRecommendations()
            }
        })

        (mActivity.findViewById(R.id.rv_list) as LoadMoreRecyclerView).layoutManager = LinearLayoutManager(mActivity)
        (mActivity.findViewById(R.id.rv_list) as LoadMoreRecyclerView).addItemDecoration(object : RecyclerView.ItemDecoration() {

            // Puts a 10dp gap under each item and none on the other sides.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect?.set(0, 0, 0, 10f.dp2Px().toInt())
            }
        })
        (mActivity.findViewById(R.id.rv_list) as LoadMoreRecyclerView).setAutoLoad(false)
        (mActivity.findViewById(R.id.rv_list) as LoadMoreRecyclerView).setOnLoadMoreListener(object : LoadMoreRecyclerView.OnLoadMoreListener {
            // Each load-more widens the distance by 2, so after two pages beyond a refresh it is
            // 6.
            override fun onLoadMore() {
                (mActivity.findViewById(R.id.rv_list) as LoadMoreRecyclerView).setIsLoading(true)
                mActivity.maxDistance += 2
                mActivity.fetchRecommendations()
            }
        })

        // The adapter starts with an empty list; its callbacks open the navigation dialog, claim
        // the store through the activity, or place a call.
        mapListAdapter = RecommendListAdapter(arrayListOf(), object : RecommendListAdapter.OnRecommendationClickListener {
            override fun onNavigationClick(bean: RecommendSignListResponse.ListBean) {
                NavigateChain.showNavDlg(bean.lat.toString(), bean.lon.toString(), mActivity, bean.address)
            }

            override fun onStartClick(bean: RecommendSignListResponse.ListBean) {
                mActivity.claimStore(bean)
            }

            override fun onPhoneClick(phone: String) {
                PhoneUtils.callPhone(mActivity, phone)
            }
        })
        (mActivity.findViewById(R.id.rv_list) as LoadMoreRecyclerView).adapter = mapListAdapter
    }

    /**
     * Clears both the load-more and the pull-to-refresh spinners, whichever one started the fetch.
     */
    fun notifyDataLoadFinished() {
        (mActivity.findViewById(R.id.rv_list) as LoadMoreRecyclerView).setIsLoading(false)
        (mActivity.findViewById(R.id.swipe_fresh) as SwipeRefreshLayout).isRefreshing = false
    }

    fun notifyDataChanged(recommendationList: ArrayList<RecommendSignListResponse.ListBean>, refresh: Boolean) {
        if (refresh) {
            mapListAdapter.refreshData(recommendationList)
            // After a refresh, an empty result shows the empty-state view in place of the list.
            if (recommendationList.isEmpty()) {
                (mActivity.findViewById(R.id.ll_empty) as LinearLayout).setVisible(true)
                (mActivity.findViewById(R.id.rv_list) as LoadMoreRecyclerView).setVisible(false)
            } else {
                (mActivity.findViewById(R.id.ll_empty) as LinearLayout).setVisible(false)
                (mActivity.findViewById(R.id.rv_list) as LoadMoreRecyclerView).setVisible(true)
            }
        } else {
            // Paging results only go to the adapter, so the empty and list views stay as the last
            // refresh left them.
            mapListAdapter.refreshData(recommendationList)
       }
    }
}
