/*
 * Shows a message list under a horizontal row of quick filters, and hands every data request to
 * its presenter, which replies through the view methods to replace, extend or stop loading the
 * list. initPages builds the filter row's spacing and the list's adapter before the first load, so
 * replies find msgAdapter ready. Filter options arrive through updateFilterConfig, which puts two
 * read-state options first and waits to build the filter adapter until the row has a measured
 * height. The same options go to the hosting home activity, which owns the larger filter window.
 */
package com.syvinia.fragment

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import com.renvodex.R
import com.garrarix.baselib.entity.msg.SyviniaMsgsResp.MessageFilterType
import com.garrarix.baselib.entity.msg.SyviniaMsgsResp.MessagesBean
import com.garrarix.baselib.getDpInt
import com.garrarix.baselib.inflate
import com.garrarix.baselib.mvp.BaseFragment
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.tools.JMToast
import com.syvinia.adpter.MsgAdapter
import com.syvinia.adpter.MsgOptionAdapter
import com.syvinia.avtivity.SyviniaHomeActivity
import com.syvinia.mvp.presenter.SyviniaMessageFragmentPresenter
import com.syvinia.mvp.view.SyviniaMessageViewMVP
import kotlinx.android.synthetic.main.fragment_syvinia_message.*
import kotlinx.android.synthetic.main.fragment_syvinia_message.view.*

class SyviniaMessageFragment : BaseFragment<SyviniaMessageFragmentPresenter>(), SyviniaMessageViewMVP {
    override fun createPresenter() = SyviniaMessageFragmentPresenter()

    // Set only in setMsgAdapter during initPages; refreshMsgList, addMsgList, updateMsgState and
    // the list's item decoration all read it, so they must not run before initPages.
    private lateinit var msgAdapter: MsgAdapter

    // Returns null when container is null, because inflate is reached through a safe call.
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = container?.inflate(R.layout.fragment_syvinia_message, container, false)

    override fun initPages() {
        // Both setups run before the first getMessages(true), so the adapter exists before any
        // result arrives.
        root.apply {
            initFilter(this)
            setMsgAdapter(this)
        }
        presenter.getMessages(true)
        // A pull to refresh reloads from the start and also asks the parent home fragment to
        // refresh its unread count.
        refreshLayout.setOnRefreshListener {
            presenter.getMessages(true)
            notifyRefreshMsgCount()
        }

        // Passes false where the first load and the refresh pass true.
        rvMsg.setOnLoadMoreListener {
            presenter.getMessages(false)
        }

        layoutMarkAll.setOnClickListener {
            presenter.markAllMsgRead()
        }
    }

    private fun setMsgAdapter(rootView: View) {
        rootView.rvMsg.layoutManager = LinearLayoutManager(rootView.context)
        rootView.rvMsg.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // The last item gets 26dp of bottom spacing and every other item gets 8dp. With 10
                // items, position 9 gets 26dp. A null position counts as 0.
                if ((parent?.getChildLayoutPosition(view) ?: 0) == msgAdapter.itemCount - 1) {
                    outRect?.set(0, 0, 0, getDpInt(26))
                } else {
                    outRect?.set(0, 0, 0, getDpInt(8))
                }
            }
        })
        msgAdapter = MsgAdapter().apply {
            // Opens msg_url through the router, or shows a toast when it is null or empty. In
            // either case an item whose msg_state is 0 is then marked read by id and position, and
            // updateMsgState later gets that position back.
            setOnItemClickListener { messagesBean, pos ->
                if (messagesBean.msg_url.isNullOrEmpty()) JMToast.show("无更多内容")
                else JMRouter.create(messagesBean.msg_url).open(activity)
                if (messagesBean.msg_state == 0) presenter.markMsgRead(messagesBean.id, pos)
            }
        }
        rootView.rvMsg.adapter = msgAdapter
    }

    private fun initFilter(rootView: View) {
        rootView.rvQuickFilter.layoutManager = LinearLayoutManager(rootView.context, RecyclerView.HORIZONTAL, false)
        rootView.rvQuickFilter.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // The first chip gets 16dp left and 8dp right, the last chip 0 left and 16dp
                // right, and the others 0 left and 8dp right. All get 12dp top and bottom. With a
                // single item, the first-item branch is taken.
                if (parent?.getChildLayoutPosition(view) == 0) {
                    outRect?.set(getDpInt(16), getDpInt(12), getDpInt(8), getDpInt(12))
                } else if (parent?.getChildLayoutPosition(view) == parent?.adapter?.itemCount?.minus(1)) {
                    outRect?.set(0, getDpInt(12), getDpInt(16), getDpInt(12))
                } else {
                    outRect?.set(0, getDpInt(12), getDpInt(8), getDpInt(12))
                }
            }
        })
    }

    private fun setFilterData(dataList: MutableList<MessageFilterType>) {
        // A reply may arrive after this page is removed (the home rebuilds its tabs).
        if (view == null) return
        // The listener runs on each layout pass until the row has a nonzero height, then removes
        // itself. The data push therefore happens once for each setFilterData call.
        rvQuickFilter.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener stays on the window's observer after this page is removed (the home rebuilds its tabs).
                if (view == null) return
                // Wait until the filter list has a height, since item heights follow it.
                if (rvQuickFilter.height > 0) {
                    // Only the first call builds the adapter and sets the more-button listener.
                    // Later calls reuse that adapter and only refresh its data.
                    if (rvQuickFilter.adapter == null) {
                        val itemCallback: (TextView) -> Unit = { itemView ->
                            itemView.setPadding(getDpInt(12), 0, getDpInt(12), 0)
                            itemView.apply { height = root.rvQuickFilter.height - getDpInt(24) }
                        }
                        // Multiple selection is allowed, and each change of selection goes to
                        // processFilterAndRefreshData.
                        val adapter = MsgOptionAdapter
                            .createAdapter(dataList,
                                true,
                                MsgOptionAdapter.SelectType.SELECT_TYPE_MULTIPLE,
                                { selected -> presenter.processFilterAndRefreshData(selected) }, itemCallback)
                        rvQuickFilter.adapter = adapter
                        layoutFilterMore.setOnClickListener {
                            showFilterWindow()
                        }
                    }
                    (rvQuickFilter.adapter as MsgOptionAdapter).refreshData(dataList)
                    setFilterWindowData(dataList)
                    rvQuickFilter.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    fun setFilterWindowData(dataList: MutableList<MessageFilterType>) {
        (activity as? SyviniaHomeActivity)?.setMsfFilterData(dataList)
    }

    // When true, showFilterWindow passes the activity's layoutFilterMore to showMsgFilter as its
    // anchor; otherwise it passes null.
    var mFollowMoveParent = false
    fun showFilterWindow() {
        (activity as? SyviniaHomeActivity)?.let {
            it.showMsgFilter(if (mFollowMoveParent) it.layoutFilterMore else null)
        }
    }

    override fun refreshMsgList(list: List<MessagesBean>) {
        msgAdapter.refreshData(list)
    }

    override fun addMsgList(list: List<MessagesBean>) {
        msgAdapter.addData(list)
    }

    override fun updateTotalCount(total: Int) {
        // A reply can arrive after the view is gone, and then the text view is not touched.
        if (view == null) return
        tvMsgCount.text = "消息数量：$total 个"
    }

    override fun setLoadingMsgs() {
        rvMsg.setIsLoading(true)
    }

    override fun setLoadedMsgs() {
        if (view == null) return
        // Stops both the pull-to-refresh spinner and the load-more state.
        refreshLayout.isRefreshing = false
        rvMsg.setIsLoading(false)
    }

    override fun updateFilterConfig(filters: MutableList<MessageFilterType>) {
        // Puts the read and unread options, both with type 1, at indexes 0 and 1, ahead of the
        // received filters. This changes the caller's list in place.
        filters.addAll(0, listOf<MessageFilterType>(
            MessageFilterType().apply {
                msg_type_id = "read"
                msg_type_name = "已读"
                type = 1
            },
            MessageFilterType().apply {
                msg_type_id = "unread"
                msg_type_name = "未读"
                type = 1
            }
        ))
        setFilterData(filters)
    }

    override fun updateMsgState(pos: Int) {
        JMToast.show("消息已读")
        // Updates the item at pos in the adapter after the toast.
        msgAdapter.markMsgRead(pos)
    }

    override fun notifyRefreshMsgCount(cb: ((Boolean) -> Unit)?) {
        (parentFragment as? SyviniaHomeFragment)?.presenter?.refreshUnreadMsgCount(cb)
    }
}
