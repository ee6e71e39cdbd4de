/*
 * Binds each membership-benefit entry to a row that shows its label and a remote icon, and shows
 * or hides a bottom divider by position. A tap does one of two things, chosen by the entry's
 * action string: it opens a route through JMRouter, or it shows an alert dialog.
 */
package com.syvinia.view.adapter.storedetails

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renvodex.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garrarix.baselib.dialog.ConfirmDialog
import com.garrarix.baselib.dialog.DialogHelper
import com.garrarix.baselib.entity.StoresDetailVipContractEntity
import com.garrarix.baselib.ext.defaultInt
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.tools.intoImage
import com.garrarix.baselib.setVisible

/**
 * 会员权益适配器
 */
class StoreMemberLayoutAdapter(list: List<StoresDetailVipContractEntity>):
    BaseQuickAdapter<StoresDetailVipContractEntity, BaseViewHolder>(R.layout.item_store_tofu_cubes_layout, list) {
    override fun convert(helper: BaseViewHolder?, item: StoresDetailVipContractEntity?) {
        val viewLine = helper?.getView<View>(R.id.view_line_bottom)
        val tvTitle = helper?.getView<TextView>(R.id.tv_title)
        val ivIcon = helper?.getView<ImageView>(R.id.iv_icon_store_arrow)

        tvTitle?.text = item?.label
        ivIcon?.intoImage(mContext, item?.arrow)

        //根据位置奇偶控制分割线显隐
        if (defaultInt(helper?.layoutPosition) % 2 == 0) {
            // Even positions hide the divider and odd ones show it, so in a list of five rows only
            // rows 1 and 3 get a line.
            viewLine?.setVisible(false)
        } else {
            viewLine?.setVisible(true)
        }

        //item 点击事件
        helper?.itemView?.setOnClickListener{
            // The listener is set again on each bind and replaces the one left by the row's
            // previous item. Only the action values "jump" and "toast" react to a tap; any other
            // value, or a null item, does nothing.
            when(item?.action) {
                /**
                 * 跳转链接
                 */
                "jump" -> {
                    item?.schema?.let {
                        // The route is built from the entry's schema and opened with the adapter's
                        // context.
                        JMRouter.create(item?.schema ?: "").open(mContext)
                    }
                }
                /**
                 * 提示信息
                 */
                "toast" -> {
                    item?.toast_msg?.let {
                        // The "toast" action shows the message in an alert dialog with an empty
                        // title, and its click callback adds no behaviour of its own.
                        DialogHelper.showAlertDialog(mContext,"", item?.toast_msg, null
                            ,object : ConfirmDialog.IClickListener{
                                override fun click(dialog: Dialog?) {}
                            })
                    }
                }
            }
        }
    }
}
