/*
 * Hosts a two-level category picker inside a store-map MVP view. Each of the layout's two lists
 * gets a StoreCategoryAdapter, which is handed to a CategoryDataHelper. That helper holds the
 * selection and the single or multi-choice mode. Data comes from the presenter at setup and later
 * through bindCategoryData. When the helper finishes a choice, the presenter's category filter is
 * updated and the callback set by setOnConfirm runs, while getResult reads the filter back from
 * the presenter.
 */
package com.syvinia.view.filter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.renvodex.R
import com.syvinia.adpter.CategoryDataHelper
import com.syvinia.adpter.CategoryItem
import com.syvinia.adpter.StoreCategoryAdapter
import com.syvinia.view.store.StoreMapBaseMvpView

class CategoryView(context: Context?, attrs: AttributeSet?) :
    StoreMapBaseMvpView(context, attrs) {

    val mCategoryDataHelper by lazy { CategoryDataHelper() }
    private lateinit var mCategoryAreaAdapterL1: StoreCategoryAdapter
    private lateinit var mCategoryAreaAdapterL2: StoreCategoryAdapter
    private var mConfirmCallback: (() -> Unit)? = null

    /**
     * The lateinit adapters are assigned only here, so this must run, via initPages, before
     * anything else touches them.
     */
    private fun initCategoryPop(popContent: View) {
        val rvCategoryL1: RecyclerView = popContent.findViewById(R.id.rv_category_l1)
        rvCategoryL1.layoutManager = LinearLayoutManager(rvCategoryL1.context)
        mCategoryAreaAdapterL1 = StoreCategoryAdapter(1)
        mCategoryDataHelper.firstLevelAdapter = mCategoryAreaAdapterL1
        rvCategoryL1.adapter = mCategoryAreaAdapterL1

        val rvCategoryL2: RecyclerView = popContent.findViewById(R.id.rv_category_l2)
        rvCategoryL2.layoutManager = LinearLayoutManager(rvCategoryL2.context)
        mCategoryAreaAdapterL2 = StoreCategoryAdapter(2)
        mCategoryDataHelper.secondLevelAdapter = mCategoryAreaAdapterL2
        rvCategoryL2.adapter = mCategoryAreaAdapterL2


        // The reset and confirm buttons sit in this bottom bar, which is shown only while the
        // helper is in multi-choice mode.
        val categoryOpArea = popContent.findViewById<LinearLayout>(R.id.ll_bottom_multi_choose)
        categoryOpArea.findViewById<Button>(R.id.btn_op_reset).setOnClickListener {
            mCategoryDataHelper.outSideReset()
        }
        categoryOpArea.findViewById<Button>(R.id.btn_op_confirm).setOnClickListener {
            mCategoryDataHelper.outSideConfirm()
        }


        val multiBtnTv = popContent.findViewById<TextView>(R.id.tv_multi_choose_btn)

        multiBtnTv.setOnClickListener {
            // switchModel toggles the mode, and its return value picks the label: true shows the
            // cancel-multi-choice text. Bar visibility is then read from isMultiMode, and the
            // presenter's category data is reset on every toggle.
            multiBtnTv.text = if (mCategoryDataHelper.switchModel()) {
                multiBtnTv.context.resources.getText(R.string.cancle_multi_choose)
            } else {
                multiBtnTv.context.resources.getText(R.string.multi_choose)
            }
            categoryOpArea.visibility = if (mCategoryDataHelper.isMultiMode) View.VISIBLE else View.GONE

            getPresenter()?.resetCategoryData()

        }

        // The presenter receives the finished category first, and only then does the owner's
        // confirm callback run.
        mCategoryDataHelper.setFinishAction {category ->
            getPresenter()?.updateCategoryFilter(category)
            mConfirmCallback?.invoke()
        }

        mCategoryDataHelper.initOrUpdateData(getPresenter()?.getCategoryData())

    }

    override fun getLayoutId(): Int = R.layout.layout_store_catgory_new

    override fun initPages() {
        // When getRoot returns null, nothing is wired, the adapters stay unassigned and the shadow
        // keeps its colour.
        getRoot()?.let {
            initCategoryPop(it)
            val shadow = findViewById<FrameLayout>(R.id.v_bottom_shadow)
            shadow?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun bindCategoryData(data: List<CategoryItem>?) {
        mCategoryDataHelper.initOrUpdateData(data)
    }

    fun setOnConfirm(callback : (() -> Unit)?) {
        mConfirmCallback = callback
    }

    fun getResult() : List<CategoryItem>? = getPresenter()?.mCategoryFilterData

    /**
     * These base-view callbacks are left empty because this view only picks categories.
     */
    override fun releaseStoreSuc(storeId: String) {
    }

    override fun showConfirmDialog(storeId: String, msg: String) {
    }

    override fun showMessageDialog(msg: String) {
    }

}
