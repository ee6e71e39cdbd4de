/*
 * Adds device, locale and session headers to every call, reads each reply fully into memory, and
 * when a token-guarded call answers with code "4" or "5" either resends it with a newer access
 * token or trades the stored refresh token for a new pair and resends once. A flag in
 * SharedPreferences under "settings"/"key_is_refresh_token" marks a refresh in progress: intercept
 * sets it inside REFRESH_LOCK and clears it after refreshToken returns. The access-token
 * endpoint's reply also clears it and has DataManager retry its cached requests. Failures end as
 * an ErrorResponseException instead of a response.
 */
package com.garrarix.baselib.network;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.garrarix.baselib.entity.BaseRequest;
import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.entity.GetAccessTkRequest;
import com.garrarix.baselib.entity.TokenBean;
import com.garrarix.baselib.log.JLog;
import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.statistics.SAStatistics;
import com.garrarix.baselib.tools.DeviceUtil;
import com.garrarix.baselib.tools.LocaleUtils;
import com.garrarix.baselib.tools.NetworkUtils;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.garrarix.baselib.tools.SingleContainer;
import com.garrarix.baselib.tools.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * 重新获取AcToken
 */
public class RefreshTokenInterceptor implements Interceptor {

    /**
     * Guards the read-then-set of the shared refresh flag, so that across threads and interceptor
     * instances only one call finds it clear and starts a refresh; the others find it set and fail
     * with "token 被 Lock".
     */
    private static final Object REFRESH_LOCK = new Object();

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        // Captured before sending so that a later code "4"/"5" reply can be compared with the
        // token current at that moment; a difference means another call has already refreshed it.
        String acToken = DeviceUtil.getSsid();
        String userId = DeviceUtil.getUid();
        String userAgent = DeviceUtil.getUtDid();
        // header() replaces any value of that name already on the request, while addHeader()
        // appends, so an existing User-Agent or Cookie stays alongside the one added here.
        Request.Builder requestBuilder = request.newBuilder()
                .header("app-version", DeviceUtil.version)
                .header("platform", "android")
                .header("device-type", "android")
                .header("device-version", DeviceUtil.version)
                .header("brand", Build.BRAND.toLowerCase())
                .header("model", Build.MODEL.toLowerCase())
                .header("language-code", LocaleUtils.getInstance().language_code)
                .header("script-code", LocaleUtils.getInstance().script_code)
                .header("country-code", LocaleUtils.getInstance().country_code)
                .header("time-zone", LocaleUtils.getInstance().time_zone)
                .header("ac-token", acToken)
                .addHeader("User-Agent", userAgent)
                .addHeader("Cookie", "sid=" + acToken + ";uid=" + userId)
                .method(request.method(), request.body());

        // Only builds whose package name contains "test" send that package name as a header.
        if (SingleContainer.getApplicationContext().getPackageName().contains("test")) {
            requestBuilder.addHeader("package", SingleContainer.getApplicationContext().getPackageName());
        }

        request = requestBuilder.build();
        Response response = chain.proceed(request);

        String bodyStr = response.body().string();
        // response.body()不在使用，被close
        MediaType mediaType = response.body().contentType();
        // The body was read in full above and can be read only once, so a new body is built from
        // the same text and content type, letting callers further up read it again.
        ResponseBody responseBody = ResponseBody.create(mediaType, bodyStr);
        response = response.newBuilder().body(responseBody).build();
        //获取token对象
        if (request.url().uri().toString().contains("user_v1/tokens/access_token")) {
            // The token endpoint's reply is never retried; it only ends a pending refresh. With
            // code "0", a non-empty ac_token and the refresh flag still set, the flag is cleared
            // and the requests DataManager holds for the lock are retried.
            BaseResponseEntity responseEntity = JSON.parseObject(bodyStr, BaseResponseEntity.class);
            responseEntity.bodyEntity = JSON.parseObject(responseEntity.data, TokenBean.class);
            // token请求成功并且被LOCK
            if (responseEntity.bodyEntity != null && "0".equalsIgnoreCase(responseEntity.code) && (boolean) SharedPreferencesHelper.getInstance().get("settings", "key_is_refresh_token", false) && !TextUtils.isEmpty(((TokenBean) responseEntity.bodyEntity).ac_token)) {
                SharedPreferencesHelper.getInstance().put("settings", "key_is_refresh_token", false);
                JLog.e("JD_HTTP", System.currentTimeMillis() + "retry :" + DataManager.getInstance().getLockRefreshTokenCaches().size());
                DataManager.getInstance().retryForLockRefreshTokenCaches();
            }
            return response;
        }

        BaseRequest baseRequest;

        // Upload calls always go on to token handling. Any other call does so only when its body,
        // or for GET its query parameters, parses to a BaseRequest with isTokenIntercept set; a
        // null parse result ends here with the reply as received.
        if (!request.url().uri().toString().contains("/common/upload/files")) {
            baseRequest = JSON.parseObject(readStringFromRequest(request), BaseRequest.class);
            if (baseRequest == null || !baseRequest.isTokenIntercept) {
                return response;
            }
        }

        // The loop makes at most one pass: every path returns, breaks, or resends and raises
        // retryNum to 1. errorMessage stays empty on success; otherwise it becomes the message of
        // the exception thrown after the loop.
        int retryNum = 0;
        String errorMessage = "";
        while (retryNum < 1) {
            // A non-2xx status skips token handling and its HTTP code becomes the message, e.g.
            // "500; 请求接口失败".
            if (!response.isSuccessful() || response.body() == null) {
                errorMessage = response.code() + "; 请求接口失败";
                break;
            }
            try {
                BaseResponseEntity baseResponseEntity = JSON.parseObject(bodyStr, BaseResponseEntity.class);
                // Codes "4" and "5" both mean the access token was rejected. If the token changed
                // since this call went out, or the call went out with none, it is resent with the
                // current token instead of refreshing, except on the four endpoints named in the
                // condition. E.g. sent with token A, another thread refreshes to B, reply "5":
                // getSsid() gives B, so the call is resent with B.
                String code = baseResponseEntity.code;
                // token已改变时直接用新token重发请求
                if (("4".equalsIgnoreCase(code) || "5".equalsIgnoreCase(code))
                        && ((!acToken.equals(DeviceUtil.getSsid())) || TextUtils.isEmpty(acToken))
                        && (!request.url().url().toString().contains("user_v1/tokens/short_message")
                        && !request.url().url().toString().contains("user_v1/session/mobile"))
                        && !request.url().url().toString().contains("/user_v1/passport/work-weixin/config")
                        && !request.url().url().toString().contains("/user_v1/session/work-weixin")
                ) {
                    JLog.e("JD_HTTP", System.currentTimeMillis() + "token改变,直接重刷接口:" + request.url().url().getPath());
                    TokenBean tokenBean = new TokenBean();
                    tokenBean.ac_token = DeviceUtil.getSsid();
                    if (!TextUtils.isEmpty(tokenBean.ac_token)) {
                        // The resent call's reply is returned as is, without another check; with
                        // no current token the code falls through to the refresh path.
                        Request newRequest = buildNewRequest(request, tokenBean);
                        return chain.proceed(newRequest);
                    }
                }

                if (("4".equalsIgnoreCase(code)) || ("5".equalsIgnoreCase(code))) {
                    Log.d("DemoLog", "refreshToken code == 2");
                    JLog.e("JD_HTTP", System.currentTimeMillis() + request.url().url().getPath() + "----- lock 是否锁定 : " + SharedPreferencesHelper.getInstance()
                            .get("settings", "key_is_refresh_token", false));
                    String localRfToken;
                    synchronized (REFRESH_LOCK) {
                        //已锁定,不再刷新token
                        if ((boolean) SharedPreferencesHelper.getInstance().get("settings", "key_is_refresh_token", false)) {
                            errorMessage = "token 被 Lock";
                            break;
                        }
                        //code==4或本地没有refresh_token时视为过期
                        if ("4".equalsIgnoreCase(code) || TextUtils.isEmpty(localRfToken = (String) SharedPreferencesHelper.getInstance().get("user", "key_refresh_token", ""))) {
                            errorMessage = "refresh_token过期";
                            break;
                        }
                        //锁定
                        SharedPreferencesHelper.getInstance().put("settings", "key_is_refresh_token", true);
                    }

                    // The refresh runs outside REFRESH_LOCK, so other threads are not blocked
                    // during the network call; they find the flag set and fail instead of waiting.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("ankermanager_refreshToken_cause", request.url().toString());
                    SAStatistics.onTrack("ankermanager_refreshToken", map);
                    JLog.e("JD_HTTP", System.currentTimeMillis() + "重刷token:" + request.url().url().getPath());
                    BaseResponseEntity<TokenBean> refreshToken = refreshToken(localRfToken);
                    //解锁
                    SharedPreferencesHelper.getInstance().put("settings", "key_is_refresh_token", false);
                    // refreshToken gives null with no network, on a non-2xx reply, an empty body
                    // or any exception; each case counts as an expired refresh token.
                    if (refreshToken == null) { //token过期
                        errorMessage = "refresh_token过期";
                        break;
                    }
                    // A code that is not a number parses to -1 and so counts as a failure.
                    int refreshTokenCode = StringUtils.parseToInt(refreshToken.code, -1);
                    refreshToken.bodyEntity = JSON.parseObject(refreshToken.data, TokenBean.class);
                    //刷新成功并且返回的token不为空
                    if (refreshTokenCode == 0 && refreshToken.bodyEntity != null) {
                        // The new pair is stored before the resend so that the token check in
                        // later calls sees the new access token.
                        DataManager.getInstance().setToken(refreshToken.bodyEntity.ac_token, refreshToken.bodyEntity.rf_token);
                        Request newRequest = buildNewRequest(request, refreshToken.bodyEntity);
                        if (newRequest == null) {
                            errorMessage = "refresh_token过期";
                            break;
                        } else {
                            // Raising retryNum ends the loop with errorMessage empty, so the
                            // resent call's reply is returned unchecked.
                            response = chain.proceed(newRequest);
                            retryNum++;
                        }
                    } else { //token过期
                        // From the refresh endpoint, code "4" counts as expiry; any other failure
                        // code appends the server message to "refresh_token_error_toast" and
                        // records an error event.
                        if ("4".equalsIgnoreCase(refreshToken.code)) {
                            errorMessage = "refresh_token过期";
                            break;
                        } else {
                            errorMessage = "refresh_token_error_toast" + refreshToken.message;
                            HashMap<String, String> map1 = new HashMap<>();
                            map1.put("ankermanager_refreshToken_cause", request.url().toString());
                            map1.put("ankermanager_refreshToken_error", refreshToken.message);
                            SAStatistics.onTrack("ankermanager_refreshToken_error", map1);
                            break;
                        }
                    }
                } else {
                    // Any other code ends the loop. When the parsed body entity is a TokenBean, it
                    // is handled like the access-token endpoint: success with the flag set clears
                    // it and retries the DataManager cache, code "4" reports expiry, other codes
                    // report the server message.
                    if (baseResponseEntity.bodyEntity instanceof TokenBean) {
                        if ("0".equalsIgnoreCase(code) && (boolean) SharedPreferencesHelper.getInstance().get("settings", "key_is_refresh_token", false)
                                && !TextUtils.isEmpty(((TokenBean) baseResponseEntity.bodyEntity).ac_token)) {
                            SharedPreferencesHelper.getInstance().put("settings", "key_is_refresh_token", false);
                            JLog.e("JD_HTTP", "retry1 :" + DataManager.getInstance().getLockRefreshTokenCaches().size());
                            DataManager.getInstance().retryForLockRefreshTokenCaches();
                        } else if ("4".equalsIgnoreCase(baseResponseEntity.code)) {
                            errorMessage = "refresh_token过期";
                        } else {
                            errorMessage = "refresh_token_error_toast" + baseResponseEntity.message;
                            HashMap<String, String> map = new HashMap<>();
                            map.put("ankermanager_refreshToken_cause", request.url().toString());
                            map.put("ankermanager_refreshToken_error", baseResponseEntity.message);
                            SAStatistics.onTrack("ankermanager_refreshToken_error", map);
                        }
                    }
                    break;
                }
            } catch (IOException e) {
                // A failed resend goes on with its own cause.
                throw e;
            } catch (Exception e) {
                // A body that is not the JSON envelope, such as an empty one, carries no token
                // code, so the response goes on as it came.
                break;
            }
        }
        // Expiry is recorded as its own event before the exception is thrown.
        if ("refresh_token过期".equals(errorMessage)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("ankermanager_refreshToken_cause", request.url().toString());
            SAStatistics.onTrack("ankermanager_expired", map);
        }

        // Any message turns the reply into an ErrorResponseException, so the caller gets an
        // exception instead of a response.
        if (!TextUtils.isEmpty(errorMessage)) {
            errorMessage = "请求参数：\r\n "
                    + "异常日志：" + errorMessage;
            throw new ErrorResponseException(errorMessage);
        }
        return response;
    }

    // 读取请求参数,GET请求解析URL中的参数
    public static String readStringFromRequest(Request request) throws IOException {
        try {
            // For GET the query parameters go through uriParse into a JSON object, e.g.
            // "?id=7&name=a" gives an object with id "7" and name "a".
            if (Objects.equals(request.method(), "GET")) {
                return JSON.toJSONString(uriParse(request.url().url().toString()));
            }
            // Other methods write the body into an Okio buffer and read it back in 4096-byte
            // chunks, each turned into text with the platform default charset.
            final Buffer buffer = new Buffer();
            if (request != null && request.body() != null) {
                request.body().writeTo(buffer);
                InputStream input = buffer.inputStream();// 读取requestBuffer
                StringBuffer sb = new StringBuffer();
                byte[] bytes = new byte[4096];
                int len = -1;
                while ((len = input.read(bytes)) != -1) {
                    sb.append(new String(bytes, 0, len));
                }
                return sb.toString();
            }
        } catch (RuntimeException e) {
            return "";
        }
        return "";
    }

    /**
     * 解析URL
     *
     * @param url URL
     * @return 解析后结果
     */
    public static Map<String, String> uriParse(String url) {
        Map<String, String> param = new HashMap<>();
        // Only text after the first "?" is parsed; a URL without "?", or ending in it, gives an
        // empty map.
        if (url.contains("?")) {
            int idx = url.indexOf("?") + 1;
            if (url.length() == idx) {
                return param;
            }
            String str = url.substring(idx);
            if (str == null || "".equals(str)) {
                return param;
            }
            List<String> params = splitParam(str);
            for (String pair : params) {
                // Splitting on every "=" and joining parts 1 onward keeps values that contain "=":
                // "a=b=c" gives key "a", value "b=c". split drops trailing empty strings, so "a="
                // and "a" yield one part and are skipped; a repeated key keeps its last value.
                String[] parts = pair.split("=");
                if (parts.length >= 2) {
                    StringBuilder sb = new StringBuilder("");
                    for (int i = 1; i < parts.length; i++) {
                        if (i > 1) {
                            sb.append("=");
                        }
                        sb.append(parts[i]);
                    }
                    param.put(new String(parts[0]), sb.toString());
                }
            }
        }
        return param;
    }

    /**
     * 特殊化split
     *
     * @param str 参数
     * @return 拆分后的结果
     */
    private static List<String> splitParam(String str) {
        // Splits on "&" only at bracket depth zero, so JSON values inside the query stay whole:
        // "a=1&b={x&y}" gives "a=1" and "b={x&y}". l counts "{" and "[" seen minus "}" and "]".
        List<String> strings = new ArrayList<>();
        char[] chars = str.toCharArray();
        StringBuilder sb = new StringBuilder();
        int l = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = chars[i];
            if (c == '&') {
                if (l == 0) {
                    // Each piece ended by a top-level "&" is URL-decoded with URLDecoder before it
                    // is stored.
                    strings.add(URLDecoder.decode(sb.toString()));
                    sb = new StringBuilder();
                    continue;
                }
            }
            if (c == '{' || c == '[') {
                l++;
            } else if (c == '}' || c == ']') {
                l--;
            }
            sb.append(c);
        }
        strings.add(sb.toString());
        return strings;
    }


    /**
     * 获取远程的新的token
     *
     * @param rfToken 本地refreshToken
     * @return 新的token
     */
    BaseResponseEntity<TokenBean> refreshToken(String rfToken) throws IOException {
        // Runs synchronously on the interceptor's thread through a Retrofit call; no network, a
        // non-2xx reply, an empty body and any exception all give null.
        if (!NetworkUtils.checkNetworkState()) {
            return null;
        }
        try {
            ApiService apiService = ApiClient.getInstance().getRetrofit().create(ApiService.class);
            BaseRequest reqEntity = buildTokenRequestEntity(rfToken);
            retrofit2.Response<BaseResponseEntity<TokenBean>> baseResp = apiService.refreshToken(reqEntity.toMap()).execute();
            if (baseResp != null && baseResp.isSuccessful() && baseResp.body() != null) {
                return baseResp.body();
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    Request buildNewRequest(Request request, TokenBean tokenBean) {
        // header() replaces the ac-token and every Cookie value set in intercept, including the
        // appended one, and the original body is reused. The uid in the new cookie is read from
        // SharedPreferencesHelper.
        Request acTokenRequest = request.newBuilder()
                .header("ac-token", tokenBean.ac_token)
                .header("Cookie", "sid=" + tokenBean.ac_token + ";uid=" + (String) SharedPreferencesHelper.getInstance().get("react-native", "uid", ""))
                .method(request.method(), request.body())
                .build();
        return acTokenRequest;
    }

    /**
     * 获取新的RequestEntity
     *
     * @return 刷新token的请求参数
     */
    BaseRequest buildTokenRequestEntity(String rfToken) {
        // The refresh token is wrapped in a GetAccessTkRequest, whose toMap() becomes the refresh
        // call's parameters.
        GetAccessTkRequest reqEntity = new GetAccessTkRequest();
        reqEntity.rf_token = rfToken;
        return reqEntity;
    }
}
