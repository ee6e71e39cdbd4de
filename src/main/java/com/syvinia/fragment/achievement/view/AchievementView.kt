/*
 * Inflates the achievement screen layout into this FrameLayout and reloads every section from one
 * set of filters. `init` scrolls to the top and passes period, search path and user uuid to the
 * target, key-data and shop-card sections and to three other-data sections. It then registers a
 * pull-to-refresh listener that repeats the same call. Finally `refreshDelayEnd` fetches the month
 * config, waits 700 ms, clears the refresh spinner and briefly shows the returned period in a
 * badge.
 */
package com.syvinia.fragment.achievement.view

import android.content.Context
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.renvodex.R
import com.garrarix.baselib.view.SimpleCornerTextView
import com.syvinia.fragment.achievement.net.AchievementNetUtil
import com.syvinia.fragment.achievement.view.keydata.AchievementKeyDataView
import com.syvinia.fragment.achievement.view.other.AchievementOtherDataView
import com.syvinia.fragment.achievement.view.shopcard.AchievementShopCardView
import com.syvinia.fragment.achievement.view.target.AchievementTargetView

class AchievementView : FrameLayout {

    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(context, attrs, defStyle)
    }

    /**
     * All three constructors end here, so the layout is inflated with this view as its parent,
     * whichever constructor the framework uses.
     */
    private fun initView(context: Context, attrs: AttributeSet?, defStyle: Int) {
        LayoutInflater.from(context).inflate(R.layout.fragment_achievement_main, this)
    }

    /**
     * Set on the first `init`; once true, every later `init` turns the refresh spinner on before
     * reloading.
     */
    private var loading = false
    /**
     * `searchPath`, `searchUserUuid`, `monthTxt` and `departmentLabel` default to empty strings
     * rather than null, and `errorCallback` reaches only the target section.
     */
    fun init(period: String?, searchPath: String? = "", searchUserUuid: String? = "", monthTxt: String? = "",departmentLabel:String?="", errorCallback: () -> Unit) {
        // Resets scrolling so the reloaded sections are shown from the top.
        findViewById<NestedScrollView?>(R.id.scrollView)?.scrollTo(0, 0)
        if (loading) {
            findViewById<SwipeRefreshLayout?>(R.id.achievementRefreshLayout)?.isRefreshing = true
        } else {
            loading = true
        }


        findViewById<AchievementTargetView?>(R.id.targetView)?.init(
            period,
            searchPath,
            searchUserUuid,
            monthTxt,
            errorCallback
        )
        findViewById<AchievementKeyDataView?>(R.id.keyDataView)?.init(
            period,
            searchPath,
            searchUserUuid
        )
        findViewById<AchievementShopCardView?>(R.id.shopCardView)?.reset()
        findViewById<AchievementShopCardView?>(R.id.shopCardView)?.initTabAndView(
            period,
            searchPath,
            searchUserUuid
        )


        // The three other-data sections share one view class and differ only in the first
        // argument, 1, 2 or 3. `departmentLabel` is passed to these three alone.
        findViewById<AchievementOtherDataView?>(R.id.achievementReturnMoneyView)?.init(
            1,
            period,
            searchPath,
            searchUserUuid,
            departmentLabel
        )
        findViewById<AchievementOtherDataView?>(R.id.achievementCutMoneyView)?.init(
            2, period, searchPath, searchUserUuid, departmentLabel
        )
        findViewById<AchievementOtherDataView?>(R.id.achievementWillCutView)?.init(
            3,
            period,
            searchPath,
            searchUserUuid, departmentLabel
        )

        // The listener is replaced on each `init` and captures that call's arguments, so a pull
        // reloads with the filters applied last.
        findViewById<SwipeRefreshLayout?>(R.id.achievementRefreshLayout)?.setOnRefreshListener {
            init(period, searchPath, searchUserUuid, monthTxt, departmentLabel,errorCallback)
        }

        // The spinner is switched off only from inside this call.
        refreshDelayEnd(period)
    }

    /**
     * The spinner is cleared 700 ms after the month-config callback arrives, even when `bean` is
     * null; in that case `showPeriodTip` gets null and the badge is left untouched.
     */
    private fun refreshDelayEnd(period: String?) {

        AchievementNetUtil.getMonthConfig(period) { bean ->

            this.findViewById<SwipeRefreshLayout?>(R.id.achievementRefreshLayout)
                ?.postDelayed({
                    showPeriodTip(bean?.period)
                    findViewById<SwipeRefreshLayout?>(R.id.achievementRefreshLayout)?.isRefreshing =
                        false
                }, 700)
        }

    }

    /**
     * Shows the period text, then hides the badge 1600 ms later; a null period returns before any
     * change.
     */
    private fun showPeriodTip(periodRet: String?) {
        if (periodRet == null) return
        findViewById<SimpleCornerTextView?>(R.id.countPeriodTv)?.visibility = View.VISIBLE
        findViewById<SimpleCornerTextView?>(R.id.countPeriodTv)?.text = periodRet

        findViewById<SimpleCornerTextView?>(R.id.countPeriodTv)?.postDelayed({
            findViewById<SimpleCornerTextView?>(R.id.countPeriodTv)?.visibility = View.GONE
        }, 1600)
    }


    companion object {
        const val COLUMN_FOUR = 4
        const val COLUMN_FIVE = 5
        const val COLUMN_THREE = 3
    }
}
