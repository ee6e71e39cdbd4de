/*
 * Fetches the workbench menu bar once per call and hands the result to an optional callback: the
 * parsed menu on success, or null after logging on error.
 */
package com.syvinia.fragment.home

import com.renvodex.MainApplication
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.MyMenuBean
import com.garrarix.baselib.log.JLog
import com.garrarix.baselib.network.JDHttpRequest

object NetUtil {


    fun getMyMenusV3(callBack: ((MyMenuBean?) -> Unit)?) {
        JDHttpRequest.request(MainApplication.getApplication(), "", null, "/bapi/jd_hero/workbench/v3/my/menubar",
                MyMenuBean::class.java, 0, false, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                // The safe cast yields null for a missing body or one of another type, so callers
                // see null on a bodyless success too.
                val menu = response?.bodyEntity as? MyMenuBean
                callBack?.invoke(menu)
            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                JLog.e("getMyMenusV3", "loadMenuFiled, code: $code, errorMsg:${errorMsg?.errorMsg}")
                callBack?.invoke(null)
            }
        })
    }
}
