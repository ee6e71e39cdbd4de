/*
 * Shows one sender's messages as a paged list that the user can refresh by pulling down. The
 * activity is opened through a router rule, and its launch arguments arrive in the two @Arg
 * fields. initPages asks the presenter for a reset page and wires pull-to-refresh and load-more to
 * further requests. The presenter answers through the MsgView callbacks getResSuccess and
 * getResError. When a row whose message is unread is attached to the window, the activity also
 * asks the presenter to mark that message as read.
 */
package com.renvodex.messages

import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.TextView
import com.renvodex.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.msg.MsgsRes
import com.garrarix.baselib.mvp.BaseActivity
import com.garrotra.compiler.parceler.annotation.Arg
import com.garrotra.nonview.router.anno.RouterRule
import kotlinx.android.synthetic.main.activity_message_list.*
import kotlin.jvm.JvmField

@RouterRule("renvodex://page/messages")
class MessagesListActivity : BaseActivity<MsgPresenter>(), MsgView {

    /**
     * Filled from the launch Bundle by the injector and passed unchanged, possibly null, to every
     * presenter call.
     */
    @Arg
    @JvmField
    var sender_id: String? = null
    /**
     * When null, a fixed default string is used both as the screen title and as the adapter's page
     * title.
     */
    @Arg
    @JvmField
    var page_title: String? = null
    /**
     * Assigned in initPages; getResSuccess uses it without checking whether it is initialized.
     */
    private lateinit var mMessageAdapter: MessageListAdapter

    override fun hideToolbar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_message_list
    }

    /**
     * Any failed request stops the refresh spinner and leaves the list as it is; a failed next page
     * can be loaded again.
     */
    override fun getResError(code: Int) {
        swipe_fresh.isRefreshing = false
        if (::mMessageAdapter.isInitialized) mMessageAdapter.loadMoreFail()
    }

    /**
     * Only MsgsRes bodies are handled, and their resetPage flag picks the branch. An empty reset
     * page hides swipe_fresh and shows state_view, while an empty later page calls loadMoreEnd,
     * which stops further load-more.
     */
    override fun getResSuccess(response: BaseResponseEntity<*>?) {
        if (response?.bodyEntity != null && response.bodyEntity is MsgsRes) {
            swipe_fresh.isRefreshing = false
            if ((response.bodyEntity as MsgsRes).resetPage) {
                if ((response.bodyEntity as MsgsRes).messages.isEmpty()) {
                    swipe_fresh.visibility = View.GONE
                    state_view.visibility = View.VISIBLE
                } else {
                    // addData appends, so the refresh listener must clear the old rows first or
                    // the first page would repeat.
                    mMessageAdapter.addData(((response.bodyEntity as MsgsRes).messages))
                    mMessageAdapter.loadMoreComplete()
                }
            } else {
                if ((response.bodyEntity as MsgsRes).messages.isEmpty()) {
                    mMessageAdapter.loadMoreEnd()
                } else {
                    mMessageAdapter.addData((response.bodyEntity as MsgsRes).messages)
                    mMessageAdapter.loadMoreComplete()
                }
            }
        } else if (response?.bodyEntity is BaseRsp) {
            //TODO OPER Failure
        }
    }

    override fun createPresenter(): MsgPresenter {
        return MsgPresenter()
    }

    override fun initPages() {
        setTitle(page_title ?: "消息中心")
        // true requests a reset (first) page.
        getPresenter().getMessages(sender_id, true)
        swipe_fresh.setOnRefreshListener {
            // Empties the adapter so the reset page that follows replaces the rows instead of
            // being appended to them.
            mMessageAdapter.setNewData(null)
            getPresenter().getMessages(sender_id, true)
        }
        rv_msg_listview.setBackgroundResource(R.color.F2F2F6)
        rv_msg_listview.layoutManager = LinearLayoutManager(this@MessagesListActivity, LinearLayoutManager.VERTICAL, false)
        // The anonymous subclass hooks row attachment to trigger read marking.
        mMessageAdapter = object : MessageListAdapter() {
            override fun onViewAttachedToWindow(holder: BaseViewHolder) {
                super.onViewAttachedToWindow(holder)
                val titleView = holder.getView<TextView>(R.id.item_title)
                val dataBean = titleView?.tag as MsgsRes.MessagesBean?
                Log.e("huyi", "onViewAttachedToWindow == ${dataBean?.id}")
                // The request is sent again each time an unread row is attached while its bean
                // still has msg_state 0.
                if (dataBean != null && dataBean.msg_state == 0) {
                    getPresenter().markMessageReaded(sender_id, dataBean.id)
                }
            }
        }
        mMessageAdapter.setPagetitle(page_title ?: "消息中心")
        rv_msg_listview.adapter = mMessageAdapter
        mMessageAdapter.setEnableLoadMore(true)
        mMessageAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // false requests the next page rather than a reset.
            getPresenter().getMessages(sender_id, false)
        }, rv_msg_listview)
    }
}
