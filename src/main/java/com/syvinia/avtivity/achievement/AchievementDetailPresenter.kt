/*
 * Requests the target store list from /bapi/jd_hero/performance_center/target_store_list one page
 * at a time and hands the result to the attached AchievementDetailView. The page counter persists
 * between calls: each success advances it, and resetPage restarts it at 1. The resetPage flag is
 * copied onto the returned bean, so the view can tell a fresh list from an appended page.
 */
package com.syvinia.avtivity.achievement

import com.renvodex.MainApplication
import com.garrarix.baselib.entity.AchievementTargetDetailBean
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.PlainParamsRequest
import com.garrarix.baselib.log.JLog
import com.garrarix.baselib.mvp.BasePresenter
import com.garrarix.baselib.network.JDHttpRequest

class AchievementDetailPresenter : BasePresenter<AchievementDetailView>() {

    private val TAG = AchievementDetailPresenter::class.java.simpleName.substring(0, 23)
    /**
     * Page to request next, starting at 1; it is shared across calls, so repeated calls walk
     * through the list.
     */
    private var pageNum = 1

    fun getAchievementDetail(period: String?, search_path: String?, search_user_uuid: String?, resetPage: Boolean = false, sort_field: String? = "", sort: String? = "", page_size: Int = 20) {
        if (resetPage) pageNum = 1

        val request = PlainParamsRequest()
        request.requestParams.run {
            put("period", period)
            put("page", pageNum.toString())
            put("page_size", page_size.toString())
            // The optional filter and sort keys are sent only when non-null, so the empty-string
            // defaults of sort_field and sort are still sent.
            search_path?.run { put("search_path", this) }
            search_user_uuid?.run { put("search_user_uuid", this) }
            sort_field?.run { put("sort_field", this) }
            sort?.run { put("sort", this) }

        }
        request.methods = "get"
        val url = "/bapi/jd_hero/performance_center/target_store_list"
        JDHttpRequest.request(MainApplication.getApplication(), "", request, url, AchievementTargetDetailBean::class.java, 0, false, object : JDHttpRequest.INetworkListener {

            override fun onSuccess(response: BaseResponseEntity<*>?) {
                // The counter advances before the body type is checked, so every success callback
                // moves on a page. For example, two successes after a reset make the next request
                // ask for page 3.
                pageNum += 1
                if (null != response?.bodyEntity && response.bodyEntity is AchievementTargetDetailBean) {
                    val body = response.bodyEntity
                    val targetDetailBean: AchievementTargetDetailBean? = body as? AchievementTargetDetailBean
                    targetDetailBean?.resetPage = resetPage
                    view?.getResSuccess(targetDetailBean)
                }
            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                JLog.e(TAG, "getAchievementDetail, code: $code, errorMsg:${errorMsg?.errorMsg}")
                view?.getResError(code)
            }
        })
    }
}
