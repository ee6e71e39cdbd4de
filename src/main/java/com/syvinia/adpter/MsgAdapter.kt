package com.syvinia.adpter

import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.renvodex.R
import com.garrarix.baselib.entity.msg.SyviniaMsgsResp
import com.garrarix.baselib.entity.msg.SyviniaMsgsResp.MessagesBean
import com.garrarix.baselib.inflate
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.tools.MovementMethod
import com.syvinia.utils.htmltaghander.HtmlHttpImageGetter
import com.syvinia.utils.htmltaghander.HtmlTagHandler

class MsgAdapter : RecyclerView.Adapter<MsgAdapter.MsgHolder>() {
    val msgDataList = mutableListOf<MessagesBean>()

    private var onItemClickListener: ((MessagesBean, Int) -> Unit)? = null

    fun setOnItemClickListener(onItemClickListener: ((MessagesBean, Int) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }

    fun getOnItemClickListener() = onItemClickListener

    fun refreshData(list: List<MessagesBean>) {
        msgDataList.clear()
        msgDataList.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<MessagesBean>) {
        msgDataList.addAll(list)
        notifyItemRangeInserted(itemCount - list.size, list.size)
    }

    inner class MsgHolder(itemView: View?) :
            RecyclerView.ViewHolder(itemView!!) {
        var mData: MessagesBean? = null

        init {
            itemView?.setOnClickListener {
                mData?.apply {
                    getOnItemClickListener()?.invoke(this, msgDataList.indexOf(this))
                }
            }
        }

        fun bind(data: MessagesBean) {
            mData = data

            itemView.findViewById<TextView>(R.id.tvTitle).text =
                    if (data.msg_type_name.isNullOrEmpty()) data.msg_title
                    else
                        "${data.msg_type_name}：${data.msg_title}"

            itemView.findViewById<TextView>(R.id.tvTitle).isSelected = data.msg_state == 0

            itemView.findViewById<TextView>(R.id.tvTime).text = data.time_format

            val msgContent = data.msg_content
            val msgState = data.msg_state
            formatHtml(msgContent, msgState, itemView.findViewById(R.id.tvContent))
            itemView.findViewById<TextView>(R.id.tvContent).isSelected = data.msg_state == 0

            itemView.findViewById<View>(R.id.redPoint).setVisible(data.msg_state == 0, true)
            itemView.findViewById<ImageView>(R.id.ivDetail).setVisible(!data.msg_url.isNullOrEmpty(), false)
        }

        /**
         * 更新该条消息的状态（如标记为已读）。
         * 这里没做判断。
         */
        fun updateMsgState(state: Int) {
            mData?.msg_state = state
            itemView.findViewById<TextView>(R.id.tvTitle).isSelected = mData?.msg_state == 0
            formatHtml(mData?.msg_content, mData?.msg_state ?: 0, itemView.findViewById(R.id.tvContent))
            itemView.findViewById<TextView>(R.id.tvContent).isSelected = mData?.msg_state == 0
            itemView.findViewById<View>(R.id.redPoint).setVisible(mData?.msg_state == 0, true)
        }

        private fun formatHtml(msgOriginal: String?, msgState: Int, tvContent: TextView) {
            msgOriginal ?: return
            msgOriginal.apply {
                tvContent.movementMethod = MovementMethod.getInstance()
                tvContent.isClickable = false
                tvContent.isLongClickable = false

                //支持html格式的消息，需要额外处理几种标签
                // 自定义标签<copy></copy>：在</copy>前插入一个字符
                var msgHanded = this
                if (msgHanded.contains("</copy>")) {
                    msgHanded = insertCharAtPosition(msgHanded, "1", msgHanded.indexOf("</copy>"))
                }
                //判断是否包含html消息
                if (SyviniaMsgsResp.MessagesBean.HTML_PATTERN.matcher(msgHanded).find()) {
                    try {
                        val colorHex = if (msgState == 0) "#333333" else "#999999"
                        var htmlTagHander = HtmlTagHandler(tvContent.context, tvContent.textColors, colorHex)
                        tvContent.text = Html.fromHtml(htmlTagHander.overrideTags(msgHanded),
                                HtmlHttpImageGetter(tvContent),
                                htmlTagHander)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        tvContent.text = msgHanded
                    }
                } else {
                    tvContent.text = msgHanded
                }
            }
        }
    }

    fun create(parent: ViewGroup): MsgHolder {
        return MsgHolder(parent.inflate(R.layout.item_syvinia_msg, parent, false))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MsgHolder {
        return create(parent)
    }

    override fun onBindViewHolder(holder: MsgHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            //调用updateMsgState
            holder.updateMsgState(1)
        }
    }

    override fun onBindViewHolder(holder: MsgHolder, position: Int) {
        holder.bind(msgDataList[position])
    }

    override fun getItemCount() = msgDataList.size

    //标记消息为已读
    fun markMsgRead(pos: Int) {
        notifyItemChanged(pos, 1)
    }

    fun insertCharAtPosition(originalString: String, charToInsert: String, position: Int): String {
        if (position < 0 || position > originalString.length) {
            throw IllegalArgumentException("Invalid position")
        }

        val firstPart = originalString.substring(0, position)
        val secondPart = originalString.substring(position)

        return firstPart + charToInsert + secondPart
    }
}
