/*
 * Binds each cabinet device to a row that shows its serial, size, rounded logo and location text,
 * with a bottom divider that depends on position. A copy icon puts the serial on the clipboard.
 * Tapping the row opens the device's url through JMRouter when one is present. Both listeners are
 * set anew on each bind, so a recycled row never keeps the previous item's actions.
 */
package com.syvinia.view.adapter.storedetails

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renvodex.R
import com.chad.library.adapter.base.BaseViewHolder
import com.garrarix.baselib.entity.DeviceStoreGetstoredevicev2Entity
import com.garrarix.baselib.ext.defaultInt
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.tools.ClipboardManagerUtils
import com.garrarix.baselib.setVisible
import com.syvinia.utils.GlideRoundTransform
import com.syvinia.view.adapter.BaseHowMuchAdapter

/**
 * 仓柜管理多类型样式适配器
 */
class StoreRackManagementMultipleLayoutAdapter(list: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>)
    : BaseHowMuchAdapter<DeviceStoreGetstoredevicev2Entity.DevicesBean, BaseViewHolder>(R.layout.item_store_rack_management_layout, list) {

    override fun convert(helper: BaseViewHolder?, item: DeviceStoreGetstoredevicev2Entity.DevicesBean?) {
        val viewLine = helper?.getView<View>(R.id.view_line_bottom)
        val ivEquipment = helper?.getView<ImageView>(R.id.iv_equipment)
        val tvDeviceId = helper?.getView<TextView>(R.id.tv_device_id)
        val tvDeviceName = helper?.getView<TextView>(R.id.tv_device_name)
        val ivCopy = helper?.getView<ImageView>(R.id.iv_copy)
        val tvCabinetLocation = helper?.getView<TextView>(R.id.tv_cabinet_location)

        //根据位置奇偶控制分割线显隐
        if (defaultInt(helper?.layoutPosition) % 2 == 0) {
            // Even positions hide the divider, so in a list of four rows only positions 1 and 3
            // show it.
            viewLine?.setVisible(false)
        } else {
            viewLine?.setVisible(true)
        }

        tvDeviceId?.text = item?.sn

        //机柜名称
        tvDeviceName?.text = item?.size

        //Logo图标
        GlideRoundTransform.loadImage(mContext, item?.device_logo, ivEquipment, 4, "#EFEFF0",1)

        //复制设备ID
        ivCopy?.setOnClickListener{
            // Copies the same sn that tvDeviceId displays, read from the item captured for this
            // bind.
            ClipboardManagerUtils.instance().copyClipboard(mContext,true, item?.sn)
        }
        //柜子位置
        tvCabinetLocation?.text = mContext.resources.getString(R.string.store_cabinet_location, item?.device_tag)

        //设备点击事件
        helper?.itemView?.setOnClickListener {
            // A null or empty url makes the tap do nothing; otherwise the route is opened with the
            // adapter's context.
            if (!TextUtils.isEmpty(item?.url)) {
                JMRouter.create(item?.url ?: "").open(mContext)
            }
        }

    }
}
