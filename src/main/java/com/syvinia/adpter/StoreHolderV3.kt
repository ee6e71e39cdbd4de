/*
 * Extends the base store row binding with device-, period-, tag- and warning-specific views. After
 * super.bind, each block looks up its view by id and, on every bind, sets both the shown and the
 * hidden state, so a recycled holder does not keep anything from the item it showed before. Clicks
 * go three ways: the detail arrow to eventListener, the warning group to JMRouter with
 * pried_jump_url, and the tip icon to an alert dialog built from StoreAdapterV3.PRIED_DIALOG_TEXT.
 */
package com.syvinia.adpter

import android.text.Html
import android.text.Spanned
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvodex.R
import com.renvodex.view.FlowTagLayout
import com.garrarix.baselib.dialog.showAlertDialog
import com.garrarix.baselib.entity.StoreListEntity
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.view.RadiusConstraintLayout

/**
 * eventListener is kept as a property here as well as being passed to StoreHolder, so the click
 * lambdas below can reach it.
 */
class StoreHolderV3(itemView: View?, private var eventListener: StoreAdapter.StoreEventListener? = null) :
    StoreHolder(itemView, eventListener) {


    override fun bind(itemData: StoreListEntity.ListBean, position: Int) {
        // The parent binds the shared fields first; everything after only adjusts the extra views
        // of this layout.
        super.bind(itemData, position)
        itemView?.let {
            // Arrow visibility and its listener follow is_bind_device together; the else branch
            // also clears the listener, so a reused row does not report clicks for an unbound
            // item.
            if (itemData.device_info.is_bind_device) {
                it.findViewById<ImageView>(R.id.ivDetailArrow)?.setVisible(true)
                //添加详情的事件
                it.findViewById<ImageView>(R.id.ivDetailArrow)?.setOnClickListener {
                    eventListener?.onDetailArrowClicked(itemData, position)
                }
            } else {
                it.findViewById<ImageView>(R.id.ivDetailArrow)?.setVisible(false, true)
                it.findViewById<ImageView>(R.id.ivDetailArrow)?.setOnClickListener(null)
            }
            //显示时间
            if (itemData.statistics_data_period_text.isNullOrEmpty()) {
                it.findViewById<TextView>(R.id.periodTipV3)?.setVisible(false, true)
            } else {
                it.findViewById<TextView>(R.id.periodTipV3)?.setVisible(true)
                it.findViewById<TextView>(R.id.periodTipV3)?.text =
                    itemData.statistics_data_period_text
            }
            //显示tag 标签数据

            val tagContent = it.findViewById<FlowTagLayout>(R.id.tagContainerV3)
            // Removes the tag views left from the previous item before deciding whether to add new
            // ones, so an item with no tags shows none.
            tagContent?.removeAllViews()
            if (itemData.tags.isNullOrEmpty()) {
                it.findViewById<FlowTagLayout>(R.id.tagContainerV3)?.setVisible(false, true)
            } else {
                it.findViewById<FlowTagLayout>(R.id.tagContainerV3)?.setVisible(true)
                // The label list is built from itemData.tags in the same order, and both are
                // passed to addTags side by side.
                val stringTags = itemData.tags?.map { temp -> temp.text }
                it.findViewById<FlowTagLayout>(R.id.tagContainerV3)?.addTags(
                    stringTags,
                    itemData.tags
                )
            }
            // The warning group is shown only when pried_cnt has text, and that text becomes its
            // label.
            if (itemData.pried_cnt.isNullOrEmpty()) {
                it.findViewById<RadiusConstraintLayout>(R.id.pre_power_bank_group)
                    ?.setVisible(false, true)
            } else {
                it.findViewById<RadiusConstraintLayout>(R.id.pre_power_bank_group)
                    ?.setVisible(true)
                it.findViewById<TextView>(R.id.warnText)?.text = itemData.pried_cnt
            }

            // The listener is set whether or not the group is visible; inside the lambda, it still
            // refers to itemView because the click parameter is named _.
            it.findViewById<RadiusConstraintLayout>(R.id.pre_power_bank_group)
                ?.setOnClickListener { _ ->
                    JMRouter.create(itemData.pried_jump_url)
                        .open(it.context)
                }
            // The dialog text is read when the icon is clicked, not at bind time; if it is null or
            // empty, the click does nothing.
            it.findViewById<ImageView>(R.id.warnDialogTip)?.setOnClickListener { _ ->
                val text = StoreAdapterV3.PRIED_DIALOG_TEXT
                if (!text.isNullOrEmpty()) {
                    // The text is parsed as HTML, so markup in it is styled in the dialog body,
                    // which is aligned with Gravity.START.
                    val spannedContent: Spanned = Html.fromHtml(text)
                    it.context.showAlertDialog(
                        "撬宝处理建议",
                        spannedContent,
                        "",
                        "我知道了",
                        null,
                        null,
                        null,
                        null,
                        Gravity.START
                    )
                }
            }
        }
    }

}
