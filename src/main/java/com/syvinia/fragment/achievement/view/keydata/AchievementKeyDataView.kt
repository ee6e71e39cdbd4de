/*
 * Shows the achievement key-data section as a three-column grid. init hides the money value and
 * arrow and requests the key data. The callback then either hides the whole view when there are no
 * items or fills the title, grid and explain button.
 */
package com.syvinia.fragment.achievement.view.keydata

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renvodex.R
import com.garrarix.baselib.tools.DensityUtils
import com.syvinia.fragment.achievement.net.AchievementNetUtil
import com.syvinia.fragment.achievement.view.other.GridSpaceItemDecoration
import com.syvinia.view.ExplainDialog

class AchievementKeyDataView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs, defStyle)
    }


    private fun initView(context: Context, attrs: AttributeSet?, defStyle: Int) {
        LayoutInflater.from(context).inflate(R.layout.view_achievement_main_common, this)
    }

    /**
     * Created on first access and reused by every later click.
     */
    private val mExplainDialog by lazy {
        ExplainDialog(context).apply { initDialog(this) }
    }

    fun init(period: String?, search_path: String? = "", search_user_uuid: String? = "") {
        findViewById<TextView>(R.id.moneyValue)?.visibility = View.GONE
        findViewById<ImageView>(R.id.iv_right_arrow)?.visibility = View.GONE
        AchievementNetUtil.getAchievementKeyData(period, search_path, search_user_uuid) { bean ->
            findViewById<TextView>(R.id.title)?.text = bean?.title ?: "关键指标"
            val items = bean?.itemList
            // A null bean or empty list hides the section and skips the grid setup.
            if (items.isNullOrEmpty()) {
                visibility = View.GONE
                return@getAchievementKeyData
            }
            visibility = View.VISIBLE
            // Each response gets a new adapter holding that response's items.
            val adapter = AchievementKeyDataAdapter()
            adapter.data.addAll(items)

            findViewById<RecyclerView>(R.id.gridView)?.apply {
                // Repeated init calls would otherwise stack spacing decorations; each call adds
                // one, so removing index 0 clears the previous one.
                if (itemDecorationCount > 0) {
                    removeItemDecorationAt(0)
                }
                this.adapter = adapter
                // Scrolling is disabled in both directions, so the grid never scrolls its own
                // items.
                layoutManager = object : GridLayoutManager(context, 3) {
                    override fun canScrollVertically(): Boolean = false
                    override fun canScrollHorizontally(): Boolean = false
                }
                addItemDecoration(GridSpaceItemDecoration(3, DensityUtils.dip2px(4f), DensityUtils.dip2px(4f)))
            }

            // The listener is replaced on every response, so it shows the latest bean's
            // description.
            findViewById<ImageView>(R.id.explainIv)?.setOnClickListener {
                if (mExplainDialog.isShowing) {
                    mExplainDialog.dismiss()
                } else {
                    mExplainDialog.showDialog4Achievement(bean?.description)
                }
            }
        }
    }

}
