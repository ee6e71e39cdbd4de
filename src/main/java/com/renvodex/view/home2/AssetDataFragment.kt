/*
 * Shows a data-center asset panel: a list of metric rows, a row of time filters and a popup of
 * type tags, and reports filter changes to one registered listener. onViewCreated builds the list
 * adapter and the time filter group, and setData later fills both from a DataModelEntity and
 * remembers the chosen time filter. The type popup edits a deep copy of filterTypeList and writes
 * it back only when confirmed, then calls the listener with the time key and the chosen type
 * value. A setData call made before onViewCreated stores the entity but fills nothing, because
 * mAdapter and mTimeFilterViewGroup are still null.
 */
package com.renvodex.view.home2

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dortaren.camera_lib.kt.extend.click
import com.renvodex.R
import com.renvodex.databinding.ItemDataCenterAssetBinding
import com.renvodex.view.FlexTagLayout
import com.renvodex.view.home2.base.FilterSelfBean
import com.garrarix.baselib.deepCopy
import com.garrarix.baselib.entity.DataModelEntity
import com.garrarix.baselib.recyclerview.BaseSimpleAdapter
import com.syvinia.pop.base.DropDownPop
import com.syvinia.view.todo.FilterBtn

//资产
class AssetDataFragment : Fragment() {
    private var mWorkOrderPw: DropDownPop? = null
    /**
     * Index passed to setData; 0 picks the first popup title, and any other value picks the
     * second.
     */
    private var mCurrentIndex: Int = 0
    private lateinit var fbTodoType: FilterBtn
    /**
     * Current time filter, set in setData from the entries marked chosen or by the user through
     * the time filter group; its key is sent as timeStr.
     */
    private var mFilterSelfBean: FilterSelfBean? = null
    private var mAdapter: BaseSimpleAdapter<DataModelEntity.DataBean, ItemDataCenterAssetBinding>? = null
    private var mTimeFilterViewGroup: TimeFilerViewGroup<FilterSelfBean>? = null
    var mDataModelEntity: DataModelEntity? = null
    private lateinit var hslFilter: View
    private var mFragmentListener: ((timeStr: String, typeStr: String, filterTypeIsChange: Boolean) -> Unit)? = null
    /**
     * Filter value of the confirmed type tag, or empty when none is chosen; it is sent as typeStr.
     */
    var mFilterStr = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.view_data_center_asset, container, false)
    }

    fun isHaveData() = mDataModelEntity != null

    fun getTimeStr(): String {
        return mFilterSelfBean?.key ?: ""
    }

    fun setData(data: DataModelEntity, index: Int) {
        mDataModelEntity = data
        this.mCurrentIndex = index
        mAdapter?.setData(data.itemList)
        // Flags are converted with isBooleanTrue. If several entries are marked chosen, the last
        // one wins. If none is, mFilterSelfBean keeps its previous value.
        mTimeFilterViewGroup?.setViewData(data.timeFilterList?.map { filterTemp ->
            FilterSelfBean(DataModelEntity.isBooleanTrue(filterTemp.isChoose), filterTemp.title, DataModelEntity.isBooleanTrue(filterTemp.isSelfDefine), filterTemp.filterValue, DataModelEntity.isBooleanTrue(filterTemp.isDisable))
                .apply {
                    if (this.choose) {
                        mFilterSelfBean = this
                    }
                }
        })

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hslFilter = view.findViewById(R.id.hslFilter)
        fbTodoType = view.findViewById(R.id.fbTodoType)
        fbTodoType.click { showPw() }
        val dataList = ArrayList<DataModelEntity.DataBean>()
        mAdapter = BaseSimpleAdapter(dataList, R.layout.item_data_center_asset) { position, data, itemBinding ->
            itemBinding.title = data.title
            itemBinding.setValue(data.raw_value)
            // Rows showing the placeholder text get a 10 font size instead of 14.
            itemBinding.tvValue.textSize = if (data.raw_value == "计算中...") 10f else 14f
        }
        val rv = view.findViewById<RecyclerView>(R.id.rv_data)
        rv.adapter = mAdapter
        mTimeFilterViewGroup = view.findViewById<TimeFilerViewGroup<FilterSelfBean>>(R.id.tfv_layout)
        // A time change sends false for filterTypeIsChange and keeps the current mFilterStr.
        mTimeFilterViewGroup?.setFilterChangeListener { selfBean ->
            mFilterSelfBean = selfBean
            mFragmentListener?.invoke(selfBean.key, mFilterStr, false)
        }
    }

    private fun showPw() {
        // The popup is built once and reused; any dismissal resets the button to its closed state.
        if (mWorkOrderPw == null) {
            mWorkOrderPw = DropDownPop(context!!, R.layout.layout_asset_filter_pw)
            mWorkOrderPw?.let {
                it.setOnDismissListener {
                    fbTodoType.changeStatus(isFilterOpen = false)
                }
            }
        }
        mWorkOrderPw?.let { pw ->
            if (pw.isShowing()) {
                pw.dismiss()
            } else {
                fbTodoType.changeStatus(isFilterOpen = true)
                pw.showAtTop(hslFilter)

                val title = pw.popContentView.findViewById<TextView>(com.garrarix.baselib.R.id.tvTitle)
                title.text = "${if (mCurrentIndex == 0) "柜机" else "充电宝"}类型"

                // Taps and reset act on this copy, so the entity is untouched until confirm.
                // dataList is null when the entity or its list is null.
                val dataList = mDataModelEntity?.filterTypeList?.deepCopy()
                val filterTagLayout = pw.popContentView.findViewById<FlexTagLayout>(R.id.flowTagLayout)
                filterTagLayout.removeAllViews()
                filterTagLayout.setTags(dataList)

                // Single choice: all tags are cleared, then only the tapped one is marked.
                filterTagLayout.setOnTagClickListener { position ->
                    val selectBean = dataList!![position]
                    dataList.forEach {
                        it.isChoose = false
                    }
                    selectBean.isChoose = true
                    filterTagLayout.notifyDataSetChanged()
                }

                // Reset clears the copy only; nothing is reported until confirm.
                pw.popContentView.findViewById<TextView>(R.id.tvReset).click {
                    if (dataList == null || dataList.isEmpty()) {
                        return@click
                    }
                    dataList.forEach {
                        it.isChoose = false
                    }
                    filterTagLayout.notifyDataSetChanged()
                }

                pw.popContentView.findViewById<TextView>(R.id.tvSure).click {
                    // The copy is copied again, so edits made the next time the popup opens don't
                    // alter the stored list.
                    mDataModelEntity?.filterTypeList = dataList?.deepCopy()
                    pw.dismiss()
                    // The button shows as active only when some tag is chosen. With two chosen
                    // tags, the first one's value is used.
                    fbTodoType.changeStatus(dataList?.firstOrNull { it.isChoose == true } != null, isFilterOpen = false)
                    mFilterStr = dataList?.firstOrNull { it.isChoose == true }?.filterValue ?: ""
                    mFragmentListener?.invoke(mFilterSelfBean?.key ?: "", mFilterStr, true)
                }
            }
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setFragmentListener(action: (timeStr: String, typeStr: String, filterTypeIsChange: Boolean) -> Unit) {
        this.mFragmentListener = action
    }
}
