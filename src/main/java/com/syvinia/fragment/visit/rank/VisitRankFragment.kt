/*
 * Hosts a RankFormView and drives it from two requests. initPages gives the view the biz code and
 * form URL, then requests the board config to fill its tabs, team levels, periods and filters. It
 * also registers a filter callback, and each filter change requests the rank form with the chosen
 * parameters. Each response is applied only while the fragment still has a view. Subclasses change
 * the endpoints and biz code through the open getters, and the tracked page name through pageName.
 */
package com.syvinia.fragment.visit.rank

import com.renvodex.R
import com.garrarix.baselib.mvp.BaseFragment
import com.garrarix.baselib.statistics.SAStatistics
import com.garrarix.baselib.view.NonSwipeableViewPager
import com.syvinia.view.rankform.RankFormView

open class VisitRankFragment : BaseFragment<Nothing>() {
    protected var pageName = "拜访_看板"
    /**
     * Set from outside; the pic tip listener toggles its scrolling, and while it is null those
     * toggles have no effect.
     */
    var viewPager: NonSwipeableViewPager?= null
    override fun createPresenter(): Nothing? {
        return null
    }

    /**
     * Runs only after the fragment's view exists, since view is asserted non-null; the biz code
     * and form URL are set before any request is made.
     */
    override fun initPages() {
        (view!!.findViewById<RankFormView>(R.id.rankFormView))?.initBizCode(getBizCode())
        (view!!.findViewById<RankFormView>(R.id.rankFormView))?.setChildFormUrl(getRankFormUrl())
        getRankConfig()
        // Each filter change hands over a parameter map and starts a fresh form request with it.
        view!!.findViewById<RankFormView>(R.id.rankFormView)?.setFilterCallback {
            getRankForm(it)
        }

    }

    open fun getBizCode():String{
        return "VISIT"
    }

    open fun getRankConfigUrl(): String{
        return "/bapi/jd_hero/visit_v2/data_stat/board_config"
    }

    open fun getRankFormUrl(): String{
        return "/bapi/jd_hero/visit_v2/data_stat/board"
    }

    private fun getRankConfig() {
        VisitRankNetUtil.getVisitRankConfig(context, getRankConfigUrl()) {
            // The response can arrive after the view is gone. On error the callback gets null and
            // every init call receives null values. All config parts are pushed before
            // initRankForm.
            if (view == null) return@getVisitRankConfig
            view!!.findViewById<RankFormView>(R.id.rankFormView)?.initTab(it?.tabs?.toMutableList())
            view!!.findViewById<RankFormView>(R.id.rankFormView)?.initTeam(it?.levels?.toMutableList())
            view!!.findViewById<RankFormView>(R.id.rankFormView)?.initPeriodSelection(it?.periods)
            view!!.findViewById<RankFormView>(R.id.rankFormView)?.mRankFilterArr = it?.filters
            view!!.findViewById<RankFormView>(R.id.rankFormView)?.initMoreFilterData(it?.filters)
            view!!.findViewById<RankFormView>(R.id.rankFormView)?.initRankForm()

            // The boolean from the tip listener is passed as-is to setNoScroll, so the pager's
            // swipe lock follows it.
            view!!.findViewById<RankFormView>(R.id.rankFormView)?.initPicTipListener{
                viewPager?.setNoScroll(it)
            }
        }
    }
    private fun getRankForm(paramsMap: HashMap<String, String>){
        VisitRankNetUtil.getVisitRankForm(context, paramsMap, getRankFormUrl()) {
            if (view == null) return@getVisitRankForm
            //截获【名称】列表头
            if(!it?.rankData?.title.isNullOrEmpty()){
                val tmpTitle = it?.rankData?.title?.get(0)?.text
                if("名称" == tmpTitle){
                    view!!.findViewById<RankFormView>(R.id.rankFormView)?.updateZeroTitle(tmpTitle)
                    it?.rankData?.title?.removeAt(0)
                }

                //设置排序
                it?.rankData?.title?.filter {
                    it.isSort //得到设置排序的列表头信息
                }?.toMutableList()?.let { title ->
                    view!!.findViewById<RankFormView>(R.id.rankFormView)!!.updateDefaultSort(title)//初始化排序值
                    view!!.findViewById<RankFormView>(R.id.rankFormView)?.updateFormTitle(title)
                }
            }
            // The list is updated even when titles are empty or the response is null, in which
            // case nulls are passed.
            view!!.findViewById<RankFormView>(R.id.rankFormView)?.updateForm(it?.rankData?.list?.toMutableList(),it?.isNotStatData)

        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_visit_rank
    }

    /**
     * A page view event is reported each time the fragment becomes visible; subclasses can change
     * this by overriding onAppViewScreen.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        onAppViewScreen(isVisibleToUser)
    }
    open fun onAppViewScreen(isVisibleToUser: Boolean){
        if(isVisibleToUser){
            SAStatistics.onAppViewScreen("AppViewScreen",pageName)
        }
    }
}
