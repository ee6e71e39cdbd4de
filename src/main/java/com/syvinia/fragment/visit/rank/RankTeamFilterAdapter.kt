/*
 * Shows a row of filter tabs where one is selected, tracked by the selectPos index on the adapter.
 * Clicking a tab stores its position and rebinds every item, so the previous tab loses its
 * selected state. getInitCheckedData returns the first item, or null when the list is empty, which
 * matches selectPos starting at 0.
 */
package com.syvinia.fragment.visit.rank

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.renvodex.R
import com.garrarix.baselib.customview.BaseCustomView
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.VisitRankConfigBean
import com.garrarix.baselib.recyclerview.BaseListAdapter

class RankTeamFilterAdapter:BaseListAdapter() {

    override fun createItemView(context: Context): RankTeamFilterView {
        return RankTeamFilterView(context)
    }

    /**
     * This is an index, not an item, so after the data is replaced the same position stays
     * selected.
     */
    var selectPos = 0

    fun getInitCheckedData(): BaseRsp? {
        return if(!data.isNullOrEmpty()) getData()[0] else null
    }

    inner class RankTeamFilterView(mContext: Context) : BaseCustomView<ViewDataBinding, BaseRsp>(mContext) {

        override fun setDataToView(data: BaseRsp?) {
            (data as? VisitRankConfigBean.LevelsBean)?.let {
                findViewById<TextView>(R.id.teamFilterTv)?.text = it.text
            }

            // This is outside the let, so selection is set even when the item is not a LevelsBean.
            findViewById<TextView>(R.id.teamFilterTv)?.isSelected = selectPos == position
        }

        override fun onRootClick(v: View?) {
            selectPos = position
            notifyDataSetChanged()
        }

        override fun getViewLayoutId(): Int {
            return R.layout.view_rank_teamfilter_tab
        }
    }
}
