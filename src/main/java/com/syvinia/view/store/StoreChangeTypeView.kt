/*
 * A bottom panel that lets the user switch the point type shown and displays legends for store
 * type or profit level and for store level, sliding up and down by animating its translationY.
 * setFilterData stores four config objects and builds all three horizontal lists. A click in the
 * first list changes mSelectType, rebuilds the lists and reports the new code through CallBack.
 * setFilterData must run before any list is built, because the lateinit config fields are read
 * there.
 */
package com.syvinia.view.store

import android.animation.ObjectAnimator
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.renvodex.R
import com.renvodex.view.dp2px
import com.garrarix.baselib.entity.StoreSearchConfigResp
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.toast
import com.syvinia.view.ExplainDialog

import kotlinx.android.synthetic.main.view_store_change_type.view.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class StoreChangeTypeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * These four lateinit fields are read by the init*Rv methods, so reading them before
     * setFilterData throws UninitializedPropertyAccessException.
     */
    lateinit var mPointPositionTypes: StoreSearchConfigResp.PointPositionTypes

    lateinit var mStoreLevelColors: StoreSearchConfigResp.StoreLevelColors

    lateinit var mStoreTypeIcon: StoreSearchConfigResp.StoreTypeIcon

    lateinit var mProfitLevels: StoreSearchConfigResp.ProfitLevels

    /**
     * Selected point type code. It starts at TYPE_STORE and is changed only by a click in the
     * first list; the adapters receive it on every rebuild.
     */
    var mSelectType = TYPE_STORE

    private var mCallBack: CallBack? = null

    /**
     * Distance the panel rises, computed on the first show and then reused; 0f means not yet
     * computed.
     */
    private var mInitHeight = 0f

    fun setFilterData(
        pointPositionTypes: StoreSearchConfigResp.PointPositionTypes,
        storeLevelColors: StoreSearchConfigResp.StoreLevelColors,
        storeTypeIcon: StoreSearchConfigResp.StoreTypeIcon,
        profitLevels: StoreSearchConfigResp.ProfitLevels
    ) {
        mPointPositionTypes = pointPositionTypes
        mStoreLevelColors = storeLevelColors
        mStoreTypeIcon = storeTypeIcon
        mProfitLevels = profitLevels
        updateUI()
    }

    fun show() {
        val moveHeight = dp2px(context, 50f)
        if (mInitHeight == 0f) {
            // For example, a height of 400px with 50dp equal to 150px gives 250, so the panel
            // moves up 250px.
            mInitHeight = (height - moveHeight).toFloat()
        }
        val show = ObjectAnimator.ofFloat(
            this, "translationY", 0f, -mInitHeight
        )
        show.duration = 250
        show.interpolator = DecelerateInterpolator()
        show.start()
    }

    fun hide() {
        // Starts from the current translation so a hide during a show animation does not jump. It
        // ends at 0, the resting position.
        val hide = ObjectAnimator.ofFloat(
            this, "translationY", this.translationY, 0f
        )
        hide.duration = 200
        hide.interpolator = AccelerateInterpolator()
        hide.start()
    }

    /**
     * Each call creates new layout managers and adapters, so the lists are rebuilt from the
     * current fields rather than updated in place.
     */
    private fun updateUI() {
        initChangeTypeRv()
        initTypeRv()
        initLevelRv()
    }

    /**
     * Created on the first tips click and kept for later clicks.
     */
    private val mExplainDialog by lazy {
        ExplainDialog(context).apply {
            initDialog(this, context.getString(R.string.profit_level), false)
        }
    }

    private fun initView() {
        ivClose.onClick {
            mCallBack?.onCloseClick()
        }
        ivTips.onClick {
            mExplainDialog.showStoreProfitDialog(
                listOf(
                    "1-5：数字越大，等级越高，毛利越多；",
                    "0：毛利=0；",
                    "(-1)-(-5)：负数代表亏损，负数越大，亏损越严重"
                )
            )
        }
    }

    private fun initChangeTypeRv() {
        tvChangeTypeTips.text = mPointPositionTypes.title
        rvChangeType.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The current mSelectType is passed so the adapter knows which type is selected.
            val changeTypeAdapter = ChangePointTypeAdapter(object :
                OnChangePointClickListener {
                override fun onChangePointClick(typeCode: String) {
                    when (typeCode) {
                        // The anomaly type only shows a toast: the selection, the lists and the
                        // callback are left unchanged.
                        TYPE_ANOMALY -> toast("敬请期待")
                        else -> {
                            // State is set before the rebuild so that initTypeRv and the new
                            // adapters read the new code, and the callback fires last.
                            mSelectType = typeCode
                            updateUI()
                            mCallBack?.onSwitchPointType(typeCode)
                        }
                    }
                }
            }, mSelectType)
            adapter = changeTypeAdapter
            changeTypeAdapter.add(mPointPositionTypes.items)
        }
    }

    private fun initTypeRv() {
        // If no item matches the selected code, the label falls back to an empty string.
        val item = mPointPositionTypes.items.find { it.code == mSelectType }
        tvTips.text = item?.label ?: ""
        // The tips icon is visible only for the profit type.
        ivTips.setVisible(mSelectType == TYPE_PROFIT)
        rvStoreType.apply {
            rvStoreType.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val adapter = StoreTypeAdapter(mSelectType)
            rvStoreType.adapter = adapter
            // Both the icon list and the profit list are passed, and the adapter receives
            // mSelectType alongside them.
            adapter.add(mStoreTypeIcon.items, mProfitLevels.items)
        }
    }

    private fun initLevelRv() {
        tvStoreLevelTips.text = mStoreLevelColors.title
        rvStoreLevel.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val levelAdapter = StoreLevelAdapter()
            adapter = levelAdapter
            levelAdapter.add(mStoreLevelColors.items)
        }
    }

    fun setCallBack(callBack: CallBack) {
        mCallBack = callBack
    }

    interface CallBack {
        fun onCloseClick()

        fun onSwitchPointType(typeCode: String)
    }

    companion object {
        const val TYPE_STORE = "storeClassify"
        const val TYPE_PROFIT = "grossProfitLevel"
        const val TYPE_ANOMALY = "anomalyLevel"
    }

    // Consume every touch so it does not reach the views underneath
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    init {
        // Inflation must come before initView, because the synthetic ivClose and ivTips lookups
        // find children of the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.view_store_change_type, this)
        initView()
    }
}
