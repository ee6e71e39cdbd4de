/*
 * Adds device, locale and session headers to every outgoing request. When a response carries a
 * message-token error code, it fetches a new message token and resends the request once with it.
 * The first body is read into a string and rebuilt so it can be both inspected and returned. A
 * one-pass loop acts as a breakable block: a failed status or token fetch sets errorMsg, which is
 * thrown after the loop, and any other exit returns the last response.
 */
package com.garrarix.baselib.network;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.entity.msg.MsgAccessTokenRequest;
import com.garrarix.baselib.entity.msg.MsgReadedRequest;
import com.garrarix.baselib.entity.msg.MsgTokenRes;
import com.garrarix.baselib.tools.DeviceUtil;
import com.garrarix.baselib.tools.LocaleUtils;
import com.garrarix.baselib.tools.NetworkUtils;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.garrarix.baselib.tools.StringUtils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class RefreshMsgTokenInterceptor implements Interceptor {
    /**
     * Starts empty and is set after each successful refresh here.
     */
    public static String MSG_TOKEN = "";

    private static final String TAG = "RefreshMsgTokenIntercep";

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request r = chain.request();

        String ssid = DeviceUtil.getSsid();
        String uid = DeviceUtil.getUid();
        String utDid = DeviceUtil.getUtDid();
        // header() replaces any value already on the request, while User-Agent and Cookie are
        // appended with addHeader. The Cookie joins the session id and uid as sid=…;uid=…, and the
        // method and body are kept unchanged.
        Request request = r.newBuilder()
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
                .header("ac-token", ssid)
                .addHeader("User-Agent", utDid)
                .addHeader("Cookie", "sid=" + ssid + ";uid=" + uid)
                .method(r.method(), r.body())
                .build();

        Response proceed = chain.proceed(request);
        // An OkHttp response body can be read only once, so the text is kept and a new body is
        // built from it; newFirstResponse is returned when no retry happens.
        String firstResponseBodyString = proceed.body().string();
        MediaType firstResponseContentType = proceed.body().contentType();
        Response newFirstResponse = proceed.newBuilder()
                .body(ResponseBody.create(firstResponseContentType, firstResponseBodyString))
                .build();
        Response finalResponse = newFirstResponse;

        String errorMsg = "";
        for (int i = 0; i < 1; i++) {
            // A non-2xx status becomes an error such as "500; " followed by the failure text,
            // instead of returning the response.
            if (!proceed.isSuccessful() || proceed.body() == null) {
                errorMsg = new StringBuffer().append(proceed.code()).append("; ").append("请求接口失败").toString();
                break;
            }

            try {
                BaseResponseEntity responseInfo = JSON.parseObject(firstResponseBodyString, BaseResponseEntity.class);
                String code = responseInfo.code;
                // Only codes 40002, 40003 and 40004 trigger a refresh; any other code is returned
                // unchanged.
                if ("40002".equalsIgnoreCase(code) || "40003".equalsIgnoreCase(code)
                        || "40004".equalsIgnoreCase(code)) {
                    Log.i(TAG, "MSG_TOKEN_INVALID code == " + code);

                    // The refresh is a blocking call on the interceptor's thread. A null result
                    // ends with the refresh_msg_token error.
                    BaseResponseEntity<MsgTokenRes> msgToken = getMsgToken();
                    if (msgToken != null) {
                        code = msgToken.code;
                        Integer codeAsInt = StringUtils.parseToInt(code, -1);
                        msgToken.bodyEntity = JSON.parseObject(msgToken.data, MsgTokenRes.class);
                        // A refresh whose code is not 0, or whose data does not parse, leaves the
                        // first response in place without an error.
                        if (codeAsInt == 0 && msgToken.bodyEntity != null) {
                            MSG_TOKEN = msgToken.bodyEntity.token;
                            Request newRequest = null;
                            // A GET gets the new token as the token query parameter, replacing any
                            // existing one. Any other request has its JSON body read into a
                            // MsgReadedRequest, its token set, and is resent as POST with a UTF-8
                            // JSON body. The retried response is returned without checking its
                            // code again.
                            if ("GET".equalsIgnoreCase(request.method())) {
                                HttpUrl.Builder authorizedUrlBuilder = request.url().newBuilder()
                                        .setQueryParameter("token", msgToken.bodyEntity.token);
                                HttpUrl authorizedUrl = authorizedUrlBuilder.build();
                                newRequest = request.newBuilder()
                                        .url(authorizedUrl)
                                        .build();
                                if (newRequest == null) errorMsg = "refresh_token过期";
                                else {
                                    finalResponse = chain.proceed(newRequest);
                                    Log.i(TAG, "get response == " + finalResponse);
                                }
                            } else {
                                MsgReadedRequest msgRequest = JSON.parseObject(RefreshMsgTokenInterceptor.readStringFromRequest(request), MsgReadedRequest.class);
                                msgRequest.token = msgToken.bodyEntity.token;
                                newRequest = request.newBuilder().post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(msgRequest))).build();
                                finalResponse = chain.proceed(newRequest);
                                Log.i(TAG, "post response == " + finalResponse);
                            }
                        }
                    } else {
                        errorMsg = "refresh_msg_token过期";
                        break;
                    }
                } else {
                    break;
                }

            } catch (IOException e) {
                // A failed retry call goes on with its own cause.
                throw e;
            } catch (Exception e) {
                // A body that is not the JSON envelope, such as an empty one, carries no token
                // code, so the response goes on as it came.
                break;
            }
        }

        if (!TextUtils.isEmpty(errorMsg)) {
            errorMsg = "请求参数：" +
                    "\r\n" +
                    " 异常日志：" + errorMsg;
            throw new ErrorResponseException(errorMsg);
        }

        return finalResponse;
    }


    /**
     * Writes the request body into an okio Buffer and reads it back in 4096-byte chunks, decoding
     * each chunk with the platform default charset. A null request or body gives an empty string.
     */
    public static String readStringFromRequest(Request request) throws IOException {

        Buffer buffer = new Buffer();
        if (request != null && request.body() != null) {
            request.body().writeTo(buffer);
            InputStream inputStream = buffer.inputStream();
            StringBuffer stringBuffer = new StringBuffer();
            byte[] bytes = new byte[4096];
            int count = 0;
            while ((count = inputStream.read(bytes)) != -1) {
                stringBuffer.append(new String(bytes, 0, count));
            }
            return stringBuffer.toString();
        } else {
            return "";
        }
    }

    /**
     * Uses the uid stored under the react-native preferences, or an empty uid if none is stored.
     * Returns null when offline, on a non-2xx status, on an empty body or on any exception.
     */
    public BaseResponseEntity<MsgTokenRes> getMsgToken() {
        if (!NetworkUtils.checkNetworkState()) return null;

        MsgAccessTokenRequest req = new MsgAccessTokenRequest();
        String uid = (String) SharedPreferencesHelper.getInstance().get("react-native", "uid", "");
        req.access_key = "YOUR_MSG_ACCESS_KEY";
        req.recipient_id = uid;
        req.methods = "get";
        try {
            retrofit2.Call<BaseResponseEntity<MsgTokenRes>> call = ApiClient.getInstance().getRetrofit().create(ApiService.class).refreshMsgToken(req.toMap());
            retrofit2.Response<BaseResponseEntity<MsgTokenRes>> execute = call.execute();
            if (execute != null && execute.isSuccessful() && execute.body() != null) {
                return execute.body();
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

}
