/*
 * Lists message senders with their unread counts. initPages wires the list and pull-to-refresh,
 * and loadSenders fetches the full list from the message service and replaces the shared senders
 * list on success. The inner adapter reads that same list, and each row opens the sender's own
 * message page with its id and name. A load runs on first show, on every pull and on each return
 * to this page.
 */
package com.renvodex.messages

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garrarix.baselib.ApiUrlString
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.msg.BaseMsgRequest
import com.garrarix.baselib.inflate
import com.garrarix.baselib.mvp.BaseActivity
import com.garrarix.baselib.mvp.BasePresenter
import com.garrarix.baselib.network.ApiClient
import com.garrarix.baselib.network.JDHttpRequest
import com.garrarix.baselib.network.RefreshMsgTokenInterceptor
import com.garrarix.baselib.router.JMRouter
import com.garrotra.compiler.parceler.annotation.Arg
import com.renvodex.R

/**
 * 消息发送方列表（renvodex://page/message_list，name 为页面标题）。点一个发送方打开它的消息列表
 * renvodex://page/messages（sender_id、page_title）。
 */
class MessageTypeListActivity : BaseActivity<BasePresenter<*>>() {

    /**
     * When null, initPages shows a default title instead.
     */
    @Arg
    @JvmField
    var name: String? = null

    /**
     * Backing list for SenderAdapter; loadSenders clears and refills it only on a successful
     * response.
     */
    private val senders = ArrayList<MsgTypeListRes.SenderBean>()
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var emptyView: View

    override fun hideToolbar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_message_type_list
    }

    /**
     * No presenter: this page sends its one request directly from loadSenders.
     */
    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    override fun initPages() {
        setTitle(name ?: "消息中心")
        refreshLayout = findViewById(R.id.swipe_fresh)
        emptyView = findViewById(R.id.state_view)
        findViewById<RecyclerView>(R.id.rv_msg_type_list).apply {
            layoutManager = LinearLayoutManager(this@MessageTypeListActivity)
            adapter = SenderAdapter()
        }
        refreshLayout.setOnRefreshListener { loadSenders() }
        loadSenders()
    }

    override fun onRestart() {
        super.onRestart()
        // 从消息列表返回时刷新未读条数
        loadSenders()
    }

    private fun loadSenders() {
        val request = BaseMsgRequest()
        // The message token is read from RefreshMsgTokenInterceptor each time a load starts.
        request.token = RefreshMsgTokenInterceptor.MSG_TOKEN
        request.methods = "get"
        // The boolean after the request code is false while a pull-to-refresh runs and true for
        // the other loads.
        JDHttpRequest.requestFullUrl(this, ApiClient.getInstance().msgUrl + ApiUrlString.URL_MSG_MSGLIST, request, "",
                MsgTypeListRes::class.java, 0, !refreshLayout.isRefreshing, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                // Stops the pull spinner whether or not the body parses.
                refreshLayout.isRefreshing = false
                senders.clear()
                (response?.bodyEntity as? MsgTypeListRes)?.list?.let { senders.addAll(it) }
                emptyView.visibility = if (senders.isEmpty()) View.VISIBLE else View.GONE
                findViewById<RecyclerView>(R.id.rv_msg_type_list).adapter?.notifyDataSetChanged()
            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                // On error the old rows stay on screen; only the spinner stops.
                refreshLayout.isRefreshing = false
            }
        }, true)
    }

    private inner class SenderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return object : RecyclerView.ViewHolder(parent.inflate(R.layout.item_message_type, parent, false)) {}
        }

        override fun getItemCount(): Int = senders.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val sender = senders[position]
            holder.itemView.findViewById<TextView>(R.id.item_title).text = sender.sender_name
            holder.itemView.findViewById<TextView>(R.id.item_unread_count).apply {
                // The badge hides at zero or below: 0 hides it, and 3 shows "3".
                visibility = if (sender.unread_count > 0) View.VISIBLE else View.GONE
                text = sender.unread_count.toString()
            }
            // The listener captures this row's sender and is set anew on every bind, so a recycled
            // holder opens its current sender.
            holder.itemView.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("sender_id", sender.sender_id)
                bundle.putString("page_title", sender.sender_name)
                JMRouter.create("renvodex://page/messages").addExtras(bundle).open(it.context)
            }
        }
    }
}
