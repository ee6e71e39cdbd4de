/*
 * Shows recommended sign-up entries in a RecyclerView: the adapter owns the list and creates
 * holders, and each holder binds one item and forwards clicks to an OnRecommendationClickListener.
 * Tapping the history icon flips the item's showHistoryImage flag and notifies that row with the
 * new Boolean as a payload. The payload bind then only toggles the history description instead of
 * rebinding the whole row.
 */
package com.renvodex.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.renvodex.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.garrarix.baselib.dp2Px
import com.garrarix.baselib.entity.RecommendSignListResponse
import com.garrarix.baselib.inflate
import com.garrarix.baselib.setVisible
import kotlinx.android.synthetic.main.item_recommend_map_list.view.*

class RecommendListAdapter(
    private val dataList: ArrayList<RecommendSignListResponse.ListBean>,
    var listener: OnRecommendationClickListener? = null
) :
    RecyclerView.Adapter<RecommendListAdapter.RecommendHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendHolder {
        // The lambda changes the shared bean in place and then calls notifyItemChanged with the
        // new flag as payload, which leads to the partial bind below.
        return RecommendHolder(
            parent.inflate(R.layout.item_recommend_map_list, parent, false),
            listener, { data, pos ->
                data.showHistoryImage = !data.showHistoryImage
                notifyItemChanged(pos, data.showHistoryImage)
            }
        ).apply {
            itemView.setBackgroundColor(Color.WHITE)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }


    override fun onBindViewHolder(
        holder: RecommendHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind, and a Boolean payload only shows or hides the
        // description; any other payload type is ignored.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else if (payloads[0] is Boolean) {
            holder.toggle(payloads[0] as Boolean)
        }
    }

    override fun onBindViewHolder(holder: RecommendHolder, position: Int) {
        holder.bind(dataList[position], position)
    }

    // The adapter's own list is cleared and refilled, so callers can keep their source list after
    // this call.
    fun refreshData(datas: List<RecommendSignListResponse.ListBean>) {
        dataList.clear()
        dataList.addAll(datas)
        notifyDataSetChanged()
    }


    // Click listeners are set once here and read mData when clicked, so a recycled holder always
    // acts on the item bound last.
    class RecommendHolder(
        itemView: View,
        val listener: OnRecommendationClickListener?,
        historyCallback: (bean: RecommendSignListResponse.ListBean, position: Int) -> Unit
    ) :
        RecyclerView.ViewHolder(itemView) {

        private var mData: RecommendSignListResponse.ListBean? = null
        /**
         * This stays -1 until bind sets it, and the history callback passes it on as the row to
         * notify.
         */
        private var mPos = -1

        init {
            itemView.btn_exec.setOnClickListener {
                mData?.let { data ->
                    if (itemView.btn_exec.isEnabled) {
                        listener?.onStartClick(data)
                    }
                }
            }

            itemView.tv_phone.setOnClickListener {
                mData?.let { data ->
                    if (mData?.telephone?.isNotEmpty() == true) {
                        listener?.onPhoneClick(data.telephone)
                    }
                }
            }

            itemView.ll_address.setOnClickListener {
                mData?.let { data ->
                    listener?.onNavigationClick(data)
                }
            }

            itemView.ivHistory.setOnClickListener {
                mData?.let {
                    // The description toggle only works for items marked as history partners (flag
                    // value 1).
                    if (it.is_history_cooperation == 1) {
                        historyCallback(it, mPos)
                    }
                }
            }
        }


        /**
         * This requires non-empty images and buttons, because only the first element of each is
         * read.
         */
        fun bind(data: RecommendSignListResponse.ListBean, position: Int = -1) {
            mData = data
            mPos = position
            itemView.run {
                tv_name.text = data.name
                tv_address.text =
                    String.format("%s", if (TextUtils.isEmpty(data.address)) "" else data.address)


                tv_phone.text = data.telephone
                layout_tag.removeAllViews()
                if (data.tags.isNotEmpty()) {
                    layout_tag.addTags(data.tags)
                }
                Glide.with(image)
                    .load(data.images[0])
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(3f.dp2Px().toInt())))
                    .into(image)

                score.text = data.score


                // Distances strictly above 1000 are shown in km with one decimal, e.g. 1500 gives
                // "1.5km". Anything else is shown in whole metres, e.g. 1000 gives "1000m".
                val distance =
                    if (data.distance > 1000) String.format(
                        "%.1f",
                        data.distance / 1000
                    ) + "km" else String.format(
                        "%.0f",
                        data.distance
                    ) + "m"

                // The start button is enabled only when is_can_claim is 1, and the click handler
                // checks this state too.
                btn_exec.isEnabled = data.is_can_claim == 1

                this.distance.text = distance
                btn_exec.text = data.buttons[0]?.value
                // 默认隐藏历史合作图标
                ivHistoryDesc?.visibility = View.GONE
                ivHistory.visibility = if (data.is_history_cooperation == 1) View.VISIBLE else View.GONE
            }
        }


        /**
         * This runs only for the Boolean payload, so the rest of the row is left unchanged.
         */
        fun toggle(show: Boolean) {
            itemView.ivHistoryDesc.apply {
                if (show) {
                    setVisible(true)
                } else {
                    setVisible(false, true)
                }
            }
        }

    }

    interface OnRecommendationClickListener {
        fun onStartClick(bean: RecommendSignListResponse.ListBean)
        fun onPhoneClick(phone: String)
        fun onNavigationClick(bean: RecommendSignListResponse.ListBean)
    }
}
