/*
 * Binds each device to a management row through the view holder's chained setters: serial, online
 * state, a one-line info summary, position text and an optional distance. The state badge takes
 * its text and background colours from the item's colour strings. A FlexTagLayout shows status
 * tags only when there are any, and getInfoStr builds the summary according to the device's
 * wet-wipes flag. The copy icon copies the serial and tapping the root opens the device url;
 * nothing is bound when the item is null.
 */
package com.syvinia.view.adapter.storedetails

import android.widget.ImageView

import com.dortaren.camera_lib.kt.extend.setVisible
import com.renvodex.R
import com.renvodex.view.FlexTagLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.garrarix.baselib.copyClipboard
import com.garrarix.baselib.entity.DeviceStoreGetstoredevicev2Entity
import com.garrarix.baselib.getColorIntByString
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.view.SimpleCornerTextView
import com.syvinia.utils.GlideRoundTransform
import com.syvinia.view.adapter.BaseHowMuchAdapter

/**
 * 设备管理-门店详情多类型样式适配器
 */
class StoreUnifiedManagementMultipleLayoutAdapter(list: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>)
    : BaseHowMuchAdapter<DeviceStoreGetstoredevicev2Entity.DevicesBean, BaseViewHolder>(R.layout.item_store_unified_management_layout, list) {

    override fun convert(helper: BaseViewHolder?, item: DeviceStoreGetstoredevicev2Entity.DevicesBean?) {
        // Without a view holder there is nothing to bind, so the method stops here.
        helper ?: return

        item?.let {
            helper
                .setText(R.id.tvDeviceId, it.sn)//设备ID
                .setText(R.id.tvTagState, it.online_desc)//设备状态
                .setText(R.id.tvInfo, getInfoStr(it))//设备信息
                .setText(R.id.tvDevicePosition, "位置：" + it.device_tag)//设备摆放位置
                .setOnClickListener(R.id.ivCopy) {
                    mContext.copyClipboard(true, item.sn)
                }
                .setOnClickListener(R.id.clRoot) {
                    // A null or empty url makes the tap do nothing; otherwise the route is opened
                    // with the adapter's context.
                    if (!item.url.isNullOrEmpty()) {
                        JMRouter.create(item.url).open(mContext)
                    }
                }
                .setVisible(R.id.tvDeviceDistance, !it.distance.isNullOrEmpty())//设备距离手机距离
                .setText(R.id.tvDeviceDistance, it.distance)//设备距离手机距离

            //设备图片
            val iv = helper.getView<ImageView>(R.id.ivImg)
            GlideRoundTransform.loadImage(mContext, it.device_logo, iv, 4, "#EFEFF0", 1)

            // This is the same tvTagState whose text was set above; here only its text and
            // background colours change.
            val tvState = helper.getView<SimpleCornerTextView>(R.id.tvTagState)
            //字体颜色
            tvState.setTextColor(it.online_color.getColorIntByString())
            //背景色
            tvState.setBackgroundColor(it.online_bgColor.getColorIntByString())

            val tfl = helper.getView<FlexTagLayout>(R.id.flexTagLayout)

            // setTags runs only for a non-empty list; a null or empty list just hides the layout
            // without calling setTags.
            if (!it.device_status_tag.isNullOrEmpty()) {
                tfl.setTags(it.device_status_tag)
                tfl.setVisible(true)
            } else {
                tfl.setVisible(false)
            }

        }
    }

    /**
     * Picks one of three formats from the nullable wet-wipes flag. Null shows slot count and
     * battery count as separate fields; true and false both show batteries over slots, and true
     * also appends the wet-wipes note. For example, 8 batteries and 12 slots with true give
     * type_desc + "  |  在槽宝 8/12  |  有湿巾层".
     */
    private fun getInfoStr(data: DeviceStoreGetstoredevicev2Entity.DevicesBean): String {
        val str =
            if (data.have_wet_wipes_layer == null) {
                //unsupport
                data.type_desc + "  |  " + "槽位 " + data.slot_num + "  |  " + "在槽宝 " + data.battery_total_num
            } else {
                if (data.have_wet_wipes_layer == true) {
                    //support
                    data.type_desc + "  |  " + "在槽宝 " + data.battery_total_num + "/" + data.slot_num + "  |  " + "有湿巾层"
                } else {
                    //no support
                    data.type_desc + "  |  " + "在槽宝 " + data.battery_total_num + "/" + data.slot_num
                }
            }
        return str
    }
}
