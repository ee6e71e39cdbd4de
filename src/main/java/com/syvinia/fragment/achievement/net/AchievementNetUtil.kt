/*
 * Wraps the performance-centre HTTP endpoints, plus a user-info and a user-department lookup, as
 * one-call helpers that each hand a parsed result to a caller-supplied lambda. Each helper builds
 * a request object and fills in only the query keys that apply. It marks the request as "get" and
 * passes it to JDHttpRequest.request with an anonymous listener. The listener turns the response
 * into a typed bean, or into null on most failures, and calls the lambda. The helpers share
 * nothing but the log tag, so they can be called in any order and none depends on another's
 * result.
 */
package com.syvinia.fragment.achievement.net

import android.content.Context
import com.alibaba.fastjson.JSON
import com.renvodex.MainApplication
import com.garrarix.baselib.entity.AchievementConfigBean
import com.garrarix.baselib.entity.AchievementShopCardBean
import com.garrarix.baselib.entity.AchievementTargetBean
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.PlainParamsRequest
import com.garrarix.baselib.entity.SimpleRequest
import com.garrarix.baselib.entity.StoreUserDepartmentResp
import com.garrarix.baselib.log
import com.garrarix.baselib.log.JLog
import com.garrarix.baselib.network.JDHttpRequest

/**
 * Keeps no state between calls apart from TAG, so each helper's outcome depends only on its own
 * arguments and the server reply.
 */
object AchievementNetUtil {

    private const val TAG = "AchievementNetUtil"

    /**
     * Tells the caller whether the signed-in user carries either the is_BD or the is_KA flag; on
     * failure the error code is only logged and the callback is never called.
     */
    fun getUserInfo(callback: (Boolean) -> Unit) {
        val baseRequest = SimpleRequest()
        baseRequest.methods = "get"
        JDHttpRequest.request(
            MainApplication.getApplication(),
            "",
            baseRequest,
            "/Device/User/GetUserInfo",
            BaseRsp::class.java,
            0,
            false,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(response: BaseResponseEntity<*>?) {
                    // Reads the flags from the raw data field as a JSON object rather than through
                    // a typed bean, because BaseRsp is only the declared response class.
                    val data = JSON.parseObject(response?.data)
                    // Elvis binds tighter than ||, so each missing flag defaults to false on its
                    // own: is_BD absent with is_KA true gives true, and both absent gives false.
                    callback(data?.getBoolean("is_BD") ?: false || data?.getBoolean("is_KA") ?: false)
                }

                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                    code.log()
                }
            })
    }

    /**
     * This is the only helper that lets the caller choose the Context, which defaults to the
     * application; period is optional.
     */
    fun getMonthConfig(
        period: String? = null,
        context: Context = MainApplication.getApplication(),
        callback: (AchievementConfigBean?) -> Unit
    ) {
        val baseRequest = PlainParamsRequest()
        // A null period and an empty one are treated alike: with "" or null no period key is sent,
        // so the server picks the period.
        period?.let {
            if (it.isNotEmpty()) {
                baseRequest.requestParams.put("period", period)
            }
        }
        baseRequest.methods = "get"
        JDHttpRequest.request(
            context,
            "",
            baseRequest,
            "/bapi/jd_hero/performance_center/config",
            AchievementConfigBean::class.java,
            0,
            true,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(response: BaseResponseEntity<*>?) {
                    // The safe cast yields null instead of throwing when the body is missing or is
                    // another type, so null means "no config" on both paths.
                    callback(response?.bodyEntity as? AchievementConfigBean)
                }

                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                    JLog.e(TAG, "getMonthConfig, code: $code, errorMsg:${errorMsg?.errorMsg}")
                    callback(null)
                }
            }
        )
    }

    /**
     * Targets for a period and search path, optionally narrowed to one user by uuid.
     */
    fun getAchievementTargetData(
        period: String?,
        search_path : String?,
        search_user_uuid: String?,
        callback: (AchievementTargetBean?) -> Unit
    ) {
        val baseRequest = PlainParamsRequest()
        // period and search_path are put even when null, unlike the optional keys below, which are
        // added only when non-empty.
        baseRequest.requestParams.put("period", period)
        baseRequest.requestParams.put("search_path", search_path)
        search_user_uuid?.let {
            if (it.isNotEmpty()) {
                baseRequest.requestParams.put("search_user_uuid", search_user_uuid)
            }
        }
        baseRequest.methods = "get"
        JDHttpRequest.request(
            MainApplication.getApplication(),
            "",
            baseRequest,
            "/bapi/jd_hero/performance_center/target",
            AchievementTargetBean::class.java,
            0,
            false,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(response: BaseResponseEntity<*>?) {
                    callback(response?.bodyEntity as? AchievementTargetBean)
                }

                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                    JLog.e(TAG, "getAchievementTargetData, code: $code, errorMsg:${errorMsg?.errorMsg}")
                    // Codes other than the pair below are only logged, so no callback reaches the
                    // caller for them.
                    when (code) {
                        // 仅这两个错误码回调空结果
                        13000, 13001 -> callback(null)
                    }
                }
            }
        )
    }

    /**
     * Same parameters and bean as getAchievementTargetData but a different endpoint; here every
     * error code delivers null.
     */
    fun getAchievementKeyData(
        period: String?,
        search_path : String?,
        search_user_uuid: String?,
        callback: (AchievementTargetBean?) -> Unit
    ) {
        val baseRequest = PlainParamsRequest()
        baseRequest.requestParams.put("period", period)
        baseRequest.requestParams.put("search_path", search_path)
        search_user_uuid?.let {
            if (it.isNotEmpty()) {
                baseRequest.requestParams.put("search_user_uuid", search_user_uuid)
            }
        }
        baseRequest.methods = "get"
        JDHttpRequest.request(
            MainApplication.getApplication(),
            "",
            baseRequest,
            "/bapi/jd_hero/performance_center/crucial-target",
            AchievementTargetBean::class.java,
            0,
            false,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(response: BaseResponseEntity<*>?) {
                    callback(response?.bodyEntity as? AchievementTargetBean)
                }

                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                    JLog.e(TAG, "getAchievementKeyData, code: $code, errorMsg:${errorMsg?.errorMsg}")
                    callback(null)
                }
            }
        )
    }

    /**
     * Store card data; card defaults to "", so callers that leave it out send no card key.
     */
    fun getShopCardData(
        period: String?,
        search_path : String?,
        search_user_uuid: String?,
        card: String? = "",
        callback: (AchievementShopCardBean?) -> Unit
    ) {
        val baseRequest = PlainParamsRequest()
        baseRequest.requestParams.put("period", period)
        baseRequest.requestParams.put("search_path", search_path)
        search_user_uuid?.let {
            if (it.isNotEmpty()) {
                baseRequest.requestParams.put("search_user_uuid", search_user_uuid)
            }
        }
        // Same rule as search_user_uuid: a null or empty card is left out of the query.
        card?.let {
            if (it.isNotEmpty()) {
                baseRequest.requestParams.put("card", card)
            }
        }
        baseRequest.methods = "get"
        JDHttpRequest.request(
            MainApplication.getApplication(),
            "",
            baseRequest,
            "/bapi/jd_hero/performance_center/store",
            AchievementShopCardBean::class.java,
            0,
            false,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(response: BaseResponseEntity<*>?) {
                    val ret = response?.bodyEntity as? AchievementShopCardBean
                    // Logs each parsed result, including a null one from a failed cast, before
                    // handing it on.
                    JLog.e(TAG, "getShopCardData, ret == $ret")
                    callback(ret)
                }

                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                    JLog.e(TAG, "getShopCardData, code: $code, errorMsg:${errorMsg?.errorMsg}")
                    callback(null)
                }
            }
        )
    }

    /**
     * The caller supplies the endpoint path, so any endpoint whose body parses as
     * AchievementTargetBean can reuse this builder.
     */
    fun getAchievementOtherData(
        url: String,
        period: String?,
        search_path : String?,
        search_user_uuid: String?,
        departmentLabel: String? = "",
        callback: (AchievementTargetBean?) -> Unit
    ) {
        val baseRequest = PlainParamsRequest()
        baseRequest.requestParams.put("period", period)
        baseRequest.requestParams.put("search_path", search_path)
        search_user_uuid?.let {
            if (it.isNotEmpty()) {
                baseRequest.requestParams.put("search_user_uuid", search_user_uuid)
            }
        }
        // The camel-case argument goes out under the snake-case key department_label, and only
        // when it is non-empty.
        departmentLabel?.let {
            if (it.isNotEmpty()) {
                baseRequest.requestParams.put("department_label", departmentLabel)
            }
        }
        baseRequest.methods = "get"
        JDHttpRequest.request(
            MainApplication.getApplication(),
            "",
            baseRequest,
            url,
            AchievementTargetBean::class.java,
            0,
            false,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(response: BaseResponseEntity<*>?) {
                    callback(response?.bodyEntity as? AchievementTargetBean)
                }

                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                    JLog.e(TAG, "getAchievementOtherData, code: $code, errorMsg:${errorMsg?.errorMsg}")
                    callback(null)
                }
            }
        )
    }

    /**
     * Looks up the user's department; the toast flag defaults to true.
     */
    fun getUserDepartment(
        userId: String? = null,
        toast : Boolean = true,
        callback: (StoreUserDepartmentResp) -> Unit
    ) {
        val baseRequest = PlainParamsRequest()
        baseRequest.methods = "get"
        // Passes the caller's toast choice on to the request object for the network layer to use.
        baseRequest.showToast = toast
        JDHttpRequest.request(
            MainApplication.getApplication(),
            "",
            baseRequest,
            "/bapi/jd_hero/department/user_department",
            StoreUserDepartmentResp::class.java,
            0,
            false,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(response: BaseResponseEntity<*>?) {
                    callback(response?.bodyEntity as StoreUserDepartmentResp)
                }

                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                    // As in getUserInfo, a failure only logs the code and never calls the
                    // callback, so callers get an answer only on success.
                    code.log()
                }
            }
        )
    }
}
