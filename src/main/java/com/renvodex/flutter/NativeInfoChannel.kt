/*
 * Answers calls from a Flutter method channel by switching on the method name and handing each
 * request to a native helper. For API and unread-count requests, the server response is copied
 * into a new JSON object and sent back as a string. Other branches refresh tokens, open routes or
 * switch tabs through local broadcasts, build a header map, replay a login result, or read and
 * write red-point flags in "settings" preferences. registerWith must run before any call arrives.
 * Until then methodChannel is null, and invokeFlutterMethod does nothing.
 */
package com.renvodex.flutter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.content.LocalBroadcastManager
import android.util.Log

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.renvodex.LoginManager
import com.garrarix.akusermanager.AkUserManagerModule
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.LoginNewResponse
import com.garrarix.baselib.entity.PlainParamsRequest
import com.garrarix.baselib.entity.msg.BaseMsgRequest
import com.garrarix.baselib.log.JLog
import com.garrarix.baselib.manager.DataManager
import com.garrarix.baselib.network.ApiClient
import com.garrarix.baselib.network.JDHttpRequest
import com.garrarix.baselib.network.RefreshMsgTokenInterceptor
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.tools.DeviceUtil
import com.garrarix.baselib.tools.LocaleUtils
import com.garrarix.baselib.tools.RedPointUtils
import com.garrarix.baselib.tools.SharedPreferencesHelper
import com.garrarix.baselib.tools.TokenUtils
import com.syvinia.avtivity.SyviniaHomeActivity

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Bridges the Flutter channel "dortaren/native_method_channel" to native networking, token,
 * routing, header and preference helpers; every handled branch answers through result.
 */
class NativeInfoChannel(val context: Context) : MethodChannel.MethodCallHandler {

    /**
     * Stays null until registerWith creates it; later registrations reuse it.
     */
    var methodChannel: MethodChannel? = null

    val test by lazy {
        hashMapOf<String, Boolean>()
    }

    /**
     * Keeps an existing channel, so a second call with another messenger still uses the first
     * channel. The handler is attached only when messenger is non-null.
     */
    fun registerWith(messenger: BinaryMessenger?) {
        methodChannel = methodChannel
            ?: MethodChannel(messenger, "dortaren/native_method_channel")
        messenger?.let {
            methodChannel?.setMethodCallHandler(this)
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "apiRequest" -> {
                // Expects a map with "method", "path" and "arguments" keys; a missing entry
                // becomes null.
                val arg = call.arguments<Map<String, Any>>()
                val method: String? = arg["method"] as? String
                val path: String? = arg["path"] as? String
                val params = arg["arguments"] as? Map<String, Any?>

                val plainParamsRequest = PlainParamsRequest().apply {
                    this.methods = method
                    // Every value is turned into its string form and null stays null, so {"page":
                    // 2, "q": null} becomes {"page": "2", "q": null}.
                    this.requestParams = params?.mapValues { it.value?.toString() }
                }

                JDHttpRequest.request(
                        context,
                        "",
                        plainParamsRequest,
                        path,
                        BaseRsp::class.java,
                        0,
                        false,
                        object : JDHttpRequest.INetworkListener {
                            // Runs later than onMethodCall returns, so result is answered
                            // asynchronously.
                            override fun onSuccess(response: BaseResponseEntity<*>?) {
                                val responseJson = JSONObject().apply {
                                    this["message"] = response?.message
                                    this["action"] = response?.action
                                    this["code"] = response?.code
                                    // Only for this path, the raw data string is also passed to
                                    // RedPointUtils before it is parsed for Flutter.
                                    if (path == "/bapi/jd_hero/workbench/my-v2") {
                                        Log.d("----------->", "request api my-v2")
                                        RedPointUtils.updatePersonalWarehouse(response?.data)
                                    }
                                    // data is parsed into a JSON object, and the whole object is
                                    // sent as a string, so the Dart side receives a String rather
                                    // than a map.
                                    this["data"] = JSON.parseObject(response?.data)
                                    this["extra"] = response?.extra
                                }
                                JLog.d(javaClass.simpleName, "flutter response: ")
                                JLog.json(javaClass.simpleName, responseJson.toString())
                                result.success(responseJson.toString())
                            }

                            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                                // The integer code becomes the string error code on the Dart side;
                                // a null errorMsg gives a null message.
                                result.error(code.toString(), errorMsg?.errorMsg, null)
                            }

                        })
                // Sent right after the request is started, for every apiRequest, whether it later
                // succeeds or fails.
                Log.d("----------->", "send refresh_tab_indication")
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("refresh_tab_indication"))
            }

            "refreshAccessToken" -> {
                // Uses the stored refresh token. On success the answer is read back from
                // DataManager, so it depends on refreshToken having saved the new access token
                // there.
                TokenUtils.refreshToken(context, DataManager.getInstance().refreshToken, object : JDHttpRequest.INetworkListener {
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        result.success(DataManager.getInstance().accessToken)
                    }

                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                        // Flutter gets the error first; then the user is logged out.
                        result.error(code.toString(), errorMsg?.errorMsg, null)
                        AkUserManagerModule.realLogout()
                    }

                })
            }

            "refreshUnreadMsgCount" -> {
                // The message service uses its own token from RefreshMsgTokenInterceptor instead
                // of the path-based API request.
                val plainParamsRequest = BaseMsgRequest().apply {
                    this.token = RefreshMsgTokenInterceptor.MSG_TOKEN
                    this.methods = "get"
                }

                // A full URL is built from msgUrl, so requestFullUrl gets an empty path below.
                val unreadCountUrl = ApiClient.getInstance().msgUrl + "/api/unreadcountv2"

                // Repackages the response like apiRequest does, but with no red-point update and
                // no tab broadcast.
                JDHttpRequest.requestFullUrl(
                        context,
                        unreadCountUrl,
                        plainParamsRequest,
                        "",
                        BaseRsp::class.java,
                        0,
                        false,
                        object : JDHttpRequest.INetworkListener {
                            override fun onSuccess(response: BaseResponseEntity<*>?) {
                                val responseJson = JSONObject().apply {
                                    this["message"] = response?.message
                                    this["action"] = response?.action
                                    this["code"] = response?.code
                                    this["data"] = JSON.parseObject(response?.data)
                                    this["extra"] = response?.extra
                                }
                                JLog.d(javaClass.simpleName, "flutter response: ")
                                JLog.json(javaClass.simpleName, responseJson.toString())
                                result.success(responseJson.toString())
                            }

                            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                                result.error(code.toString(), errorMsg?.errorMsg, null)
                            }

                        },
                        true
                )
            }

            "getHost" -> {
                // Returns baseUrl unchanged, with no request made.
                result.success(ApiClient.baseUrl)
            }

            "route" -> {
                // The argument is a single string. "scan" and "msg" are special cases, and any
                // other value is opened as a router URL.
                val routeUrl: String? = call.arguments()
                when (routeUrl) {
                    "scan" -> {
                        JMRouter.create("renvodex://page/qr_scan").open(context)
                    }
                    "msg" -> {
                        // Two broadcasts: the first selects the first entry of TAB_KEY_LIST, and
                        // the second selects home tab index 0.
                        LocalBroadcastManager.getInstance(context)
                            .sendBroadcast(Intent().apply {
                                action = "switch_syvinia_tab"
                                putExtra("key",
                                    SyviniaHomeActivity.TAB_KEY_LIST[0])
                            })
                        LocalBroadcastManager.getInstance(context)
                            .sendBroadcast(Intent().apply {
                                action = "switch_syvinia_home_tab"
                                putExtra("index", 0)
                            })
                    }
                    else -> {
                        JMRouter.create(routeUrl).open(context)
                    }
                }
                // Answered with an empty string as soon as navigation or the broadcasts are
                // dispatched.
                result.success("")
            }

            "getHttpHeaders" -> {
                // The header values are returned as a map, unlike the JSON string that the API
                // branches return.
                val ssid = DeviceUtil.getSsid()
                val uid = DeviceUtil.getUid()
                val uTid = DeviceUtil.getUtDid()

                val httpHeaders = hashMapOf<String, Any?>()

                httpHeaders["app_version"] = DeviceUtil.version
                httpHeaders["platform"] = "android"
                httpHeaders["device_type"] = "android"
                httpHeaders["device_version"] = DeviceUtil.version
                // Brand and model are lowercased before they are sent.
                httpHeaders["brand"] = Build.BRAND.toLowerCase()
                httpHeaders["model"] = Build.MODEL.toLowerCase()
                httpHeaders["language_code"] = LocaleUtils.getInstance().language_code
                httpHeaders["script_code"] = LocaleUtils.getInstance().script_code
                httpHeaders["country_code"] = LocaleUtils.getInstance().country_code
                httpHeaders["time_zone"] = LocaleUtils.getInstance().time_zone

                // ssid is used both as the token and inside the cookie; for example, ssid "a" and
                // uid "b" give "sid=a;uid=b".
                httpHeaders["ac_token"] = ssid
                httpHeaders["user_agent"] = uTid
                httpHeaders["cookie"] = "sid=$ssid;uid=$uid"

                result.success(httpHeaders)
            }

            "switchToAccount" -> {
                val arg = call.arguments<Map<String, Any>>()
                // The "data" map is serialized and parsed again so fastjson can bind it to
                // LoginNewResponse.
                val loginNewResponse = JSON.parseObject(JSON.toJSONString(arg["data"]), LoginNewResponse::class.java)

                // The answer is sent only after processLoginResult returns, with null as the
                // value.
                LoginManager.processLoginResult(this.context, "", loginNewResponse)
                result.success(null)
            }

            "getRedPointsStatus" -> {
                val arg = call.arguments<String>()
                // The argument string is the preference key, and the default is true, so a flag
                // that was never stored reads as shown.
                val show = SharedPreferencesHelper.getInstance().get("settings", arg, true)
                result.success(show)
            }

            "notifyRedPointsDismiss" -> {
                // A missing "key" makes the String cast throw before anything is saved.
                val arg = call.arguments<Map<String, Any>>()
                // A missing or null "show" is saved as false.
                SharedPreferencesHelper.getInstance().put("settings", arg["key"] as String, arg["show"] as Boolean?
                    ?: false)
                result.success(null)
            }

            else -> {
                // Any method name not listed above is reported as not implemented.
                result.notImplemented()
            }
        }

    }

    /**
     * Sends a call to Dart without waiting for a reply; this does nothing while methodChannel is
     * null.
     */
    fun invokeFlutterMethod(method: String, arguments: Any? = null) {
        methodChannel?.invokeMethod(method, arguments)
    }

}
