/*
 * Shows a store's visit records in a vertical list, or a text message instead when access is
 * denied or loading fails. setPresenter starts the first fetch. The presenter then delivers a
 * fresh page through setData and appended pages through setMoreData. Scrolling to the end asks the
 * presenter for the next page, and tapping a row opens that record's detail URL through the
 * router.
 */
package com.syvinia.view.storedetails

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import com.dortaren.camera_lib.kt.extend.click
import com.dortaren.camera_lib.kt.extend.setVisible
import com.renvodex.R
import com.renvodex.databinding.ItemShopVisitRecordBinding
import com.garrarix.baselib.getDpInt
import com.garrarix.baselib.entity.StoreVisitRecordBean
import com.garrarix.baselib.entity.StoresDetailInfoEntity
import com.garrarix.baselib.ext.defaultBoolean
import com.garrarix.baselib.recyclerview.BaseSimpleAdapter
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.view.LoadMoreRecyclerView
import com.syvinia.mvp.presenter.storedetails.StoreDetailsActivityPresenter

class StoreVisitRecordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Null until setPresenter runs, so load-more events before then do nothing.
     */
    private var presenter: StoreDetailsActivityPresenter? = null
    lateinit var mAdapter: BaseSimpleAdapter<StoreVisitRecordBean, ItemShopVisitRecordBinding>

    private val mList = ArrayList<StoreVisitRecordBean>()

    lateinit var mEmptyView: TextView

    lateinit var mRv: LoadMoreRecyclerView
    lateinit var mClRoot: ConstraintLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.view_store_visit_record, this)
        initView()
    }

    private fun initView() {
        mEmptyView = findViewById(R.id.tvNoData)
        mRv = findViewById(R.id.rvVisitRecord)
        mClRoot = findViewById(R.id.clRoot)

        mRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mAdapter = BaseSimpleAdapter(
            mList, R.layout.item_shop_visit_record
        ) { _, data, binding ->
            binding.tvTime.text = data.visit_time
            binding.tvContent.text = data.visit_note
            binding.tvVisitName.text = data.visit_user
            // Rows with no visit_detail_url still get a click handler, but tapping them does
            // nothing.
            binding.clRoot.click {
                data.visit_detail_url?.let {
                    JMRouter.create(it).open(context)
                }
            }
        }
        mRv.adapter = mAdapter
        mRv.setOnLoadMoreListener {
            // Paging is requested only when rows are already shown and the presenter's mIsHadMore
            // is true, so an empty list or exhausted source sends no request.
            if (mAdapter.data.size > 0 && presenter?.mIsHadMore == true) {
                presenter?.getVisitRecord(true)
            }
        }
    }

    /**
     * This only ever hides the list; when access is allowed it leaves visibility unchanged.
     */
    fun setPermission(tabAuthConfig: StoresDetailInfoEntity.TabAuthConfig?) {
        //检查权限
        if (!defaultBoolean(tabAuthConfig?.isVisit_data)) {
            mRv.setVisible(false)
            mEmptyView.setVisible(true)
            mEmptyView.text = "无权限"
        }
    }

    fun setPresenter(p: StoreDetailsActivityPresenter) {
        this.presenter = p
        // Setting the presenter immediately loads the first page; the paging call in the load-more
        // listener passes true instead.
        presenter?.getVisitRecord()
    }

    fun setData(list: ArrayList<StoreVisitRecordBean>) {
        // Undoes any earlier no-permission or failure state.
        mRv.setVisible(true)
        mEmptyView.setVisible(false)
        mAdapter.setData(list)
    }

    fun setMoreData(list: ArrayList<StoreVisitRecordBean>) {
        mAdapter.addData(list)
    }

    fun onGetDataFail() {
        mRv.setVisible(false)
        mEmptyView.setVisible(true)
        mEmptyView.text = "暂无拜访记录"
    }

    fun expand99VisitAddPadding(addPadding: Boolean) {
        // The bottom padding is 60dp when requested, otherwise zero; the other sides are always
        // zero.
        mClRoot.setPadding(0, 0, 0, if (addPadding) getDpInt(60) else 0)
    }
}
