/*
 * Shows a store's visit records in a RecyclerView, first collapsed to showCount rows with an
 * expand button below them. The host calls setPresenter, which sends the first request through the
 * presenter. The result arrives through setData, or through deviceStoreGetstorevisitrecordv2Error
 * on failure, and both clear the loading flag that request sets. onScrollStateChanged sends a
 * further request when the last row is fully visible and nothing is pending. The two padding
 * methods share the addPadding flag to decide whether the button or the list carries the larger
 * bottom padding.
 */
package com.syvinia.view.storedetails

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.renvodex.R
import com.garrarix.baselib.entity.StoreGetstorevisitrecordv2Entity
import com.garrarix.baselib.entity.StoresDetailInfoEntity
import com.garrarix.baselib.ext.defaultBoolean
import com.garrarix.baselib.ext.defaultInt
import com.luck.picture.lib.tools.ScreenUtils
import com.syvinia.mvp.presenter.storedetails.StoreDetailsActivityPresenter
import com.syvinia.view.empty
import com.syvinia.view.emptyData
import com.syvinia.view.emptyPermissionData
import com.syvinia.view.adapter.storedetails.StoreVisitingRecordAdapter
import kotlinx.android.synthetic.main.store_visiting_record.view.*
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

class StoreVisitingRecord @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var adapter: StoreVisitingRecordAdapter? = null
    @JvmField
    var presenter: StoreDetailsActivityPresenter? = null
    var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Set by request and cleared by setData or the error callback, so onScrollStateChanged cannot
     * start a second request while one is pending.
     */
    private var mIsLoading: Boolean = false
    /**
     * This list is handed to the adapter's constructor, and setData clears and refills this same
     * instance rather than assigning a new one.
     */
    var storeVisitres = arrayListOf<StoreGetstorevisitrecordv2Entity.ListBean>()
    /**
     * Number of rows shown while collapsed; it is also subtracted from total_count to build the
     * expand label.
     */
    var showCount = 5

    // Declared before init so the view created in initWidget is not reset afterwards
    private var emptyView: View? = null

    /**
     * Inflation has to come first, because initWidget reads the synthetic views from the inflated
     * layout.
     */
    init {
        initView()
        initWidget()
    }

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.store_visiting_record, this)
    }


    private fun initWidget() {
        adapter = StoreVisitingRecordAdapter(storeVisitres)
        linearLayoutManager = LinearLayoutManager(context)
        rv_store_visiting_record.layoutManager = linearLayoutManager
        rv_store_visiting_record.adapter = adapter
        ll_store_expand_99_visit_records.visibility = View.GONE
        // Expanding hides the button and switches the adapter's display-more mode off, so the list
        // takes over the bottom padding the button no longer needs.
        ll_store_expand_99_visit_records.setOnClickListener {
            ll_store_expand_99_visit_records.visibility = View.GONE
            adapter?.setDisplayMore(false, showCount)
            setRecyclerViewPadding(true)
        }
        emptyView = empty(rootView = this)
        adapter?.setEmptyView(emptyView)
    }


    fun setPermission(tabAuthConfig: StoresDetailInfoEntity.TabAuthConfig?) {
        // When isVisit_data is true the empty view shows the no-data state, otherwise the
        // no-permission state.
        if (defaultBoolean(tabAuthConfig?.isVisit_data)) emptyView?.let { emptyView -> emptyView.emptyData() } else emptyView?.let { emptyView -> emptyView.emptyPermissionData() }
    }

    fun setIsLoading(isLoading: Boolean) {
        this.mIsLoading = isLoading
    }

    fun onScrollStateChanged(newState: Int) {
        val lastVisibleItemPosition =
            linearLayoutManager?.findLastCompletelyVisibleItemPosition()
        // Reacts only when the adapter's last item is completely visible on screen.
        if (lastVisibleItemPosition == defaultInt(adapter?.itemCount).minus(1)) {
            // Skips the request while one is pending, while the list is still collapsed, or when
            // no records have loaded yet.
            if (!mIsLoading && !defaultBoolean(adapter?.getIsDisplayMore()) && storeVisitres.isNotEmpty()) {
                request(true)
            }
        }
    }

    fun setData(storeEntity: StoreGetstorevisitrecordv2Entity?) {
        setIsLoading(false)
        storeVisitres.clear()
        storeEntity?.let {
            storeEntity.list?.let { list ->
                storeVisitres.addAll(list)
            }
        }
        // Each load collapses the list back to showCount rows, but only when there is data to
        // show.
        if (storeVisitres.isNotEmpty()) adapter?.setDisplayMore(true, showCount)
        // For example, with 120 total records and showCount 5 the label argument is "115". The
        // button appears only when more than five rows were received.
        if (storeVisitres.size > showCount) {
            ll_store_expand_99_visit_records.visibility = View.VISIBLE
            tv_store_expand_99_visit_records.text =
                String.format(
                    resources.getString(R.string.store_expand_99_visit_records),
                    defaultInt(storeEntity?.total_count).minus(showCount).toString()
                )
        } else {
            ll_store_expand_99_visit_records.visibility = View.GONE
        }
    }

    fun setPresenter(presenter: StoreDetailsActivityPresenter?) {
        this.presenter = presenter
        // The first load passes false so no dialog is shown, while scroll-triggered loads pass
        // true.
        request(false)
    }

    fun request(showDialog: Boolean) {
        setIsLoading(true)
        presenter?.deviceStoreGetstorevisitrecordv2(
            context,
            showDialog = showDialog
        )
    }

    fun deviceStoreGetstorevisitrecordv2Error() {
        setIsLoading(false)
    }

    /**
     * Stored here so setRecyclerViewPadding, which the expand click also calls, knows whether
     * extra padding was asked for.
     */
    private var addPadding: Boolean = false

    /**
     * Sets the bottom padding of the expand button, or of the list when the
     * expand button is not shown.
     */
    fun expand99VisitAddPadding(addPadding: Boolean) {
        this.addPadding = addPadding
        // The button gets 74dp only while it is visible, meaning more than showCount rows have
        // loaded and the list is still collapsed.
        if (addPadding && storeVisitres.size > showCount && defaultBoolean(adapter?.getIsDisplayMore())) {
            ll_store_expand_99_visit_records.setPadding(
                ll_store_expand_99_visit_records.paddingLeft,
                ll_store_expand_99_visit_records.paddingTop,
                ll_store_expand_99_visit_records.paddingRight,
                ScreenUtils.dip2px(context, 74f)
            )
        } else {
            ll_store_expand_99_visit_records.setPadding(
                ll_store_expand_99_visit_records.paddingLeft,
                ll_store_expand_99_visit_records.paddingTop,
                ll_store_expand_99_visit_records.paddingRight,
                ScreenUtils.dip2px(context, 20f)
            )
            // When the button is hidden or padding is off, the button keeps 20dp and the list gets
            // 62dp or 8dp depending on addPadding.
            if (addPadding) setRecyclerViewPadding(true) else setRecyclerViewPadding(false)
        }


    }

    fun setRecyclerViewPadding(add: Boolean) {
        // Both the argument and the stored addPadding flag must be true for 62dp; otherwise the
        // list gets 8dp.
        if (add && addPadding) {
            rv_store_visiting_record.setPadding(
                rv_store_visiting_record.paddingLeft,
                rv_store_visiting_record.paddingTop,
                rv_store_visiting_record.paddingRight,
                ScreenUtils.dip2px(context, 62f)
            )
        } else {
            rv_store_visiting_record.setPadding(
                rv_store_visiting_record.paddingLeft,
                rv_store_visiting_record.paddingTop,
                rv_store_visiting_record.paddingRight,
                ScreenUtils.dip2px(context, 8f)
            )
        }
    }

}
