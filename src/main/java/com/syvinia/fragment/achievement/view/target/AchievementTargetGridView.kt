/*
 * Fills one achievement target item in the item_achievement_target layout. It sets the title, the
 * current value, the comparison percent with a colour for its direction, the related value, a
 * progress bar, the goal text and an optional message. Data of any other BaseRsp type is ignored,
 * and the view keeps whatever it showed before.
 */
package com.syvinia.fragment.achievement.view.target

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.databinding.ViewDataBinding

import com.renvodex.R
import com.renvodex.R.id.*
import com.garrarix.baselib.customview.BaseCustomView
import com.garrarix.baselib.entity.AchievementTargetBean
import com.garrarix.baselib.entity.BaseRsp
import com.syvinia.adpter.StoreDataHolder

class AchievementTargetGridView(private val mContext: Context) : BaseCustomView<ViewDataBinding, BaseRsp>(mContext) {

    override fun getViewLayoutId(): Int {
        return R.layout.item_achievement_target
    }

    override fun setDataToView(data: BaseRsp?) {
        if (data !is AchievementTargetBean.ItemListBean) {
            return
        }
        findViewById<TextView>(title)?.text = data.title
        findViewById<TextView>(money)?.text = data.current_value?.raw_value
        findViewById<TextView>(money)?.typeface = StoreDataHolder.DATA_TYPEFACE
        findViewById<TextView>(comparePercent)?.text = data.percent
        findViewById<TextView>(comparePercent)?.typeface = StoreDataHolder.DATA_TYPEFACE
        //百分比 vs 基准值，涨显示红色，降显示绿色
        if (data.isGrowUp > 0) {
            // A zero or negative isGrowUp both take the else branch, so an unchanged value is
            // coloured the same as a drop.
            findViewById<TextView>(comparePercent)?.setTextColor(Color.parseColor("#FFFA4D59"))
        } else {
            findViewById<TextView>(comparePercent)?.setTextColor(Color.parseColor("#15C782"))

        }
        // The tip text is set only when relate_value is non-null; otherwise the tip keeps its
        // previous text.
        data.relate_value?.let { relate_value ->
            findViewById<TextView>(comparePercentTip)?.text = relate_value
            findViewById<TextView>(comparePercentTip)?.typeface = StoreDataHolder.DATA_TYPEFACE
        }

        // target_percent is read as a fraction, so 0.75 becomes progress 75; the Int conversion
        // truncates, so 0.759 also gives 75.
        findViewById<ProgressBar>(achievementProgress)?.progress = (data.target_percent * 100).toInt()
        findViewById<TextView>(achievementGoal)?.text = "目标:" + data.target_value?.raw_value
        if (data?.msg.isNullOrEmpty()) {
            // GONE removes the message view's space from the layout when there is no message to
            // show.
            findViewById<TextView>(achievementEmpty)?.visibility = View.GONE
        } else {
            findViewById<TextView>(achievementEmpty)?.text = data?.msg
            findViewById<TextView>(achievementEmpty)?.visibility = View.VISIBLE
        }
    }

    override fun onRootClick(v: View?) {
    }

}
