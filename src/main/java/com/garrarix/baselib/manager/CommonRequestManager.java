/*
 * Sends asynchronous Retrofit requests through the shared ApiClient: push bind and unbind, logout,
 * and three configuration downloads. Each call enqueues its request and returns at once. Each
 * callback either ignores the result or writes serialized JSON into the "settings" preferences for
 * other code to read later. getJdConfig also stores a server-supplied address for its next call
 * and can report a per-region flag through LoadTxcStatus.
 */
package com.garrarix.baselib.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garrarix.baselib.ConstantUtils;
import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.entity.EnvCountryRes;
import com.garrarix.baselib.entity.EnvEntity;
import com.garrarix.baselib.entity.LoginInfoEntity;
import com.garrarix.baselib.entity.LogoutRequest;
import com.garrarix.baselib.entity.PushBind;
import com.garrarix.baselib.entity.PushBindRes;
import com.garrarix.baselib.network.ApiClient;
import com.garrarix.baselib.network.ApiService;
import com.garrarix.baselib.tools.IMEIUtil;
import com.garrarix.baselib.tools.LocaleUtils;
import com.garrarix.baselib.tools.RnEnvUtils;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.garrarix.baselib.tools.SingleContainer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonRequestManager {

    /**
     * 推送绑定
     */
    public static void pushBind(String ac_token, String uid) {
        // The payload carries the push registration id, a device id, the session token and the
        // uid. The device id is filled lazily: IMEIUtil is initialized only when its cached value
        // is empty.
        PushBind pushBind = new PushBind();
        pushBind.sdk_reg_id = ConstantUtils.CID;
        if (TextUtils.isEmpty(IMEIUtil.sIMEI)) {
            IMEIUtil.init(SingleContainer.getApplicationContext());
        }
        pushBind.device_id = IMEIUtil.sIMEI;
        pushBind.sid = ac_token;
        pushBind.uid = uid;
        ApiClient.getInstance().getRetrofit().create(ApiService.class).pushBind(pushBind).enqueue(new Callback<PushBindRes>() {
            // Both callbacks are empty, so a failed or rejected bind is dropped without a retry.
            @Override
            public void onResponse(Call<PushBindRes> call, Response<PushBindRes> response) {
            }

            @Override
            public void onFailure(Call<PushBindRes> call, Throwable t) {
            }
        });
    }

    /**
     * 解除推送
     */
    public static void pushUnBind(String ac_token, String uid) {
        // Same payload as pushBind, sent to the unbind endpoint. layoutClear calls this with
        // tokens it read before clearing them.
        PushBind pushBind = new PushBind();
        pushBind.sdk_reg_id = ConstantUtils.CID;
        pushBind.sid = ac_token;
        pushBind.uid = uid;
        if (TextUtils.isEmpty(IMEIUtil.sIMEI)) {
            IMEIUtil.init(SingleContainer.getApplicationContext());
        }
        pushBind.device_id = IMEIUtil.sIMEI;
        ApiClient.getInstance().getRetrofit().create(ApiService.class).pushUnBind(pushBind).enqueue(new Callback<PushBindRes>() {
            @Override
            public void onResponse(Call<PushBindRes> call, Response<PushBindRes> response) {
            }

            @Override
            public void onFailure(Call<PushBindRes> call, Throwable t) {
            }
        });
    }

    /**
     * 更新全部环境
     */
    public static void refreshApiEnv() {
        String url = "https://down.company.example/crm/app_env.json";
        Call<EnvEntity> call = ApiClient.getInstance().getRetrofit().create(ApiService.class).getEnv(url);
        call.enqueue(new Callback<EnvEntity>() {
            @Override
            public void onResponse(Call<EnvEntity> call, Response<EnvEntity> response) {
                EnvEntity env = response.body();
                // The environment is saved only when the body has all three regional sections. A
                // failed or partial response leaves the previously saved value in place.
                if (env != null && env.cn != null && env.kr != null && env.other != null) {
                    // The value stored is re-serialized from the parsed entity, so fields that
                    // EnvEntity does not declare are not kept.
                    String key_api_env = JSON.toJSONString(env);
                    SharedPreferencesHelper.getInstance().put("settings", "key_api_env", key_api_env);
                }
            }

            @Override
            public void onFailure(Call<EnvEntity> call, Throwable throwable) {
            }
        });
    }

    /**
     * 获取登录接口信息返回的地址
     */
    public static void refreshLoginInfo() {
        String url = "https://down.company.example/crm/app_login.json";
        Call<LoginInfoEntity> call = ApiClient.getInstance().getRetrofit().create(ApiService.class).getLogInfo(url);
        call.enqueue(new Callback<LoginInfoEntity>() {
            @Override
            public void onResponse(Call<LoginInfoEntity> call, Response<LoginInfoEntity> response) {
                LoginInfoEntity info = response.body();
                // Same all-or-nothing rule as refreshApiEnv, stored under its own key.
                if (info != null && info.cn != null && info.kr != null && info.other != null) {
                    String key_api_env = JSON.toJSONString(info);
                    SharedPreferencesHelper.getInstance().put("settings", "key_api_login_info", key_api_env);
                }
            }

            @Override
            public void onFailure(Call<LoginInfoEntity> call, Throwable throwable) {
            }
        });
    }

    /**
     * 获取配置信息
     */
    public static void getJdConfig(final LoadTxcStatus loadTxcStatus) {
        // An address saved by an earlier successful call is preferred. The built-in default is
        // used only while none is stored.
        String key_config_url = (String) SharedPreferencesHelper.getInstance().get("settings", "key_config_url", "");
        String url = key_config_url;
        if (key_config_url.isEmpty()) {
            url = "https://crm.company.example/Device/Staff/getConfigInfo";
        }
        Call<BaseResponseEntity> call = ApiClient.getInstance().getRetrofit().create(ApiService.class).getJdConfig(url);
        call.enqueue(new Callback<BaseResponseEntity>() {
            @Override
            public void onResponse(Call<BaseResponseEntity> call, Response<BaseResponseEntity> response) {
                // A missing body ends processing, so neither the config nor the next address is
                // updated.
                if (response.body() == null) {
                    return;
                }
                // The response's data field is parsed a second time, into EnvCountryRes.
                EnvCountryRes info = JSON.parseObject(response.body().data, EnvCountryRes.class);
                // The config is saved, and the callback consulted, only when the list is
                // non-empty.
                if (info != null && info.config_list != null && info.config_list.size() > 0) {
                    String key_api_env = JSON.toJSONString(info);
                    SharedPreferencesHelper.getInstance().put("settings", "key_api_env_country", key_api_env);
                    if (loadTxcStatus != null) {
                        for (EnvCountryRes.CountryEntity en : info.config_list
                        ) {
                            // Regions are matched on the current country code and environments on
                            // the current RN API environment, both ignoring case. load runs once
                            // per matching pair, so it may run several times or not at all. For
                            // example, country "cn" with environment "test" calls it only for a
                            // region "CN" that holds env_key "TEST".
                            if (LocaleUtils.getInstance().country_code.equalsIgnoreCase(en.region_code)) {
                                for (EnvCountryRes.CountryEnvEntity env : en.env
                                ) {
                                    if (RnEnvUtils.getRnApiEnv().equalsIgnoreCase(env.env_key))
                                        loadTxcStatus.load(env.txc);
                                }
                            }
                        }
                    }
                }
                // This runs independently of the list check, so a response with an empty list can
                // still change the address used next time.
                if (info != null && info.config_url != null) {
                    SharedPreferencesHelper.getInstance().put("settings", "key_config_url", info.config_url);
                }
            }

            @Override
            public void onFailure(Call<BaseResponseEntity> call, Throwable throwable) {
            }
        });
    }

    /**
     * Callback for getJdConfig. It receives the txc value of each matching region and environment
     * entry.
     */
    public interface LoadTxcStatus {
        void load(boolean isTxc);
    }

    /**
     * 登出
     */
    public static void requestLogoutApi(String ac_token, String rf_token) {
        // Sends the old session and refresh tokens to the logout endpoint. The outcome is ignored.
        LogoutRequest logoutRequest = new LogoutRequest();
        logoutRequest.ac_token = ac_token;
        logoutRequest.rf_token = rf_token;
        ApiClient.getInstance().getRetrofit().create(ApiService.class).logoutApi(logoutRequest).enqueue(new Callback<PushBindRes>() {
            @Override
            public void onResponse(Call<PushBindRes> call, Response<PushBindRes> response) {
            }

            @Override
            public void onFailure(Call<PushBindRes> call, Throwable t) {
            }
        });
    }

}
