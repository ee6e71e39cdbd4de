/*
 * Retrofit declarations for the app's backend calls. The @Url overloads take the path or address
 * per call, so one method serves many endpoints, and the body is parsed into the generic
 * BaseResponseEntity. Methods returning Observable plug into RxJava chains; those returning Call
 * are executed or enqueued by the caller.
 */
package com.garrarix.baselib.network;

import com.alibaba.fastjson.JSONObject;
import com.garrarix.baselib.ApiUrlString;
import com.garrarix.baselib.entity.BaseRequest;
import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.entity.EnvEntity;
import com.garrarix.baselib.entity.LoginInfoEntity;
import com.garrarix.baselib.entity.LogoutRequest;
import com.garrarix.baselib.entity.PushBind;
import com.garrarix.baselib.entity.PushBindRes;
import com.garrarix.baselib.entity.TokenBean;
import com.garrarix.baselib.entity.msg.MsgTokenRes;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 接口定义
 */
public interface ApiService {

    /**
     * Wrapping in Response keeps the HTTP status and headers, not only the parsed body.
     */
    @GET
    Observable<Response<BaseResponseEntity>> requestGet(@Url String path);

    /**
     * Each map entry becomes one query parameter.
     */
    @GET
    Observable<Response<BaseResponseEntity>> requestGet(@Url String path, @QueryMap Map<String, String> params);

    @GET
    Observable<Response<BaseResponseEntity>> requestUrlGet(@Url String url, @QueryMap Map<String, String> params);

    /**
     * The BaseRequest is written as the request body by the registered converter.
     */
    @POST
    Observable<Response<BaseResponseEntity>> request(@Url String path, @Body BaseRequest body);

    @POST
    Observable<Response<BaseResponseEntity>> requestUrlPost(@Url String url, @Body BaseRequest body);

    @GET(ApiUrlString.URL_REFRESH_TOKEN)
    Call<BaseResponseEntity<TokenBean>> refreshToken(@QueryMap Map<String, String> params);

    @GET(ApiUrlString.URL_MSG_TOKEN)
    Call<BaseResponseEntity<MsgTokenRes>> refreshMsgToken(@QueryMap Map<String, String> params);

    /**
     * A relative path, resolved against the Retrofit base url, which BaseUrlInterceptor may
     * redirect to the current one.
     */
    @POST("Device/Push/Bind")
    Call<PushBindRes> pushBind(@Body PushBind body);

    @POST("Device/Push/UnBind")
    Call<PushBindRes> pushUnBind(@Body PushBind body);

    @POST("user_v1/session/logout")
    Call<PushBindRes> logoutApi(@Body LogoutRequest body);

    @GET
    Call<EnvEntity> getEnv(@Url String url);

    @GET
    Call<LoginInfoEntity> getLogInfo(@Url String url);

    @GET
    Call<BaseResponseEntity> getJdConfig(@Url String url);

    /**
     * Retrofit expands an array into one repeated type[] parameter per element: {"a","b"} gives
     * type[]=a&type[]=b.
     */
    @GET(ApiUrlString.URL_HEAT_MAP)
    Observable<BaseResponseEntity> getHeatMapData(@Query("type[]") String[] types);

    /**
     * Parsed into fastjson's JSONObject, so the caller reads the fields without a typed entity.
     */
    @GET(ApiUrlString.URL_HOME_MESSAGE_COUNT)
    Observable<JSONObject> getHomeNoticeCount(@Query("keys") String keys);
}
