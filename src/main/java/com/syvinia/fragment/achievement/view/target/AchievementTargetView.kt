/*
 * Shows an achievement target card. It requests target data for a period, scope and member, then
 * fills a remaining-days counter and a four-column grid of target items. The card starts hidden
 * and becomes visible only when a response has at least one item. Tapping the dividend total item
 * opens its route or toasts its message; tapping any other item runs the detail-parameter callback
 * and then opens the detail page. The explain icon toggles a lazily built dialog that shows the
 * response description.
 */
package com.syvinia.fragment.achievement.view.target

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.renvodex.R
import com.renvodex.R.id.*
import com.garrarix.baselib.entity.AchievementTargetBean
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.recyclerview.OnItemClickCallback
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.tools.JMToast
import com.garrarix.baselib.view.SimpleCornerTextView
import com.syvinia.adpter.StoreDataHolder
import com.syvinia.fragment.achievement.net.AchievementNetUtil
import com.syvinia.view.ExplainDialog

/**
 * 业绩目标卡片视图，4列网格布局
 */
class AchievementTargetView : ConstraintLayout {



    constructor(context: Context) : super(context) {
        initView(context)
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs, defStyle)
    }

    private fun initView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) {
        LayoutInflater.from(context).inflate(R.layout.view_achievement_target_card, this)
        // Stays hidden until init gets a response with items, so a failed or empty load shows
        // nothing.
        visibility = View.GONE
    }

    /**
     * 统计范围 search_path, 成员 search_user_uuid, 月份 monthTxt
     */
    fun init(period: String?, search_path: String? = "", search_user_uuid: String? = "", monthTxt: String? = "", errorCallback: () -> Unit) {
        AchievementNetUtil.getAchievementTargetData(period, search_path, search_user_uuid) {
            // A null result only runs errorCallback and leaves the card as it was.
            if (it == null) {
                errorCallback?.invoke()
                return@getAchievementTargetData
            }
            // Days are zero-padded to two characters, so 7 becomes "07" and splits into '0' and
            // '7'. A count of 123 stays three characters, fails the size check below and falls
            // back to the slogan.
            val restDayLetters = it.days.toString().let { restDay ->
                (if (it.days in 0..9) {
                    "0$restDay"
                } else {
                    restDay
                }).toList()
            }
            // The counter appears only when monthTxt is exactly "本月"; the default empty string and
            // any other month show the slogan.
            val currentMonth = "本月" == monthTxt
            if (currentMonth && restDayLetters.isNotEmpty() && restDayLetters.size == 2) {
                findViewById<SimpleCornerTextView>(achievementRestDayOne)?.text = "${restDayLetters[0]}"
                findViewById<SimpleCornerTextView>(achievementRestDayTwo)?.text = "${restDayLetters[1]}"

                findViewById<SimpleCornerTextView>(achievementRestDayOne)?.typeface = StoreDataHolder.DATA_TYPEFACE
                findViewById<SimpleCornerTextView>(achievementRestDayTwo)?.typeface = StoreDataHolder.DATA_TYPEFACE

                findViewById<LinearLayout>(achievementRestDay)?.visibility = View.VISIBLE
                findViewById<TextView>(achievementSlogan)?.visibility = View.GONE
            } else {
                // INVISIBLE, unlike GONE, keeps the counter's layout space while the slogan is
                // shown.
                findViewById<LinearLayout>(achievementRestDay)?.visibility = View.INVISIBLE
                findViewById<TextView>(achievementSlogan)?.visibility = View.VISIBLE
            }
            // The day counter is already updated at this point, but an empty or null item list
            // still hides the whole card.
            if (it.itemList.isNullOrEmpty()) {
                visibility = View.GONE
                return@getAchievementTargetData
            }
            visibility = View.VISIBLE
            // A new adapter is built on each call, so a repeated init replaces the grid contents
            // instead of appending to them.
            val adapter = AchievementTargetAdapter()
            adapter.data.addAll(it.itemList!!)
            adapter.setItemClickCallback(object : OnItemClickCallback {
                override fun onItemClick(itemView: View, data: BaseRsp, position: Int) {
                    if (data !is AchievementTargetBean.ItemListBean) {
                        return
                    }
                    // Only the Dividend_Total item routes through its own moreDataRoute; a
                    // non-empty msg blocks that navigation and is toasted instead.
                    if ("Dividend_Total" == data.key) {
                        if (data.msg.isNullOrEmpty()) {
                            JMRouter.create(data.moreDataRoute).open(context)
                        } else {
                            JMToast.show(data.msg)
                        }
                    } else {
                        // The callback, if one was set, runs before the detail page is opened.
                        mUpdateDetailParamCallback?.invoke()
                        JMRouter.create("renvodex://page/achievement_detail").open(context)
                    }

                }

            })

            findViewById<RecyclerView>(achievementTargetRv)?.apply {
                this.adapter = adapter
                // Four columns; both scroll directions report false, so the grid never scrolls by
                // itself.
                layoutManager = object :GridLayoutManager(context,4){
                    override fun canScrollVertically(): Boolean {
                       return false
                    }

                    override fun canScrollHorizontally(): Boolean {
                       return false
                    }

                }
            }

            // The listener captures this response's description, and a later init replaces it.
            // Tapping while the dialog is open dismisses it.
            findViewById<ImageView>(explainIv)?.setOnClickListener { _ ->
                if (mExplainDialog?.isShowing == true) {
                    mExplainDialog?.dismiss()
                } else {
                    mExplainDialog?.showDialog4Achievement(it.description)
                }
            }
        }
    }

    /**
     * This is read at tap time, so it can be set before or after init.
     */
    private var mUpdateDetailParamCallback: (() -> Unit)? = null
    fun setUpdateDetailStaticParamCallback(updateDetailParamCallback: () -> Unit) {
        mUpdateDetailParamCallback = updateDetailParamCallback
    }


    /**
     * Built the first time it is used, which is on an explain icon tap; initDialog is given the
     * dialog itself.
     */
    private val mExplainDialog: ExplainDialog by lazy {
        ExplainDialog(context).also {
            it.initDialog(it)
        }
    }
}
