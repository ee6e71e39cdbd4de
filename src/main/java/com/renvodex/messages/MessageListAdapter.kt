/*
 * Fills each message row from one MessagesBean in BaseQuickAdapter.convert. Every row's top title
 * is the shared pageTitle, so setPagetitle must be called before rows bind, or they show an empty
 * title.
 */
package com.renvodex.messages

import android.text.Html
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garrarix.baselib.entity.msg.MsgsRes
import com.garrarix.baselib.entity.msg.SyviniaMsgsResp
import com.renvodex.R

/**
 * 某个发送方的消息行：标题为页面标题（发送方名称），其下为消息的标题、内容（可能是 html）和时间，未读的消息显示红点。
 * 标题 View 的 tag 存放本行的消息，页面在行显示时据此标记已读。
 */
open class MessageListAdapter : BaseQuickAdapter<MsgsRes.MessagesBean, BaseViewHolder>(R.layout.item_message_list) {

    private var pageTitle: String = ""

    fun setPagetitle(title: String) {
        pageTitle = title
    }

    override fun convert(helper: BaseViewHolder, item: MsgsRes.MessagesBean) {
        helper.getView<TextView>(R.id.item_title).apply {
            text = pageTitle
            tag = item
        }
        // msg_state 0 is the only unread value: it shows the dot and the unread label, and any
        // other value reads as read.
        helper.getView<View>(R.id.item_unread_dot).visibility = if (item.msg_state == 0) View.VISIBLE else View.GONE
        helper.getView<TextView>(R.id.item_state).text = if (item.msg_state == 0) "未读" else "已读"
        helper.getView<TextView>(R.id.item_msg_title).text = item.msg_title
        helper.getView<TextView>(R.id.item_msg_content).text = item.msg_content?.let {
            // Content is rendered as HTML only when HTML_PATTERN finds a match anywhere in it;
            // otherwise the plain string is shown, and null content leaves the text empty.
            if (SyviniaMsgsResp.MessagesBean.HTML_PATTERN.matcher(it).find()) Html.fromHtml(it) else it
        }
        // 时间显示到分钟，如 2024-06-01 08:00
        helper.getView<TextView>(R.id.item_msg_time).text = item.create_time?.take(16)
    }
}
