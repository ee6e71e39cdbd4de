/*
 * Holds the app's network settings and one shared Retrofit/OkHttp client, all in static state.
 * updateEnv picks a region and an environment from a JSON config, taken from stored preferences or
 * from the embedded default. It copies that entry's URLs and login settings into the public static
 * fields, and findCountry does the choice within one region. getRetrofit lazily builds Retrofit
 * against baseUrl, on an OkHttp client that runs the request interceptors and optional body
 * logging. Calling updateEnv before the first getRetrofit starts the client on the chosen host;
 * after that, updateBaseUrl swaps only the host, while refreshClient drops both cached objects so
 * they are rebuilt from the current settings.
 */
package com.garrarix.baselib.network;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.garrarix.baselib.entity.EnvCountryRes;
import com.garrarix.baselib.entity.LoginInfoEntity;
import com.garrarix.baselib.tools.RnEnvUtils;
import com.garrarix.baselib.tools.SharedPreferencesHelper;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * All settings and both cached clients are static, so every instance shares them; an instance only
 * gives access to getRetrofit, updateBaseUrl and getMsgUrl.
 */
public class ApiClient {

    /**
     * Host used by getRetrofit when baseUrl is null or empty, for example after updateEnv applied
     * an entry without domain_url.
     */
    private static final String API_DEV_HOST = "https://ycrm-cn.crm-host.example/";//线上
    /**
     * Read when Retrofit is first built; updateEnv overwrites it with the chosen entry's
     * domain_url, and an already built client sees the new value only after updateBaseUrl or
     * refreshClient.
     */
    public static String baseUrl = "https://ycrm-cn.crm-host.example/";//线上

    /**
     * Login page keys of the chosen environment entry; null until updateEnv applies one.
     */
    public static ArrayList<String> login_page;

    /**
     * The draw settings start at 60, 5 and "0" and are replaced by the chosen entry's
     * seconds_show_draw, draw_failed_limit and use_draw.
     */
    public static int seconds_show_draw = 60;
    public static int draw_failed_limit = 5;
    public static String use_draw = "0";

    /**
     * Set by updateEnv; the embedded kr and in entries give an empty string here.
     */
    public static String forgetPasswordUrl;

    /**
     * Becomes null when the chosen entry has no upload_url, as with the embedded kr and in
     * entries.
     */
    public static String uploadUrl;

    public static LoginInfoEntity loginInfoEntity;

    public static String SA_PROJECT = "jiediantest"; //SDK上报数据的 project 名称
    public static final String SA_TEST_PROJECT = "jiediantest"; //开发、预发测试环境
    public static final String SA_ONLINE_PROJECT = "jiedian";  //线上环境

    /**
     * RetrofitHolder is initialised by the JVM on the first call, so the single instance is
     * created lazily and only once, even when several threads call at the same time.
     */
    public static ApiClient getInstance() {
        return RetrofitHolder.instance;
    }

    /**
     * Read only while getClient builds the client, so changing it later takes effect only after
     * refreshClient.
     */
    public static boolean isLogShowing = false;

    private static class RetrofitHolder {
        static ApiClient instance = new ApiClient();
    }

    /**
     * Both are built lazily by getRetrofit and getClient and cleared together by refreshClient;
     * updateBaseUrl replaces only retrofit, so the rebuilt instance keeps the same OkHttpClient.
     */
    private static Retrofit retrofit;
    private static OkHttpClient okHttpClient;

    /**
     * All three timeouts are used as milliseconds, so 30000 gives 30 seconds each for connect,
     * read and write.
     */
    private static final int CONNECT_TIME_OUT = 30000;
    private static final int READ_TIME_OUT = 30000;
    private static final int WRITE_TIME_OUT = 30000;
    public static final String DEFAULT_MSG_HOST = "https://msgbox.svc-host.example";
    private static final String TAG = "ApiClient";
    /**
     * Message host of the chosen environment entry; when it is empty, getMsgUrl fills it from the
     * React Native env key and keeps that value.
     */
    private static String mMsgUrl;

    /**
     * Parsed region list; updateEnv parses only while this is null, so later calls reuse it even
     * if the stored JSON changes in the meantime.
     */
    public static EnvCountryRes envCountryRes;

    /**
     * Region applied by the last updateEnv call that found a usable entry.
     */
    public static EnvCountryRes.CountryEntity countryEntity;

    /**
     * Assigned only in findCountry; the embedded JSON has no reset_login_device, so with that
     * default it ends up null.
     */
    public static EnvCountryRes.ResetLoginDeviceBean resetLoginDeviceBean;

    /**
     * Precondition: envKey and region_code are non-null, since each is the receiver of
     * equalsIgnoreCase. The order of choice is: the region whose region_code matches, through
     * findCountry; then the "other" region, on an exact env_key match only; then, if there is no
     * "other" region, the first region through findCountry.
     */
    public static void updateEnv(String envKey, String region_code) {
        if (envCountryRes == null) {
            // Reads the stored config JSON from the settings preferences; an empty string means
            // none was saved, and the embedded default below is parsed in its place.
            String envStr = (String) SharedPreferencesHelper.getInstance().get("settings", "key_api_env_country", "");
            envCountryRes = JSON.parseObject(TextUtils.isEmpty(envStr) ? "" +
                    "{\n" +
                    "\t\"config_list\": [{\n" +
                    "\t\t\"region_name\": \"中国/大陆\",\n" +
                    "\t\t\"region_code\": \"cn\",\n" +
                    "\t\t\"force_location\": \"0\",\n" +
                    "\t\t\"env\": [{\n" +
                    "\t\t\t\"env_key\": \"rd-tencent\",\n" +
                    "\t\t\t\"login_page\": [\"sms\", \"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 1,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"https://ycrm-opt-test-1.test-group.example/changePass/check_email\",\n" +
                    "\t\t\t\"domain_url\": \"https://ycrm-cn-test-1.test-group.example\",\n" +
                    "\t\t\t\"upload_url\": \"https://upload-test-1.test-group.example\",\n" +
                    "\t\t\t\"message_url\": \"https://msgbox-test-1.test-group.example\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"env_key\": \"ci\",\n" +
                    "\t\t\t\"login_page\": [\"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 1,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"https://ycrm-opt.crm-host.example/changePass/check_email\",\n" +
                    "\t\t\t\"domain_url\": \"http://ycrm-cn-ci.crm-host.example\",\n" +
                    "\t\t\t\"upload_url\": \"http://upload.svc-host.example\",\n" +
                    "\t\t\t\"message_url\": \"https://msgbox.svc-host.example\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"env_key\": \"pub01\",\n" +
                    "\t\t\t\"login_page\": [\"sms\", \"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 1,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"https://ycrm-opt-pub-01.svc-host.example/changePass/check_email\",\n" +
                    "\t\t\t\"domain_url\": \"https://ycrm-cn-pub-1.test-group.example\",\n" +
                    "\t\t\t\"upload_url\": \"https://upload-pub.svc-host.example\",\n" +
                    "\t\t\t\"message_url\": \"https://msgbox-pub.svc-host.example\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"env_key\": \"pub02\",\n" +
                    "\t\t\t\"login_page\": [\"sms\", \"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 1,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"https://ycrm-opt-pub-02.svc-host.example/changePass/check_email\",\n" +
                    "\t\t\t\"domain_url\": \"https://ycrm-cn-pub-2.test-group.example\",\n" +
                    "\t\t\t\"upload_url\": \"https://upload-pub.svc-host.example\",\n" +
                    "\t\t\t\"message_url\": \"https://msgbox-pub.svc-host.example\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"env_key\": \"pub03\",\n" +
                    "\t\t\t\"login_page\": [\"sms\", \"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 1,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"https://ycrm-opt-pub-03.svc-host.example/changePass/check_email\",\n" +
                    "\t\t\t\"domain_url\": \"https://ycrm-cn-pub-3.test-group.example\",\n" +
                    "\t\t\t\"upload_url\": \"https://upload-pub.svc-host.example\",\n" +
                    "\t\t\t\"message_url\": \"https://msgbox-pub.svc-host.example\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"env_key\": \"online\",\n" +
                    "\t\t\t\"login_page\": [\"sms\", \"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 1,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"https://ycrm-opt.crm-host.example/changePass/check_email\",\n" +
                    "\t\t\t\"domain_url\": \"https://ycrm-cn.crm-host.example\",\n" +
                    "\t\t\t\"upload_url\": \"https://upload.svc-host.example\",\n" +
                    "\t\t\t\"message_url\": \"https://msgbox.svc-host.example\"\n" +
                    "\t\t}]\n" +
                    "\t}, {\n" +
                    "\t\t\"region_name\": \"대한민국\",\n" +
                    "\t\t\"region_code\": \"kr\",\n" +
                    "\t\t\"force_location\": \"0\",\n" +
                    "\t\t\"env\": [{\n" +
                    "\t\t\t\"env_key\": \"rd\",\n" +
                    "\t\t\t\"login_page\": [\"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 0,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"\",\n" +
                    "\t\t\t\"domain_url\": \"http://i18n-api-dev.crm-host.example:6012\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"env_key\": \"dev\",\n" +
                    "\t\t\t\"login_page\": [\"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 0,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"\",\n" +
                    "\t\t\t\"domain_url\": \"http://i18n-api-dev.crm-host.example\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"env_key\": \"pub\",\n" +
                    "\t\t\t\"login_page\": [\"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 0,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"\",\n" +
                    "\t\t\t\"domain_url\": \"http://crm-api-pub.kr-box.example\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"env_key\": \"online\",\n" +
                    "\t\t\t\"login_page\": [\"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 0,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"\",\n" +
                    "\t\t\t\"domain_url\": \"https://crm-api.kr-box.example\"\n" +
                    "\t\t}]\n" +
                    "\t}, {\n" +
                    "\t\t\"region_name\": \"other\",\n" +
                    "\t\t\"region_code\": \"other\",\n" +
                    "\t\t\"force_location\": \"0\",\n" +
                    "\t\t\"env\": [{\n" +
                    "\t\t\t\"env_key\": \"rd\",\n" +
                    "\t\t\t\"login_page\": [\"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 1,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"\",\n" +
                    "\t\t\t\"forget_password\": \"http://ycrm-opt-dev.crm-host.example:6011/changePass/check_email\",\n" +
                    "\t\t\t\"domain_url\": \"http://ycrm-cn-dev.crm-host.example:6011\",\n" +
                    "\t\t\t\"upload_url\": \"https://upload-dev.svc-host.example\",\n" +
                    "\t\t\t\"message_url\": \"https://msgbox-dev.svc-host.example\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"env_key\": \"dev\",\n" +
                    "\t\t\t\"login_page\": [\"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 1,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"\",\n" +
                    "\t\t\t\"forget_password\": \"http://ycrm-opt-dev.crm-host.example:6011/changePass/check_email\",\n" +
                    "\t\t\t\"domain_url\": \"http://ycrm-cn-dev.crm-host.example:6011\",\n" +
                    "\t\t\t\"upload_url\": \"https://upload-dev.svc-host.example\",\n" +
                    "\t\t\t\"message_url\": \"https://msgbox-dev.svc-host.example\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"env_key\": \"ci\",\n" +
                    "\t\t\t\"login_page\": [\"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 1,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"\",\n" +
                    "\t\t\t\"forget_password\": \"http://ycrm-opt.crm-host.example:6011/changePass/check_email\",\n" +
                    "\t\t\t\"domain_url\": \"http://ycrm-cn-ci.crm-host.example:6011\",\n" +
                    "\t\t\t\"upload_url\": \"https://upload.svc-host.example\",\n" +
                    "\t\t\t\"message_url\": \"https://msgbox.svc-host.example\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"env_key\": \"pub\",\n" +
                    "\t\t\t\"login_page\": [\"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 1,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"\",\n" +
                    "\t\t\t\"forget_password\": \"http://ycrm-opt-pub.crm-host.example:6011/changePass/check_email\",\n" +
                    "\t\t\t\"domain_url\": \"http://ycrm-cn.crm-host.example:6011\",\n" +
                    "\t\t\t\"upload_url\": \"https://upload-pub.svc-host.example\",\n" +
                    "\t\t\t\"message_url\": \"https://msgbox-pub.svc-host.example\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"env_key\": \"online\",\n" +
                    "\t\t\t\"login_page\": [\"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 1,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"\",\n" +
                    "\t\t\t\"forget_password\": \"http://ycrm-opt.crm-host.example:6011/changePass/check_email\",\n" +
                    "\t\t\t\"domain_url\": \"http://ycrm-cn.crm-host.example:6011\",\n" +
                    "\t\t\t\"upload_url\": \"https://upload.svc-host.example\",\n" +
                    "\t\t\t\"message_url\": \"https://msgbox.svc-host.example\"\n" +
                    "\t\t}]\n" +
                    "\t}, {\n" +
                    "\t\t\"region_name\": \"भारत गणराज्य\",\n" +
                    "\t\t\"region_code\": \"in\",\n" +
                    "\t\t\"force_location\": \"0\",\n" +
                    "\t\t\"env\": [{\n" +
                    "\t\t\t\"env_key\": \"rd\",\n" +
                    "\t\t\t\"login_page\": [\"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 0,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"\",\n" +
                    "\t\t\t\"domain_url\": \"http://api-proxy.global-proxy.example:6011\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"env_key\": \"dev\",\n" +
                    "\t\t\t\"login_page\": [\"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 0,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"\",\n" +
                    "\t\t\t\"domain_url\": \"http://192.168.17.11:8081\"\n" +
                    "\t\t}]\n" +
                    "\t}]\n" +
                    "}" : envStr, EnvCountryRes.class);
        }
        // Kept during the scan so the "other" region can serve when no region code matches; if
        // several regions are named "other", the last one wins.
        EnvCountryRes.CountryEntity otherCountryEntity = null;
        if (envCountryRes != null && envCountryRes.config_list != null && envCountryRes.config_list.size() > 0) {
            for (EnvCountryRes.CountryEntity countryEntityItem : envCountryRes.config_list) {
                if ("other".equalsIgnoreCase(countryEntityItem.region_code)) {
                    otherCountryEntity = countryEntityItem;
                }
                // When the matching region has no env entries, findCountry returns false and the
                // loop goes on. Example: region_code "KR" with envKey "ci" matches kr, which has
                // no ci entry, so findCountry applies its online entry and returns true.
                if (region_code.equalsIgnoreCase(countryEntityItem.region_code)) {
                    if (findCountry(countryEntityItem, envKey)) return;
                }
            }
        }
        // Reached only when no region matched with at least one env entry.
        if (otherCountryEntity != null) {
            if (otherCountryEntity.env != null && otherCountryEntity.env.size() > 0) {
                for (EnvCountryRes.CountryEnvEntity countryEnvEntity : otherCountryEntity.env) {
                    // Unlike findCountry, this path takes an exact env_key match only, leaves
                    // resetLoginDeviceBean unchanged and writes no apiEnv preference; with no
                    // match, no field changes at all.
                    if (envKey.equalsIgnoreCase(countryEnvEntity.env_key)) {
                        countryEntity = otherCountryEntity;
                        baseUrl = countryEnvEntity.domain_url;
                        login_page = countryEnvEntity.login_page;
                        seconds_show_draw = countryEnvEntity.seconds_show_draw;
                        draw_failed_limit = countryEnvEntity.draw_failed_limit;
                        use_draw = countryEnvEntity.use_draw;
                        forgetPasswordUrl = countryEnvEntity.forget_password;
                        uploadUrl = countryEnvEntity.upload_url;
                        mMsgUrl = countryEnvEntity.message_url;
                        return;
                    }
                }
            }
        } else {
            // With no "other" region, the first region in config_list is applied, using
            // findCountry's online or first-entry choice.
            if (findCountry(envCountryRes.config_list.get(0), envKey)) return;
        }

    }

    /**
     * Applies one environment of the given region to the static fields: the entry whose env_key
     * equals envKey ignoring case, else the "online" entry, else the first entry. Returns false
     * only when the region has no env entries, and in that case nothing is changed.
     */
    public static boolean findCountry(EnvCountryRes.CountryEntity countryEntityItem, String envKey) {
        EnvCountryRes.CountryEnvEntity onlineEnv = null;
        if (countryEntityItem.env != null && countryEntityItem.env.size() > 0) {
            for (EnvCountryRes.CountryEnvEntity countryEnvEntity : countryEntityItem.env) {
                // Noted during the same pass so the online choice needs no second loop; an exact
                // match still wins, because it returns at once.
                if ("online".equalsIgnoreCase(countryEnvEntity.env_key)) {
                    onlineEnv = countryEnvEntity;
                }
                if (envKey.equalsIgnoreCase(countryEnvEntity.env_key)) {
                    countryEntity = countryEntityItem;
                    baseUrl = countryEnvEntity.domain_url;
                    login_page = countryEnvEntity.login_page;
                    seconds_show_draw = countryEnvEntity.seconds_show_draw;
                    draw_failed_limit = countryEnvEntity.draw_failed_limit;
                    use_draw = countryEnvEntity.use_draw;
                    forgetPasswordUrl = countryEnvEntity.forget_password;
                    resetLoginDeviceBean = countryEnvEntity.reset_login_device;
                    uploadUrl = countryEnvEntity.upload_url;
                    mMsgUrl = countryEnvEntity.message_url;
                    return true;
                }
            }
            // Here the applied key differs from envKey, so it is saved as the React Native
            // "apiEnv" preference to keep both sides on one environment. Example: kr with envKey
            // "ci" saves "online".
            if (onlineEnv != null) {
                countryEntity = countryEntityItem;
                baseUrl = onlineEnv.domain_url;
                login_page = onlineEnv.login_page;
                seconds_show_draw = onlineEnv.seconds_show_draw;
                draw_failed_limit = onlineEnv.draw_failed_limit;
                use_draw = onlineEnv.use_draw;
                forgetPasswordUrl = onlineEnv.forget_password;
                resetLoginDeviceBean = onlineEnv.reset_login_device;
                uploadUrl = onlineEnv.upload_url;
                mMsgUrl = onlineEnv.message_url;
                SharedPreferencesHelper.getInstance().put("react-native", "apiEnv", "online");
                return true;
            } else {
                // With no online entry the first env is used; for the embedded in region and
                // envKey "pub" that is "rd", which is then saved as apiEnv.
                countryEntity = countryEntityItem;
                baseUrl = countryEntityItem.env.get(0).domain_url;
                login_page = countryEntityItem.env.get(0).login_page;
                seconds_show_draw = countryEntityItem.env.get(0).seconds_show_draw;
                draw_failed_limit = countryEntityItem.env.get(0).draw_failed_limit;
                use_draw = countryEntityItem.env.get(0).use_draw;
                forgetPasswordUrl = countryEntityItem.env.get(0).forget_password;
                resetLoginDeviceBean = countryEntityItem.env.get(0).reset_login_device;
                uploadUrl = countryEntityItem.env.get(0).upload_url;
                mMsgUrl = countryEntityItem.env.get(0).message_url;
                SharedPreferencesHelper.getInstance().put("react-native", "apiEnv", countryEntityItem.env.get(0).env_key);
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds an existing Retrofit with the current baseUrl and keeps its client and factories;
     * if none exists yet, nothing happens, because getRetrofit reads baseUrl itself when it
     * builds.
     */
    public void updateBaseUrl() {
        if (retrofit != null) {
            retrofit = retrofit.newBuilder().baseUrl(baseUrl).build();
        }
    }

    /**
     * Builds once and then returns the cached instance, so a new baseUrl needs updateBaseUrl, and
     * new logging or settings flags need refreshClient.
     */
    public Retrofit getRetrofit() {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            String domainUrl = (baseUrl == null || baseUrl.isEmpty()) ? API_DEV_HOST : baseUrl;
            // The RxJava2 call adapter lets service methods return Rx types, and
            // FastJsonConverterFactory turns request and response bodies to and from objects.
            builder.baseUrl(domainUrl)
                    .client(getClient())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(FastJsonConverterFactory.create());
            retrofit = builder.build();
        }
        return retrofit;
    }


    /**
     * Builds the shared OkHttpClient once; timeouts, interceptors and the two settings flags are
     * fixed at that moment.
     */
    private OkHttpClient getClient() {
        if (okHttpClient == null) {
            // OkHttp runs application interceptors in the order they are added, so the base URL
            // and token interceptors act before the logging one, which sees the request as they
            // left it.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                    .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(WRITE_TIME_OUT, TimeUnit.MILLISECONDS)
                    .addInterceptor(BaseUrlInterceptor.get())
                    .addInterceptor(new RefreshTokenInterceptor())
                    .addInterceptor(new RefreshMsgTokenInterceptor());

            if (isLogShowing) {
                // Every log message goes through longLog, so long bodies are split into several
                // entries.
                JDHttpLoggingInterceptor loggingInterceptor = new JDHttpLoggingInterceptor(new JDHttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        longLog(message);
                    }
                });
                loggingInterceptor.setLevel(JDHttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(loggingInterceptor);
            }

            if (isHttpsCaptureEnabled()) {
                builder.sslSocketFactory(buildSslSocketFactory(), buildCustomTrustManager());
            }

            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    /**
     * Logs under the "OkHttp" tag in pieces of at most 3000 characters, recursing on the rest: a
     * 7000-character message becomes entries of 3000, 3000 and 1000. A null str throws on
     * length().
     */
    public static void longLog(String str) {
        if (str.length() > 3000) {
            Log.i("OkHttp", str.substring(0, 3000));
            longLog(str.substring(3000));
        } else {
            Log.i("OkHttp", str);
        }
    }

    /**
     * Returns the message host set by updateEnv; when that is null or empty, as for the embedded
     * kr and in entries that lack message_url, it picks one from the React Native api env key and
     * caches it until updateEnv assigns a new one.
     */
    public String getMsgUrl() {
        if (TextUtils.isEmpty(mMsgUrl)) {
            String rnApiEnv = RnEnvUtils.getRnApiEnv();
            // rd and dev map to the same host, ci, online and every other key share another, and
            // pub has its own.
            if ("rd".equalsIgnoreCase(rnApiEnv)) {
                mMsgUrl = "http://msgbox-dev.int.svc-host.example";
            } else if ("dev".equalsIgnoreCase(rnApiEnv)) {
                mMsgUrl = "http://msgbox-dev.int.svc-host.example";
            } else if ("ci".equalsIgnoreCase(rnApiEnv)) {
                mMsgUrl = "https://msgbox.svc-host.example";
            } else if ("pub".equalsIgnoreCase(rnApiEnv)) {
                mMsgUrl = "https://msgbox-pub.svc-host.example";
            } else if ("online".equalsIgnoreCase(rnApiEnv)) {
                mMsgUrl = "https://msgbox.svc-host.example";
            } else {
                mMsgUrl = "https://msgbox.svc-host.example";
            }
        }
        return mMsgUrl;
    }

    //-------------------------------------------------------
    //                Https 证书 信任所有
    //--------------------------------------------------------

    private static SSLSocketFactory buildSslSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(
                    (KeyManager[]) null,
                    new TrustManager[]{buildCustomTrustManager()},
                    (SecureRandom) null
            );
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }
    }

    private static X509TrustManager buildCustomTrustManager() {
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
    }

    /**
     * Android 7.0 及以上且设置中开启了抓包时，使用信任所有证书的 SSL 配置（7.0 以下系统默认信任用户证书）。
     */
    private static boolean isHttpsCaptureEnabled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }

        // Reads the "http_capture" flag from the settings preferences, false when unset; getClient
        // caches the client, so toggling it takes effect only after refreshClient.
        return (boolean) SharedPreferencesHelper.getInstance()
                .get("settings", "http_capture", false);
    }


    //-------------------------------------------------------
    //                信任所有主机 结束
    //--------------------------------------------------------


    public static void refreshClient() {
        // Drops both cached objects so the next getRetrofit rebuilds them from the current
        // baseUrl, isLogShowing and capture setting; callers still holding the old Retrofit keep
        // using it.
        retrofit = null;
        okHttpClient = null;
    }

    public class TrustAllHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }
}
