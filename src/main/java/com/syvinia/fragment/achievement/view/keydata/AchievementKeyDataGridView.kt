/*
 * Renders one key-data cell: labels plus a layered progress bar. setDataToView fills the labels at
 * once, then posts a block that reads the bottom track's width and sizes the top bar, and for two
 * rate keys the middle bar too, through setProgressViewWidth.
 */
package com.syvinia.fragment.achievement.view.keydata

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.databinding.ViewDataBinding

import com.renvodex.R
import com.garrarix.baselib.customview.BaseCustomView
import com.garrarix.baselib.entity.AchievementTargetBean
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.view.SimpleCornerTextView
import com.syvinia.adpter.StoreDataHolder

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class AchievementKeyDataGridView @JvmOverloads constructor(mContext: Context) : BaseCustomView<ViewDataBinding, BaseRsp>(mContext) {
    override fun getViewLayoutId(): Int = R.layout.item_achievement_key_data

    override fun onRootClick(v: View?) {

    }

    override fun setDataToView(data: BaseRsp?) {
        if (data is AchievementTargetBean.ItemListBean) {

            findViewById<TextView>(R.id.title)?.text = data.title
            findViewById<TextView>(R.id.keyDataPbTv)?.text = data.percent
            findViewById<TextView>(R.id.keyDataPbTv)?.typeface = StoreDataHolder.DATA_TYPEFACE
            findViewById<TextView>(R.id.keyDataLeft)?.text = data.current_value?.raw_value
            findViewById<TextView>(R.id.keyDataLeft)?.typeface = StoreDataHolder.DATA_TYPEFACE
            findViewById<TextView>(R.id.keyDataRight)?.text = data.target_value?.raw_value
            findViewById<TextView>(R.id.keyDataRight)?.typeface = StoreDataHolder.DATA_TYPEFACE

            // For these two rate keys the percent label shows the current raw value instead of
            // data.percent.
            if ("Device_OnlineRate" == data.key || "Store_EffectiveRate" == data.key) {
                findViewById<TextView>(R.id.keyDataPbTv)?.text = data.current_value?.raw_value
            }


            // Posting defers sizing until the track has been laid out, since its width reads 0
            // before that.
            findViewById<SimpleCornerTextView>(R.id.keyDataPbBgBottom)?.post {
                val pbWidthTmp = findViewById<SimpleCornerTextView>(R.id.keyDataPbBgBottom).width
                // raw_percent is treated as a fraction of the track: 0.5 on a 300 px track gives
                // 150 px, and null gives an empty bar.
                var progressTmp = data.raw_percent?.toFloat() ?: 0f


                // These keys divide the value by 100 and round to two places: a current value of
                // 85 gives 0.85, so the top bar spans 85% of the track, and the target sizes the
                // middle bar the same way.
                if ("Device_OnlineRate" == data.key || "Store_EffectiveRate" == data.key) {
                    val current = data.current_value?.value?.toFloat() ?: 0f
                    // Locale.US keeps the decimal separator a dot, so toFloat can parse the
                    // formatted string.
                    val df = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))//格式化小数
                    val curPro = df.format((current / 100f))//返回的是String类型
                    progressTmp = curPro.toFloat()

                    val target = data.target_value?.value?.toFloat() ?: 0f
                    val targetPro = df.format((target / 100f))//返回的是String类型
                    val targetProF: Float = targetPro.toFloat()

                    setProgressViewWidth(findViewById(R.id.keyDataPbBgMiddle), targetProF, pbWidthTmp)
                    findViewById<SimpleCornerTextView>(R.id.keyDataPbBgMiddle)?.visibility = View.VISIBLE
                }
                setProgressViewWidth(findViewById(R.id.keyDataPbBgTop), progressTmp, pbWidthTmp)
            }
        }
    }


    /**
     * Reassigning layoutParams applies the new width; a null view or null params does nothing.
     */
    private fun setProgressViewWidth(v: View?, progress: Float, pbWidth: Int) {
        var params = v?.layoutParams
        params?.width = (pbWidth * progress).toInt()
        v?.layoutParams = params
    }
}
