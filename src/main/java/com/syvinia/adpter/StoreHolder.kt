/*
 * Renders one store row in a RecyclerView. The factory inflates item_store, and init sets up a
 * nested statistics list once per holder. bind then fills text, tags, battery and device status,
 * and sends each click to the StoreAdapter listener. Whether the detail panel and the device list
 * are open is stored on the bound ListBean, so a reused row shows the same state again. showDetail
 * and showDeviceList read and write that state through mItemData, which bind sets.
 */
package com.syvinia.adpter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.renvodex.R
import com.garrarix.baselib.color
import com.garrarix.baselib.dpInt
import com.garrarix.baselib.load
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.entity.StoreListEntity
import kotlinx.android.synthetic.main.item_store.view.*

open class StoreHolder(itemView: View?, private var eventListener: StoreAdapter.StoreEventListener? = null) : RecyclerView.ViewHolder(itemView!!) {

    // Created once in init and reused for every bind; refreshData swaps in each store's
    // statistics_data.
    private lateinit var mDataAdapter: StoreDataAdapter
    // Last bound entity; it supplies moreDataEntity and deviceInfoListResp and receives the
    // showDetailInfo and showDeviceList flags.
    private var mItemData: StoreListEntity.ListBean? = null

    companion object {
        fun create(parent: ViewGroup, attachParent: Boolean = false, eventListener: StoreAdapter.StoreEventListener? = null): StoreHolder =
                StoreHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_store, parent, attachParent),eventListener)

    }

    init {
        itemView?.apply {
            // Added in init rather than bind, so rebinding a reused holder does not stack another
            // decoration on rvData.
            rvData.addItemDecoration(StoreDataSpaceItem(2.dpInt, 2.dpInt))
            mDataAdapter = StoreDataAdapter(eventListener)
            rvData.adapter = mDataAdapter
        }
    }

    open fun bind(itemData: StoreListEntity.ListBean, position: Int) {
        mItemData = itemData
        itemView?.let {
            it.ivLevel.load(itemData.store_level_icon)
            it.tvStoreName.text = itemData.store_name
            it.tvRevenue.text = itemData.store_revenue
            it.tvAddress.text = itemData.full_address
            it.tvDistance.text = itemData.distance
            // Both arrows reset to 0 here; showDetail and showDeviceList below turn them to 180 if
            // the saved flag is true.
            it.ivDetailArrow?.rotation = 0f
            it.ivDeviceMore?.rotation = 0f

            // A recycled view still holds the previous store's tags, so each container is emptied
            // before refilling.
            it.errorTagContainer.removeAllViews()
            it.errorTagContainer.addTags(itemData.anomaly_tag_texts)

            it.warningTagContainer.removeAllViews()
            it.warningTagContainer.addTags(itemData.store_tag_texts)

            val container = it.tagContainer
            container.removeAllViews()
            // Each special tag becomes a 16dp square icon with a 4dp right margin, in list order.
            itemData.special_tags.forEach {
                val tag = ImageView(container.context).apply {
                    load(it)
                }
                container.addView(tag, LinearLayout.LayoutParams(16.dpInt, 16.dpInt).apply {
                    rightMargin = 4.dpInt
                })
            }

            mDataAdapter.refreshData(itemData.statistics_data)

            it.tvOwnerName.text = itemData.maintain_user_info.user_name

            it.ivSetting.setOnClickListener {
                eventListener?.onUserNameClicked(itemData.maintain_user_info)
            }
            it.tvOwnerName.setOnClickListener {
                eventListener?.onUserNameClicked(itemData.maintain_user_info)
            }

            // Battery text and icon show only when a battery device is bound.
            if (itemData.battery_info.is_bind_device) {
                it.tvBatteryInfo.text = itemData.battery_info.battery_num_text
                it.tvBatteryInfo.setVisible(true)
                it.ivBattery.setVisible(true)
            } else {
                it.tvBatteryInfo.setVisible(false, true)
                it.ivBattery.setVisible(false, true)
            }

            // With bound devices the count turns red if any is offline and grey otherwise, and
            // tapping it reports the same event as the detail arrow. Without bound devices, a
            // fixed red label is shown and the click listener is cleared so the row does not keep
            // the previous store's handler.
            if (itemData.device_info.is_bind_device) {
                if (itemData.device_info.have_offline_device) {
                    it.tvDeviceNum.setTextColor(R.color.color_fa4d59.color(it.context))
                } else {
                    it.tvDeviceNum.setTextColor(R.color.color_646566.color(it.context))
                }
                it.tvDeviceNum.text = itemData.device_info.device_num_text
                it.tvDeviceNum.setOnClickListener {
                    eventListener?.onDetailArrowClicked(itemData, position)
                }
                it.ivDevice.setVisible(true)
            } else {
                it.tvDeviceNum.setTextColor(R.color.color_fa4d59.color(it.context))
                it.tvDeviceNum.text = "未绑定柜机"
                it.tvDeviceNum.setOnClickListener(null)
                it.ivDevice.setVisible(false, true)
            }
            // Restores the saved open states; showDetail also refills the detail texts from
            // moreDataEntity.
            it.llStoreDetail.setVisible(itemData.showDetailInfo, true)
            showDetail(itemData.showDetailInfo)

            it.storeListView.setVisible(itemData.showDeviceList, true)
            showDeviceList(itemData.showDeviceList)

            // Both the text and the arrow report the same event with the bind-time position; remove()
            // rebinds the rows that move up.
            it.tvMore.setOnClickListener {
                eventListener?.onMoreArrowClicked(itemData, position)
            }

            it.ivDeviceMore.setOnClickListener {
                eventListener?.onMoreArrowClicked(itemData, position)
            }

            // Tapping the row itself opens store_detail_url.
            it.setOnClickListener {
                eventListener?.onStoreDetailClicked(itemData.store_detail_url)
            }

            it.ivNavi.setOnClickListener {
                eventListener?.onNavigationClicked(itemData)
            }

            it.tvDistance.setOnClickListener {
                eventListener?.onNavigationClicked(itemData)
            }

            it.ivMore.setOnClickListener {
                // The ivMore view is passed together with the item and its bind-time position.
                eventListener?.onMenuClicked(itemData, position, itemView.ivMore)
            }
        }
    }

    // Fills the merchant name, price and store type, then shows or hides llStoreDetail. It also
    // turns ivDeviceMore to 180 when open and saves the flag on the entity. Nothing happens on a
    // tap unless jump_url is non-null.
    fun showDetail(show: Boolean) {
        itemView?.apply {
            tvDetailName.text = mItemData?.moreDataEntity?.merchant_info?.merchant_name
            tvDetailNumber.text = mItemData?.moreDataEntity?.price_text
            tvStoreType.text = "${mItemData?.moreDataEntity?.store_classify} "
            llStoreDetail?.setVisible(show, true)
            ivDeviceMore?.rotation = if (show) 180f else 0f
            llStoreDetail.setOnClickListener {
                mItemData?.moreDataEntity?.merchant_info?.jump_url?.let {
                    eventListener?.onMerchantClicked(it)
                }
            }
        }
        mItemData?.showDetailInfo = show
    }

    // Hands the listener and deviceInfoListResp to storeListView only when that response is
    // non-null; otherwise setData is not called. It then toggles the view and turns ivDetailArrow
    // to 180 when shown.
    fun showDeviceList(show: Boolean) {
        if (itemView != null) {
            mItemData?.let {
                it.deviceInfoListResp?.let {
                    itemView.storeListView?.eventListener = eventListener
                    itemView.storeListView?.setData(it)
                }
            }
        }
        itemView?.storeListView?.setVisible(show, true)
        itemView?.ivDetailArrow?.rotation = if (show) 180f else 0f
        // Saved on the entity so a later bind of this item reopens the list.
        mItemData?.showDeviceList = show
    }

}
