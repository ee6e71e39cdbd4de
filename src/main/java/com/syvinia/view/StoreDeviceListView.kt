/*
 * Renders a vertical list of store device rows, with an optional "more" footer, from a device-list
 * response. `setData` rebuilds every child from scratch. Each row shows the name and serial,
 * battery text, an online status coloured green or red, tags, and up to three action buttons. Taps
 * are forwarded to `eventListener` with the URL or serial of the tapped element. The listener is
 * read when a tap happens, so it may be set before or after `setData`.
 */
package com.syvinia.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dortaren.camera_lib.kt.extend.isVisible
import com.renvodex.R
import com.renvodex.view.FlexTagLayout
import com.garrarix.baselib.color
import com.garrarix.baselib.getDpInt
import com.garrarix.baselib.inflate
import com.garrarix.baselib.entity.StoreListDeviceInfoListResp
import org.jetbrains.anko.horizontalMargin

class StoreDeviceListView(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    var eventListener: EventListener? = null

    init {
        orientation = VERTICAL
    }

    fun setData(data: StoreListDeviceInfoListResp) {
        // Clearing first lets repeated calls replace the rows instead of adding to them.
        removeAllViews()
        // An empty list returns before the footer step, so no footer appears even when
        // `is_show_more` is true.
        if (data.list.isEmpty()) return
        // At most three rows are shown; a list of five yields rows for items 0, 1 and 2.
        for (i in 0 until minOf(3, data.list.size)) {
            addView(createListItemView(data.list[i]))
        }
        if (data.is_show_more) {
            addView(createListFooter(data))
        }
    }

    private fun createListItemView(listBean: StoreListDeviceInfoListResp.ListBean): View {
        return inflate(R.layout.item_store_device).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                it.topMargin = getDpInt(4)
            }

            // The label joins name and serial with a hyphen, and tapping it reports
            // `device_detail_url`.
            findViewById<TextView>(R.id.tvDeviceName).text = "${listBean.device_name}-${listBean.sn}"
            findViewById<TextView>(R.id.tvDeviceName).setOnClickListener {
                eventListener?.onSnClicked(listBean.device_detail_url)
            }
            findViewById<TextView>(R.id.tvDeviceNumber).text = "充电宝：${listBean.battery_num_text}"
            findViewById<TextView>(R.id.tvDeviceStatus).text = listBean.network_status_text
            // `is_online` alone picks the green or red text colour and background; the text itself
            // comes from `network_status_text`.
            if (listBean.is_online) {
                findViewById<TextView>(R.id.tvDeviceStatus).setTextColor(color(R.color.syvinia_green, context))
                findViewById<TextView>(R.id.tvDeviceStatus).setBackgroundResource(R.drawable.syvinia_light_green_4dp)
            } else {
                findViewById<TextView>(R.id.tvDeviceStatus).setTextColor(color(R.color.color_fa4d59, context))
                findViewById<TextView>(R.id.tvDeviceStatus).setBackgroundResource(R.drawable.syvinia_light_red_4dp)
            }
            findViewById<ImageView>(R.id.ivCopy).setOnClickListener {
                eventListener?.onCopyClicked(listBean.sn)
            }
            findViewById<FlexTagLayout>(R.id.flexTagLayout).run {
                // The tag layout is hidden when tags are null or empty, but `setTags` is still
                // called with them.
                isVisible = !listBean.tags.isNullOrEmpty()
                setTags(listBean.tags)
            }

            // Always three slots: real buttons first, then empty spacers to keep equal widths
            for (i in 0..2) {
                // A slot gets a real button while `buttons` has an entry at index i. Otherwise it
                // gets a spacer, but only if the list has any buttons at all. So one button gives
                // a button and two spacers, each a third of the width, and zero buttons add
                // nothing.
                listBean.buttons.getOrNull(i)?.let { bean ->
                    findViewById<LinearLayout>(R.id.btnContainer).inflate(
                        R.layout.item_store_device_buttton,
                        findViewById(R.id.btnContainer),
                        false
                    ).apply {
                        // A zero width with weight 1 shares the container width equally. The
                        // spacers use the same sizes and margins, so every slot lines up.
                        layoutParams = LinearLayout.LayoutParams(0, getDpInt(24)).also { p ->
                            p.topMargin = getDpInt(12)
                            p.horizontalMargin = getDpInt(4)
                            p.weight = 1f
                        }
                        (this as TextView).text = bean.text
                        setOnClickListener {
                            eventListener?.onOperationButtonClicked(bean.jump_url)
                        }
                    }.also {
                        findViewById<LinearLayout>(R.id.btnContainer).addView(it)
                    }
                } ?: listBean.buttons.takeIf { it.size > 0 }?.let {
                    findViewById<LinearLayout>(R.id.btnContainer).run {
                        addView(View(context).apply {
                            layoutParams = LinearLayout.LayoutParams(0, getDpInt(24)).also { p ->
                                p.topMargin = getDpInt(12)
                                p.horizontalMargin = getDpInt(4)
                                p.weight = 1f
                            }
                        })
                    }
                }
            }
        }
    }

    private fun createListFooter(data: StoreListDeviceInfoListResp): View {
        return inflate(R.layout.item_store_device_footer).apply {
            // The footer reports the response-level `jump_url`, not any row's URL.
            setOnClickListener {
                eventListener?.onMoreClicked(data.jump_url)
            }
        }
    }

    /**
     * The callbacks receive the jump URL of the tapped element, or the serial for a copy tap.
     */
    interface EventListener {
        fun onSnClicked(jumpUrl: String)
        fun onMerchantClicked(jumpUrl: String)
        fun onOperationButtonClicked(jumpUrl: String)
        fun onMoreClicked(jumpUrl: String)
        fun onCopyClicked(sn: String)
    }
}
