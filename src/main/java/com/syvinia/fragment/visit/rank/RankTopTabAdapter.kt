/*
 * Draws each rank-table column header as a tab whose label comes from a TitleBean and whose bottom
 * icon shows the sort state. The adapter loads three sort icons once when it is built. TopTabView
 * then picks one by comparing the item's key with the companion's mSortKey and mSortValue. Because
 * that pair lives in the companion, every adapter and view reads the same values, and icons only
 * refresh when items are bound again. Tapping the tip image forwards the title's tip picture URL
 * through tipClickCallback.
 */
package com.syvinia.fragment.visit.rank

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import androidx.databinding.ViewDataBinding

import com.renvodex.MainApplication
import com.renvodex.R
import com.garrarix.baselib.customview.BaseCustomView
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.VisitRankFormBean
import com.garrarix.baselib.recyclerview.BaseListAdapter
import com.garrarix.baselib.view.SimpleCornerTextView

class RankTopTabAdapter : BaseListAdapter() {
    private var mDescIcon: Drawable? = null
    private var mAscIcon: Drawable? = null
    private var mDefaultIcon: Drawable? = null

    /**
     * The icons come from the application's resources, so if getApplication() returns null all
     * three stay null and headers show no icon.
     */
    init {
        mDescIcon = MainApplication.getApplication()?.resources?.getDrawable(R.drawable.ic_visit_rank_sort_desc)
        mAscIcon = MainApplication.getApplication()?.resources?.getDrawable(R.drawable.ic_visit_rank_sort_asc)
        mDefaultIcon = MainApplication.getApplication()?.resources?.getDrawable(R.drawable.ic_visit_rank_sort_default)
    }

    override fun createItemView(context: Context): TopTabView {
        return TopTabView(context)
    }

    var tipClickCallback: OnTipClickCallback? = null
    interface OnTipClickCallback{
        fun onTipClick(key: String?)
    }
    companion object {
        /**
         * Active sort column key and direction, shared across every adapter instance; only
         * SORT_ASC and SORT_DESC select a directional icon, and any other value, including
         * DEFAULT_SORT, falls to the default icon.
         */
        var mSortKey = ""
        var mSortValue = ""
        const val DEFAULT_SORT = ""
        const val SORT_ASC = "asc"
        const val SORT_DESC = "desc"
    }

    inner class TopTabView(context: Context) : BaseCustomView<ViewDataBinding, BaseRsp>(context) {

        override fun getViewLayoutId(): Int {
            return R.layout.item_rank_top
        }

        override fun setDataToView(mData: BaseRsp?) {
            if (mData is VisitRankFormBean.RankDataBean.TitleBean) {
                findViewById<SimpleCornerTextView>(R.id.topTabTv)?.text = mData.text
                // Example: with mSortKey "visits" and mSortValue "desc", the header keyed "visits"
                // gets the descending icon and all other headers get the default one.
                val drawable: Drawable? = if(mSortKey == mData.key){
                     when(mSortValue){
                        SORT_ASC-> mAscIcon
                        SORT_DESC-> mDescIcon
                        else -> mDefaultIcon
                    }
                }else{
                    mDefaultIcon
                }

                findViewById<SimpleCornerTextView>(R.id.topTabTv)?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)
                // The listener is replaced on each bind, so a tap reports the tip URL of the title
                // currently bound, or null when that title has no tip.
                findViewById<ImageView>(R.id.topTabTipIv)?.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        tipClickCallback?.onTipClick(mData.tip?.picUrl)
                    }

                })
            }
        }

        override fun onRootClick(v: View?) {
        }

    }
}
