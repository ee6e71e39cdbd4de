/*
 * Binds the data columns of the rank table. Each ListBean row is rebuilt by inflating one cell per
 * rowData entry into the formRow container. Divider and row height follow the same level rules as
 * RankContentAdapter. Each cell takes the row's bgColor when it parses and fills four text views
 * from value to value3.
 */
package com.syvinia.fragment.visit.rank

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.renvodex.R
import com.garrarix.baselib.customview.BaseCustomView
import com.garrarix.baselib.dinFont
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.VisitRankFormBean
import com.garrarix.baselib.recyclerview.BaseListAdapter
import com.garrarix.baselib.setTextWithVisible
import com.garrarix.baselib.view.RadiusConstraintLayout

class RankFormAdapter:BaseListAdapter() {

    override fun createItemView(context: Context): RankFormView {
        return RankFormView(context)
    }

    class RankFormView(mContext: Context) : BaseCustomView<ViewDataBinding, BaseRsp>(mContext) {

        override fun setDataToView(item: BaseRsp?) {
            if (item is VisitRankFormBean.RankDataBean.ListBean) {

                // The divider shows only on top-level rows after the first.
                findViewById<View>(R.id.formDivider)?.visibility = if (position==0||item.levelLocal>0){GONE}else{VISIBLE}

                // Cells are cleared first because the view is recycled. Without this, cells from
                // an earlier row would pile up.
                findViewById<LinearLayout>(R.id.formRow)?.removeAllViews()

                findViewById<LinearLayout>(R.id.formRow)?.layoutParams?.let {
                    // The name is fully qualified because the nested class here is also called
                    // RankFormView.
                    it.height = if(item.levelLocal>0){com.syvinia.view.rankform.RankFormView.childRowHeight}else{com.syvinia.view.rankform.RankFormView.rootRowHeight}
                }

                for (cellData in item.rowData ?: listOf()) {

                    // The cell is inflated with attachToRoot false so it gets layout params from
                    // formRow, then it is added explicitly below.
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.item_rank_content_form,
                            findViewById<LinearLayout>(R.id.formRow),
                            false
                        )
                    // Color.parseColor throws on a string it cannot parse. The catch leaves that
                    // cell's default background.
                    try {
                        item.bgColor?.let { bgColor ->
                            view?.findViewById<RadiusConstraintLayout>(R.id.rankFormCellGroup)?.let {
                                it.setBackgroundColor(Color.parseColor(bgColor))
                            }
                        }

                    }catch (e:Exception){}

                    // Only the first value gets the dinFont treatment.
                    view?.findViewById<TextView>(R.id.formCellOneTv)?.apply { dinFont(this) }
                    view?.findViewById<TextView>(R.id.formCellOneTv)?.apply { setTextWithVisible(this,cellData.value) }
                    view?.findViewById<TextView>(R.id.formCellTwoTv)?.apply { setTextWithVisible(this,cellData.value1) }
                    view?.findViewById<TextView>(R.id.formCellThreeTv)?.apply { setTextWithVisible(this,cellData.value2) }
                    view?.findViewById<TextView>(R.id.formCellFourTv)?.apply { setTextWithVisible(this,cellData.value3) }

                    findViewById<LinearLayout>(R.id.formRow)?.addView(view)



                }
            }
        }

        override fun getViewLayoutId(): Int {
            return R.layout.item_rank_content_form_row
        }

        override fun onRootClick(v: View?) {
        }
    }
}
