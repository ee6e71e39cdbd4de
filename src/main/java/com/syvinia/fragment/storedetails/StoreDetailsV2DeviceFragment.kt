/*
 * Shows a store's devices and racks as two lists, each with a button to load more, driven by the
 * presenter. initPages gives the presenter the store id from the arguments and asks for the first
 * page of each list, and the presenter answers through the Mvp callbacks. The first-page callbacks
 * build a new adapter, and the load-more callbacks add rows to that adapter. Both kinds of
 * callback then work out how many items remain and show that count on the button, or hide the
 * button when none remain. The no-data and no-auth callbacks hide a list's group and show its
 * empty view, using text and an icon to tell the two cases apart.
 */
package com.syvinia.fragment.storedetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dortaren.camera_lib.kt.extend.click
import com.dortaren.camera_lib.kt.extend.setVisible
import com.renvodex.R
import com.renvodex.databinding.ItemRackBinding
import com.garrarix.baselib.copyClipboard
import com.garrarix.baselib.entity.DeviceStoreGetstoredevicev2Entity
import com.garrarix.baselib.inflate
import com.garrarix.baselib.mvp.BaseFragment
import com.garrarix.baselib.recyclerview.BaseSimpleAdapter
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.tools.intoCornerImage
import com.syvinia.mvp.presenter.storedetails.StoreDetailsV2DevicePresenter
import com.syvinia.mvp.view.storedetails.StoreDetailsV2DeviceMvp
import com.syvinia.view.adapter.storedetails.StoreUnifiedManagementMultipleLayoutAdapter
import kotlinx.android.synthetic.main.fragment_store_details_device.*

/**
 * 门店详情设备Tab
 */
class StoreDetailsV2DeviceFragment:
    BaseFragment<StoreDetailsV2DevicePresenter<StoreDetailsV2DeviceMvp>>(),
    StoreDetailsV2DeviceMvp {
    companion object {
        private const val ARG_STORE_ID = "storeId"

        /**
         * Stores the store id in the arguments bundle, which the framework restores with the
         * fragment, so initPages can read it back after the fragment is recreated.
         */
        fun getInstance(storeId: String): StoreDetailsV2DeviceFragment {
            return StoreDetailsV2DeviceFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_STORE_ID, storeId)
                }
            }
        }
    }

    // Stays null until onDeviceData runs, so a load-more callback that arrives before it adds no
    // rows and counts zero items shown.
    var mDeviceAdapter: StoreUnifiedManagementMultipleLayoutAdapter? = null
    // The rack version of mDeviceAdapter, built in onRackData and extended in onLoadMoreRackData.
    var mRackAdapter:
            BaseSimpleAdapter<DeviceStoreGetstoredevicev2Entity.DevicesBean, ItemRackBinding>? =
        null

    override fun createPresenter() = StoreDetailsV2DevicePresenter<StoreDetailsV2DeviceMvp>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return container?.inflate(R.layout.fragment_store_details_device, container, false)
    }

    override fun initPages() {
        presenter.apply {
            // storeId must be set before the two fetches below, and it is null when the fragment
            // was made without arguments.
            storeId = arguments?.getString(ARG_STORE_ID)
            getDeviceList()
            getRackList()
        }

        // The true flag marks this as the button's request, unlike the first load in initPages,
        // which passes no argument.
        tvMoreDevice.click {
            presenter.getDeviceList(true)
        }

        tvMoreRack.click {
            presenter.getRackList(true)
        }
    }

    override fun onDeviceData(
        devices: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>,
        totalCount: Int) {
        rvStoreDetailsDevice.apply {
            setNestedScrollingEnabled(false)
        }
        // A new adapter replaces any earlier one, so calling this again resets the list to just
        // this page.
        mDeviceAdapter = StoreUnifiedManagementMultipleLayoutAdapter(devices)
        rvStoreDetailsDevice.apply {
            adapter = mDeviceAdapter
        }
        tvMoreDevice.apply {
            if (totalCount > devices.size) {
                setVisible(true)

                // The remaining count is the total minus the items shown, so with totalCount 25
                // and 10 devices the button offers the other 15.
                text = "查看其余${totalCount - (mDeviceAdapter?.itemCount ?: 0)}台设备"

            } else {
                setVisible(false)
            }
        }
    }

    override fun onLoadMoreDeviceData(
        devices: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>,
        totalCount: Int) {
        mDeviceAdapter?.addData(devices)
        // Counts every item shown so far after adding this page. With a total of 25, pages of 10
        // and 10 give 20 and leave 5, and a last page of 5 reaches 25 and hides the button.
        val pageNum = mDeviceAdapter?.itemCount ?: 0
        tvMoreDevice.apply {
            if (totalCount > pageNum) {
                setVisible(true)

                text = "查看其余${totalCount - pageNum}台设备"
            } else {
                setVisible(false)
            }
        }
    }

    // Hides the list and shows the empty view with the no-data text and icon, while noDeviceAuth
    // uses the same views with the no-permission text and icon.
    override fun noDeviceData() {
        groupDevice.setVisible(false)
        groupNoDeviceData.setVisible(true)

        tvNoDeviceData.apply {
            text = "暂无数据"
            ivNoDeviceData.setImageResource(R.drawable.icon_store_details_no_data)
        }
    }

    override fun noDeviceAuth() {
        groupDevice.setVisible(false)
        groupNoDeviceData.setVisible(true)

        tvNoDeviceData.apply {
            text = "暂无权限"
            ivNoDeviceData.setImageResource(R.drawable.icon_store_details_no_auth)
        }
    }

    override fun onRackData(
        devices: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>,
        totalCount: Int) {
        rvStoreDetailsRack.apply {
            setNestedScrollingEnabled(false)
        }
        mRackAdapter = BaseSimpleAdapter(
            devices,
            R.layout.item_rack
        ) { position, data, binding ->
            binding.apply {
                ivRackLogo.intoCornerImage(ivRackLogo.context, data.device_logo, 4f)
                tvRackId.text = data.sn
                tvRackName.text = data.size
                tvRackLocation.text = "位置：${data.device_tag}"
                // Passes this row's sn to copyClipboard when the copy icon is tapped.
                ivCopy.click {
                    context!!.copyClipboard(true, data.sn)
                }

                clRoot.click {
                    // Rows with a null or empty url ignore taps, and other rows open their url
                    // through JMRouter.
                    if (!data.url.isNullOrEmpty()) {
                        JMRouter.create(data.url).open(context)
                    }
                }
            }
        }
        rvStoreDetailsRack.apply {
            adapter = mRackAdapter
        }
        tvMoreRack.apply {
            if (totalCount > devices.size) {
                setVisible(true)

                text = "查看其余${totalCount - (mRackAdapter?.itemCount ?: 0)}台机架"

            } else {
                setVisible(false)
            }
        }
    }

    override fun onLoadMoreRackData(
        devices: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>,
        totalCount: Int) {
        mRackAdapter?.addData(devices)
        // All rack rows are redrawn before the remaining count is read from itemCount.
        mRackAdapter?.notifyDataSetChanged()
        val pageNum = mRackAdapter?.itemCount ?: 0
        tvMoreRack.apply {
            if (totalCount > pageNum) {
                setVisible(true)

                text = "查看其余${totalCount - pageNum}台机架"
            } else {
                setVisible(false)
            }
        }
    }

    // Does the same swap as noDeviceData, but for the rack list.
    override fun noRackData() {
        groupRack.setVisible(false)
        groupNoRackData.setVisible(true)

        tvNoRackData.apply {
            text = "暂无数据"
            ivNoRackData.setImageResource(R.drawable.icon_store_details_no_data)
        }
    }

    override fun noRackAuth() {
        groupRack.setVisible(false)
        groupNoRackData.setVisible(true)

        tvNoRackData.apply {
            text = "暂无权限"
            ivNoRackData.setImageResource(R.drawable.icon_store_details_no_auth)
        }
    }
}
