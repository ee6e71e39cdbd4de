/*
 * Abstract base for data cards that share one title bar and a white, rounded, watermarked
 * background; initView must run first, since it finds the title views, attaches click handlers and
 * creates the lateinit layout and drawable that later calls use. Data changes from the base class
 * arrive in handleViewDataInternal, which updates the title and the refresh tip and marks the
 * explanation list as stale. The list is rebuilt from mData only when the explain button opens the
 * lazily built dialog. The more button opens mData's route if it has one and otherwise calls
 * clickMoreListener.
 */
package com.renvodex.view.home2.base

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.renvodex.R
import com.renvodex.adapter.DialogItemAdapter
import com.renvodex.home2.DateUtils
import com.renvodex.view.WatermarkDrawable
import com.bumptech.glide.Glide
import com.garrarix.baselib.entity.DataModelEntity
import com.garrarix.baselib.entity.ItemBean
import com.garrarix.baselib.log.JLog
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.tools.DensityUtils
import com.garrarix.baselib.tools.SharedPreferencesHelper

abstract class TitleItemView : BaseItemView<DataModelEntity> {

    lateinit var mTitleLayout: View

    private var mTitleText :TextView?= null
    private var mTitleTipText :TextView?= null
    private var mTitleIcon :ImageView?= null
    private var mShowMoreText :ImageView?= null
    protected var mImageButton :ImageView?= null
    //标题解释
    var mExplainTitleStr :String ? = null
    //点击更多的回调
    var clickMoreListener :(() -> Unit)?= null

    /**
     * The dialog is built on first access, and initDialog reads mExplainTitleStr only then, so a
     * title assigned after the first open is never shown.
     */
    private val mExplainDialog :Dialog by lazy { Dialog(context).also { initDialog(it) } }
    private val mDialogListAdapter :DialogItemAdapter by lazy { DialogItemAdapter() }
    /**
     * Starts true and is set again by every data change, so the list is rebuilt at most once per
     * change and only when the dialog opens.
     */
    private var mDialogDataNeedUpdate = true

    /**
     * Assigned in initView; setWaterBackString called earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBackGroundDrawable : WatermarkDrawable

    constructor(context: Context) : super(context)

    constructor(context: Context, attr :AttributeSet): super(context, attr)

    internal fun initDialog(dialog :Dialog) {
        @SuppressLint("InflateParams")
        val dialogView = LinearLayout.inflate(context, R.layout.dialog_data_module_explanation, null).also { view ->
            val title = view.findViewById<TextView>(R.id.dialog_title)
            val recyclerView = view.findViewById<RecyclerView>(R.id.rv_content_list)
            val button = view.findViewById<TextView>(R.id.dialog_bottom_text)
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = mDialogListAdapter
            // Falls back to the fixed default title when no explanation title was set before the
            // dialog was first built.
            title.text = mExplainTitleStr ?: "名词解释"
            button.text = "我知道了"
            button.setOnClickListener { dialog.dismiss() }
        }

        dialog.setContentView(dialogView)
        // A null drawable clears the window's default background, so only the inflated layout's
        // own background shows.
        dialog.window?.setBackgroundDrawable(null)
    }

    override fun initView() {
        titleInit()

        // A missing or non-String preference gives an empty watermark, not a crash.
        mBackGroundDrawable = WatermarkDrawable(getContext(), SharedPreferencesHelper.getInstance().get("react-native", "watermark", "") as? String ?: "").apply {
            setCornerRadius(DensityUtils.dip2px(8f).toFloat())
            setColor(context.resources.getColor(R.color.white))
        }
        background = mBackGroundDrawable

    }

    /**
     * 标题布局初始化
     */
    private fun titleInit() {
        mTitleLayout = findViewById(R.id.cl_title_layout)
        mImageButton = mTitleLayout.findViewById(R.id.iv_icon1)

        mTitleText = mTitleLayout.findViewById(R.id.tv_title_text)
        mTitleIcon = mTitleLayout.findViewById(R.id.iv_title_icon)
        mTitleTipText = mTitleLayout.findViewById(R.id.title_tip)
        mShowMoreText = mTitleLayout.findViewById(R.id.tv_title_more_data)

        mShowMoreText?.setOnClickListener {
            showMoreButtonClick(it)
        }

        mImageButton?.setOnClickListener {
            handleImageButtonOnClick(it)

        }
    }
    /**
     * Toggles the dialog: a second tap while it is showing closes it instead of reopening it.
     */
    open fun handleImageButtonOnClick(view :View) {
        if (mExplainDialog.isShowing) {
            mExplainDialog.dismiss()
        } else {
            if (mDialogDataNeedUpdate && mData != null) {
                // A null description list is passed on as null, and null title or subTitle fields
                // become empty strings.
                mDialogListAdapter.setData(mData!!.description?.map { ItemBean(it.title?:"", it.subTitle?:"") })
                mDialogDataNeedUpdate = false
            }
            mExplainDialog.show()
        }
    }

    open fun showMoreButtonClick(view :View) {
        // True only for a non-null, non-blank route; a null mData also gives false, so the
        // callback runs.
        val condition = mData?.moreDataRoute?.isNotBlank() == true
        JLog.i(mLogTag, "showMoreButtonClick, condition = $condition")
        if (condition) JMRouter.create(mData!!.moreDataRoute).open(context)
        else clickMoreListener?.invoke()
    }

    /**
     * 页面数据发生改变，子类重写此方法实现
     */
    override fun handleViewDataInternal() {
        mDialogDataNeedUpdate = true
        // An empty or null title leaves the previous title in place rather than clearing it.
        if (!mData?.title.isNullOrEmpty())
            setTitle(mData?.title ?: "")
        setTitleTips("数据更新于 ${DateUtils.getDateText(mLastRefreshTime)}")
    }

    fun setTitleIcon(id :Int) {
        mTitleIcon?.setImageResource(id)
    }
    /**
     * 标题设置
     */
    fun setTitle(title :String) {
        mTitleText?.text = title
    }

    /**
     * 设置标题图标
     */
    fun setTitleIcon(url :String) {
        // Throws NullPointerException if the layout has no title icon view or titleInit has not
        // run yet.
        Glide.with(context).load(url).into(mTitleIcon!!)
    }

    fun setTitleTips(tip :String) {
        mTitleTipText?.text = tip
    }

    override fun refreshView() {
        // A time of 0 means no refresh yet, so the existing tip is kept.
        if (mLastRefreshTime != 0L) setTitleTips("数据更新于 ${DateUtils.getDateText(mLastRefreshTime)}")
    }

    fun hideMoreDataView() {
        mShowMoreText?.visibility = View.GONE
    }

    fun hideTipText() {
        mTitleTipText?.visibility = View.GONE
    }

    override val selfOrientation: Int get() {
        return LinearLayoutManager.VERTICAL
    }

    fun setWaterBackString(text : String) {
        mBackGroundDrawable.setWatermark(text)
    }
}
