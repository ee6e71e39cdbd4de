/*
 * Fills one RecyclerView row from a single store entry: name, address, abnormal tags, distance,
 * store tags, custom task tag, a handled-device list, a moved-device notice and several action
 * buttons. Every tap is passed to the optional listener given to the constructor, which is called
 * null-safely. Rows are recycled, so bind first clears or hides each reusable part before filling
 * it from the new entry. Long-pressing the name, the address, a device serial or a store tag opens
 * a copy popup.
 */
package com.renvodex.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.renvodex.R
import com.renvodex.view.BusinessErrorLayout
import com.renvodex.view.BusinessView
import com.renvodex.view.FlowColorTagLayout
import com.renvodex.view.FlowTagLayout
import com.garrarix.baselib.entity.TodoStoreLocationResponse
import com.garrarix.baselib.inflate
import com.garrarix.baselib.setVisible

/**
 * The listener is a public var read inside each click lambda, so a replacement takes effect on the
 * next tap without rebinding.
 */
open class StoreListHolder(itemView: View, var listener: BusinessView.OnBusinessViewClickListener?) : RecyclerView.ViewHolder(itemView) {
    /**
     * Holds the entry from the latest bind. It is protected so that subclasses overriding bind can
     * read it. This class only writes it.
     */
    protected var mData: TodoStoreLocationResponse.ListBean? = null

    @SuppressLint("StringFormatInvalid")
    open fun bind(data: TodoStoreLocationResponse.ListBean) {
        mData = data

        //清空错误列表样式
        itemView.findViewById<BusinessErrorLayout>(R.id.layout_error).clear()
        //添加名称
        itemView.findViewById<TextView>(R.id.tv_name).text = data.name
        setCopyFunction(itemView.findViewById<TextView>(R.id.tv_name), data.name)
        //添加地址
        val address = if (TextUtils.isEmpty(data.address)) "" else data.address
        itemView.findViewById<TextView>(R.id.tv_address).text = String.format("%s", address)
        setCopyFunction(itemView.findViewById<TextView>(R.id.tv_address), data.address)
        val abnormal = data.abnormal
        // A null or empty abnormal list shows a single placeholder label instead of colored tags.
        if (abnormal == null || abnormal.isEmpty()) {
            itemView.findViewById<BusinessErrorLayout>(R.id.layout_error).setLabel("暂无异常")
        } else {
            val tagList = ArrayList<FlowColorTagLayout.Tag>()
            abnormal.forEach { item ->
                tagList.add(FlowColorTagLayout.Tag(item.text, Color.parseColor(item.color)))
            }
            itemView.findViewById<BusinessErrorLayout>(R.id.layout_error).addItems(tagList)
        }
        // The main button is enabled only for status 1. When it is disabled, no new click listener
        // is set. A listener left from an earlier bind may remain, but a disabled button does not
        // deliver clicks.
        val enable = data.status == 1
        itemView.findViewById<Button>(R.id.btn_exec).isEnabled = enable
        val btn = data.btn
        // If btn is null, the button text is set to null, which leaves it empty.
        itemView.findViewById<Button>(R.id.btn_exec).text = btn?.value
        if (itemView.findViewById<Button>(R.id.btn_exec).isEnabled) {
            itemView.findViewById<Button>(R.id.btn_exec).setOnClickListener { _ ->
                listener?.apply {
                    this.onStartClick(data)
                }
            }
        }
        val distance = data.distance
        // The value is shown in meters, switching to kilometers only above 1000. For example,
        // 1534.0 becomes "1.5km", exactly 1000.0 becomes "1000m", and 86.4 becomes "86m".
        val displayDistance = if (distance > 1000.0f) {
            String.format("%.1f", (distance / 1000.0f)) + "km"
        } else {
            String.format("%.0f", distance) + "m"
        }
        itemView.findViewById<TextView>(R.id.navigation).text = displayDistance
        itemView.findViewById<TextView>(R.id.navigation).setOnClickListener {
            listener?.apply {
                this.onNavigationClick(data)
            }
        }
        // The listener is always attached, but a null or empty telephone makes the tap do nothing.
        itemView.findViewById<TextView>(R.id.tv_phone).setOnClickListener {
            val telephone = data.telephone
            if (telephone != null && telephone.isNotEmpty()) {
                listener?.apply {
                    this.onPhoneClick(telephone)
                }
            }
        }

        //填充store的tag
        itemView.findViewById<FlowTagLayout>(R.id.layout_tag).removeAllViews()
        val tags = data.tags
        if (tags != null) {
            itemView.findViewById<FlowTagLayout>(R.id.layout_tag).addTags(
                tags.map {
                    it.label
                }
            )
            // The callback's position indexes the same tags list that produced the labels, so it
            // copies the label that was long-pressed.
            itemView.findViewById<FlowTagLayout>(R.id.layout_tag).setTagLongClickListener { source, position ->
                CopyPopupWindowUtil.show(source, tags[position].label)
            }
        }
        //填充storeCustom的tag
        val customTag = data.customTag
        // With no custom tag, the whole custom task row is hidden rather than left empty.
        if (customTag == null) {
            itemView.findViewById<LinearLayout>(R.id.ll_custom_task).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(R.id.ll_custom_task).visibility = View.VISIBLE
            itemView.findViewById<BusinessErrorLayout>(R.id.layout_task).clear()
            // The custom tag is shown as a one-element colored tag list, along with
            // customTag.value.
            itemView.findViewById<BusinessErrorLayout>(R.id.layout_task).addItems(arrayListOf(
                    FlowColorTagLayout.Tag(customTag.text, Color.parseColor(customTag.color))
            ), customTag.value)
        }

        // Device rows from the previous entry are removed before new rows are inflated.
        itemView.findViewById<LinearLayout>(R.id.ll_handle_device).removeAllViews()
        val handleDevice = data.handle_device
        if (handleDevice != null) {
            for (bean in handleDevice) {
                val deviceLayout = itemView.findViewById<LinearLayout?>(R.id.ll_handle_device)
                if (deviceLayout != null) {
                    // The row is inflated without attaching it, then added explicitly below, so
                    // each device yields exactly one child.
                    val layout = deviceLayout.findViewById<LinearLayout>(R.id.ll_handle_device)
                            .inflate(R.layout.item_handle_device, deviceLayout, false)
                    layout.findViewById<TextView>(R.id.tv_id).text = bean.sn
                    setCopyFunction(layout.findViewById<TextView>(R.id.tv_id), bean.sn)
                    layout.findViewById<TextView>(R.id.tv_type).text = bean.type
                    layout.findViewById<TextView>(R.id.tv_number).text = bean.desc
                    // The icon appears only when type_tag equals that exact text. INVISIBLE keeps
                    // its space, so device rows stay aligned.
                    layout.findViewById<ImageView>(R.id.caibao_icon).visibility =
                            if (bean.type_tag.isNullOrEmpty() || bean.type_tag != "彩宝") {
                                View.INVISIBLE
                            } else {
                                View.VISIBLE
                            }
                    deviceLayout.addView(layout)
                }
            }
        }

        // The move notice starts hidden and is shown only when deviceMove is present.
        itemView.findViewById<TextView>(R.id.tv_move).setVisible(false, false)
        val deviceMove = data.deviceMove
        if (deviceMove != null) {
            itemView.findViewById<TextView>(R.id.tv_move).setVisible(true)
            // The localized template receives deviceMove.value and is rendered as HTML, so markup
            // in the string resource is styled.
            val text = itemView.resources.getString(R.string.todo_move_text, deviceMove.value)
            itemView.findViewById<TextView>(R.id.tv_move).text = Html.fromHtml(String.format(text))
            itemView.findViewById<RelativeLayout>(R.id.rl_move).setOnClickListener {
                listener?.apply {
                    this.onMovedDeviceClick(deviceMove)
                }
            }
        }

        // The battery button is enabled only when its schema is non-empty, and the click handler
        // checks the schema again before calling the listener.
        val pryBtn = data.pryBtn
        if (pryBtn != null) {
            itemView.findViewById<Button>(R.id.btn_battery).text = pryBtn.value
            itemView.findViewById<Button>(R.id.btn_battery).isEnabled = !pryBtn.schema.isNullOrEmpty()
            itemView.findViewById<Button>(R.id.btn_battery).setOnClickListener {
                if (pryBtn.schema.isNotEmpty()) {
                    listener?.apply { this.onBatteryClick(data) }
                }
            }
        } else {
            // Without pryBtn, the button shows a fixed label, is disabled, and loses any listener
            // from a previous bind.
            itemView.findViewById<Button>(R.id.btn_battery).text = "撬电池"
            itemView.findViewById<Button>(R.id.btn_battery).isEnabled = false
            itemView.findViewById<Button>(R.id.btn_battery).setOnClickListener(null)
        }
        // The abnormal-declaration button is hidden by default and made visible only when
        // declareBtn exists.
        itemView.findViewById<Button>(R.id.btn_abnormal).setVisible(false, true)
        val declareBtn = data.declareBtn
        if (declareBtn != null) {
            itemView.findViewById<Button>(R.id.btn_abnormal).text = declareBtn.value
            itemView.findViewById<Button>(R.id.btn_abnormal).isEnabled = !declareBtn.schema.isNullOrEmpty()
            itemView.findViewById<Button>(R.id.btn_abnormal).setOnClickListener {
                if (declareBtn.schema.isNotEmpty()) {
                    listener?.apply { this.onDeclareAbnormalClick(declareBtn.schema) }
                }
            }
            itemView.findViewById<Button>(R.id.btn_abnormal).setVisible(true)
        }

        // The task button is hidden by default. It is shown, with its label and enabled state
        // taken from customBtn, only when customBtn is present.
        itemView.findViewById<Button>(R.id.btn_task).setVisible(false, false)
        val customBtn = data.customBtn
        if (customBtn != null) {
            itemView.findViewById<Button>(R.id.btn_task).apply {
                this.text = customBtn.value
                isEnabled = !customBtn.schema.isNullOrEmpty()
                setOnClickListener {
                    if (customBtn.schema.isNotEmpty()) {
                        listener?.onCustomTaskClick(customBtn.schema)
                    }
                }
                setVisible(true)
            }
        }

        // The badge is shown only when declareAbnormal is non-null and non-empty.
        itemView.findViewById<ImageView>(R.id.ivBadge).setVisible(false, true)
        val declareAbnormal = data.declareAbnormal
        if (declareAbnormal != null && declareAbnormal.isNotEmpty()) {
            itemView.findViewById<ImageView>(R.id.ivBadge).setVisible(true)
        }
    }

    /**
     * Returning true consumes the long press, so the view's normal click does not also fire.
     */
    private fun setCopyFunction(view: View, value: CharSequence) {
        view.setOnLongClickListener {
            CopyPopupWindowUtil.show(view, value)
            true
        }
    }
}
