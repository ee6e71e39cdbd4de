/*
 * Wraps the Sensors Data analytics SDK behind static methods, all guarded by a process-wide
 * open_track flag that is also persisted in SharedPreferences. init reads that flag, updates
 * first-open markers, creates the SDK singleton with an environment-dependent server URL,
 * registers device super properties, records an install event and turns on auto-tracking.
 * openTrack and closeTrack flip the flag and store it. The event methods turn maps or JSON into
 * SDK properties and run the SDK calls on a shared cached thread pool, returning at once.
 * current_uid and current_ab remember the last login id and AB value so that repeated identical
 * calls are skipped.
 */
package com.garrarix.baselib.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.garrarix.baselib.network.ApiClient;
import com.garrarix.baselib.tools.IMEIUtil;
import com.garrarix.baselib.tools.MD5Util;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.garrarix.baselib.tools.SingleContainer;
import com.garrarix.baselib.tools.StringUtils;
import com.garrarix.baselib.tools.Tools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.exceptions.InvalidDataException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策统计
 * 启用：openTrack
 * 关闭：closeTrack
 */
public class SAStatistics {


    static final String TAG = "SAStatistics";

    // 神策SDK的SharedPreferences名称
    static final String KEY_SHAREPREFERENCE_KEY = "com.sensorsdata.analytics.android.sdk.SensorsDataAPI";

    /**
     * Name of this class's own preferences file for the open flag, kept apart from the SDK's file
     * named just above.
     */
    static final String TRACK_PREFERENCE_NAME = "TRACK_PREFERENCE_NAME";

    static final String OPEN_TRACK_KEY = "OPEN_TRACK_KEY";
    /**
     * Preferences file where trackFirstOpen records that the app has already started once.
     */
    static final String KEY_FIRST_INSTALL = "com.jmsensorsdata.firstinstall";

    // UTDID
    static final String KEY_UTDID = "utdid";
    // IMEI
    static final String KEY_IMEI = "imei";
    // 应用来源
    static final String KEY_APPSOURCE = "app_source";

    // 神策的SERVER_URL
    static final String SA_SERVER_HOST = "https://sd.stats-host.example";
    /**
     * The %s is filled with a project name by getServerUrl; the config URL below is filled by
     * getConfigUrl.
     */
    static final String SA_SERVER_URL = SA_SERVER_HOST + "/sa?project=%s";
    static final String SA_CONFIGURE_URL = SA_SERVER_HOST + "/config/?project=%s";

    /**
     * Super-property key written by addAbToSuperProperties.
     */
    static final String KEY_AB = "ab";

    //SA DEBUG MODE
    final static SensorsDataAPI.DebugMode SA_DEBUG_MODE = SensorsDataAPI.DebugMode.DEBUG_OFF;

    /**
     * A cached pool reuses idle threads and otherwise creates new ones through SAThreadFactory, so
     * tasks submitted close together may reach the SDK in any order.
     */
    static ExecutorService sThreadPoll = Executors.newCachedThreadPool(new SAThreadFactory());

    /**
     * Starts true, so calls made before init read the stored value behave as if tracking were
     * enabled.
     */
    static boolean open_track = true;
    /**
     * Empty until onRegisterOrLogin stores a login id in this process.
     */
    static String current_uid = "";
    /**
     * Last AB value registered successfully; reset to empty when registration fails so the same
     * value can be retried.
     */
    static String current_ab = "";

    /**
     * Persists true first, then calls init only when the SDK reports no instance for the
     * application context, so an already created instance is left as it is.
     */
    public static void openTrack(Context context) {
        open_track = true;
        writeOpenStatusToSp(context, open_track);
        if (context != null && SensorsDataAPI.sharedInstance(context.getApplicationContext()) == null) {
            init(context);
        }
    }

    /**
     * Only the flag changes; the SDK instance stays alive, but every method here that checks
     * open_track returns early from now on.
     */
    public static void closeTrack(Context context) {
        open_track = false;
        writeOpenStatusToSp(context, open_track);
    }

    /**
     * With a null context nothing is stored and the change lives only in memory until the process
     * ends. apply writes asynchronously.
     */
    static void writeOpenStatusToSp(Context context, boolean open) {
        if (context != null) {
            try {
                SharedPreferences sp = context.getSharedPreferences(TRACK_PREFERENCE_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(OPEN_TRACK_KEY, open);
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Defaults to enabled when the context is null, when no value was ever stored, or when reading
     * fails.
     */
    static boolean getOpenStatusFromSp(Context context) {
        boolean open = true;
        if (context != null) {
            try {
                SharedPreferences sp = context.getSharedPreferences(TRACK_PREFERENCE_NAME, Context.MODE_PRIVATE);
                open = sp.getBoolean(OPEN_TRACK_KEY, true);
            } catch (Exception e) {
            }
        }
        return open;
    }

    /*
    手动收集是否是首次打开
     */
    public static void trackFirstOpen(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KEY_FIRST_INSTALL, Context.MODE_PRIVATE);
        String first_sa = sp.getString("first_sa", "");
        // Any non-empty value counts as an earlier start; the stored "not" is never compared.
        if (!"".equals(first_sa)) {
            SharedPreferences spSa = context.getSharedPreferences(KEY_SHAREPREFERENCE_KEY, Context.MODE_PRIVATE);
            String first_sa_issa = spSa.getString("first_start", "");

            if (!first_sa_issa.equals("")) {
                spSa.edit().putString("first_start", "false").apply();
                String first_track_install = spSa.getString("first_track_installation", "");
                // Only fills in the installation key when it is missing, so an existing value is
                // kept.
                if (first_track_install.equals("")) {
                    spSa.edit().putString("first_track_installation", "false").apply();
                }
            }
        } else {
            sp.edit().putString("first_sa", "not").apply();
        }
    }

    /**
     * Creates the SDK instance only. It skips the open-flag check, first-open handling, super
     * properties, the install event and auto-tracking that init performs.
     */
    public static void initPart(Context context) {
        initInstance(context);

    }

    /**
     * 只调用new SensorsDataAPI;
     */
    private static void initInstance(Context context) {
        try {
            SensorsDataAPI.sharedInstance(context, getServerUrl(), getConfigUrl(), SA_DEBUG_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从线上环境切换到非线上环境或者从非线上环境切换到线上环境的时候需要更新serverUrl
     *
     * @param context 上下文
     */
    public static void updateServerUrl(Context context) {
        // The instance is fetched only to get its runtime class for the reflective access below.
        Class clazz = SensorsDataAPI.sharedInstance(context).getClass();
        try {
            // 清空SDK内部缓存的实例，以便用新地址重新初始化
            Field field = clazz.getDeclaredField("sInstanceMap");
            field.setAccessible(true);
            // The field is static, so it is read with a null receiver.
            Object obj = field.get(null);
            ((Map) obj).clear();
            // With the cached instances cleared, newInit builds a fresh one using whatever
            // getServerUrl now returns.
            newInit(context.getApplicationContext());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取神策的server地址
     */
    private static String getServerUrl() {
        // Reads the API environment from the "react-native" preference group, defaulting to an
        // empty string.
        String apiEnv = (String) SharedPreferencesHelper.getInstance().get("react-native", "apiEnv", "");


        //判断要上报的地址
        String apiUrl;
        // An empty value, "pub" or "online" selects the fixed production project; any other value,
        // for example "test", selects ApiClient.SA_PROJECT.
        if (!TextUtils.isEmpty(apiEnv)
                && !TextUtils.equals("pub", apiEnv) && !TextUtils.equals("online", apiEnv)) {
            //非线上
            apiUrl = String.format(SA_SERVER_URL, ApiClient.SA_PROJECT);
        } else {
            //线上
            apiUrl = String.format(SA_SERVER_URL, "jiedian");
        }
        return apiUrl;
    }

    /**
     * 获取神策的配置中心接口地址
     */
    static String getConfigUrl() {
        // Unlike the server URL, this always uses ApiClient.SA_PROJECT, whatever the environment.
        return String.format(SA_CONFIGURE_URL, ApiClient.SA_PROJECT);
    }

    /**
     * 重新初始化，处理：环境切换，IMEI更换
     *
     * @param context
     */
    public static void newInit(Context context) {
        //创建 SensorsDataAPI 的单例
        SensorsDataAPI.sharedInstance(
                context,                         //传入 Context
                getServerUrl(),                  //数据接收的 URL
                getConfigUrl(),                  //远程配置 URL
                SA_DEBUG_MODE);                  //Debug 模式
        // Unlike init, this path ignores open_track, registers fixed platform and app-name
        // properties instead of device ids, and records no install event.
        try {
            JSONObject properties = new JSONObject();

            properties.put("platform", "Android");
            properties.put("app_name", "renvodex");

            SensorsDataAPI.sharedInstance(context).registerSuperProperties(properties);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        // Runs outside the try, so it still happens when registering the properties failed.
        SensorsDataAPI.sharedInstance(context).enableAutoTrack();
    }

    /**
     * Every exception is caught and only printed, so a failure partway leaves the SDK set up only
     * up to that step.
     */
    public static void init(Context context) {
        try {
            //配置是否开启统计
            open_track = getOpenStatusFromSp(context);
            //手动添加是否是第一次打开
            trackFirstOpen(context);
            // The flag is read and first-open markers are updated before this check, so both
            // happen even when tracking is disabled.
            if (!open_track) {
                return;
            }
            //创建 SensorsDataAPI 的单例
            SensorsDataAPI.sharedInstance(
                    context,                         //传入 Context
                    getServerUrl(),                  //数据接收的 URL
                    getConfigUrl(),                  //远程配置 URL
                    SA_DEBUG_MODE);                  //Debug 模式

            JSONObject properties = new JSONObject();
            // Fills in the device identifiers before they are registered as super properties for
            // every later event.
            initSuperProperties(context, properties);
            //注册事件公有属性
            SensorsDataAPI.sharedInstance(context).registerSuperProperties(properties);
            JSONObject properties1 = new JSONObject();
            // $utm_source is only set when app_source is present in the super properties.
            if (properties.has(KEY_APPSOURCE)) {
                properties1.put("$utm_source", properties.getString(KEY_APPSOURCE));
            }
            // Records the "AppInstall" event with the property object built just above, which may
            // be empty.
            SensorsDataAPI.sharedInstance(context).trackInstallation("AppInstall", properties1);

            SensorsDataAPI.sharedInstance(context).enableAutoTrack();

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InvalidDataException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置公共参数，统计使用
     */
    static void initSuperProperties(Context context, JSONObject properties) throws JSONException {
        // Either argument being null leaves the object untouched, without an error.
        if (properties == null || context == null) {
            return;
        }
        //UTDID
        properties.put(KEY_UTDID, getDeviceId(context));
        //IMEI
        if (TextUtils.isEmpty(IMEIUtil.sIMEI)) {
            IMEIUtil.init(SingleContainer.getApplicationContext());
        }
        properties.put(KEY_IMEI, IMEIUtil.sIMEI);
    }

    /**
     * 添加AB测试到公共参数
     *
     * @param ab
     */
    public static void addAbToSuperProperties(Context context, String ab) {
        // A value equal to current_ab, or an empty one, returns with no SDK call. For example, a
        // second call with "B" right after a successful "B" does nothing.
        boolean eqAB = TextUtils.equals(ab, current_ab);
        if (eqAB || TextUtils.isEmpty(ab)) {
            return;
        }
        try {
            SensorsDataAPI sd = SensorsDataAPI.sharedInstance(context);
            // The AB value is not cached here, so a later call with the same value tries again.
            if (sd == null) {
                return;
            }
            // Keeps the existing super properties and only adds the AB key. If none are returned,
            // they are rebuilt from the device identifiers first.
            JSONObject properties = SensorsDataAPI.sharedInstance(context).getSuperProperties();
            if (properties == null) {
                properties = new JSONObject();
                initSuperProperties(context, properties);
            }
            properties.put(KEY_AB, ab);
            //注册事件公有属性
            SensorsDataAPI.sharedInstance(context).registerSuperProperties(properties);
            // Cached only after registration succeeds.
            current_ab = ab;
        } catch (JSONException e) {
            current_ab = "";
            e.printStackTrace();
        } catch (InvalidDataException e) {
            current_ab = "";
            e.printStackTrace();
        } catch (Exception e) {
            current_ab = "";
            e.printStackTrace();
        }
    }

    /**
     * 当前页面追踪
     *
     * @param eventName
     * @param params
     */
    public static long onTrack(final String eventName, Map<String, String> params) {
        // Returns -1 only when tracking is disabled, otherwise 0 once the task is queued. The -1,
        // -2 and -3 codes worked out on the pool thread are only logged.
        if (!open_track) {
            return -1L;
        }

        //当前界面记录的信息
        if (params == null) {
            params = new HashMap<>();
        }
        // The caller's map is not copied; it is read later on a pool thread, so it should not be
        // changed after this call.
        final Map<String, String> finalParams = params;
        sThreadPoll.submit(new Runnable() {
            @Override
            public void run() {
                long result = -1L;
                // A string snapshot taken for log messages; it shadows the outer parameter inside
                // the task.
                String params = finalParams != null ? finalParams.toString() : "";
                try {
                    // An empty map is tracked as an event with no custom properties.
                    if (finalParams != null && finalParams.size() > 0) {
                        JSONObject jsonObject1 = new JSONObject();
                        Set<String> keys = finalParams.keySet();
                        for (String key : keys) {
                            String value = finalParams.get(key);
                            // Entries with an empty key or value are dropped and logged, and
                            // "event_name" is always dropped. For example, {a:"1", b:"",
                            // event_name:"x"} becomes {a:"1"}.
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                if (TextUtils.equals(key, "event_name")) {
                                    continue;
                                }
                                jsonObject1.put(key, value);
                            } else {
                                Log.e(TAG, "onTrack方法调用了:eventName=" + eventName + "值为空:key=" + key + ",value=" + value + ",params:" + params);
                            }
                        }
                        SensorsDataAPI.sharedInstance(SingleContainer.getApplicationContext()).track(eventName, jsonObject1);
                        // Each event is followed by a flush request, so the SDK is asked to send
                        // right away rather than waiting for its batch.
                        SensorsDataAPI.sharedInstance(SingleContainer.getApplicationContext()).flush();
                    } else {
                        SensorsDataAPI.sharedInstance(SingleContainer.getApplicationContext()).track(eventName);
                        SensorsDataAPI.sharedInstance(SingleContainer.getApplicationContext()).flush();
                    }
                    // Result codes: 0 for success, -3 for SDK data errors, -2 for JSON errors, -1
                    // for anything else.
                    result = 0;
                } catch (InvalidDataException e) {
                    e.printStackTrace();
                    result = -3;
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = -2;
                } catch (Exception e) {
                    e.printStackTrace();
                    result = -1L;
                }
                Log.i(TAG, "onTrack方法调用了:eventName=" + eventName + ",params=" + params + ",result=" + result);
            }
        });
        return 0L;
    }

    /**
     * 每次event都需要携带的参数
     *
     * @param property
     * @param value
     */
    public static long registerSuperProperty(final String property, final String value) {
        // Like onTrack, returns 0 as soon as the task is queued; the outcome is only logged.
        if (!open_track) {
            return -1L;
        }
        sThreadPoll.submit(new Runnable() {
            @Override
            public void run() {
                long result = -1L;
                try {
                    JSONObject properties = new JSONObject();
                    // Only this one property is passed, and the SDK receives it through
                    // registerSuperProperties.
                    properties.put(property, value);
                    SensorsDataAPI.sharedInstance(SingleContainer.getApplicationContext()).registerSuperProperties(properties);
                    result = 0;
                } catch (InvalidDataException e) {
                    e.printStackTrace();
                    result = -3;
                } catch (Exception e) {
                    e.printStackTrace();
                    result = -1L;
                }
                Log.i(TAG, "onProfileSet设置了:property=" + property + ",value=" + value + ",result=" + result);
            }
        });
        return 0L;
    }

    public static long onTrack(final String eventName, JSONObject properties1) {
        if (!open_track) {
            return -1L;
        }
        //当前界面记录的信息
        if (properties1 == null) {
            properties1 = new JSONObject();
        }
        // Logged on the caller's thread, before the task runs.
        Log.i(TAG, "onTrack方法调用了:eventName=" + eventName + ",params=" + (properties1 != null ? properties1.toString() : ""));
        final JSONObject properties = properties1;
        sThreadPoll.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (properties != null) {
                        Iterator<String> keys = properties.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            Object value = properties.get(key);
                            //is_return 转为整数
                            if (TextUtils.equals(key, "is_return")) {
                                int val = StringUtils.parseToInt(String.valueOf(value));
                                //写入到json中
                                properties.put(key, val);
                            }
                        }
                        SensorsDataAPI.sharedInstance(SingleContainer.getApplicationContext()).track(eventName, properties);
                        SensorsDataAPI.sharedInstance(SingleContainer.getApplicationContext()).flush();
                    } else {
                        SensorsDataAPI.sharedInstance(SingleContainer.getApplicationContext()).track(eventName);
                        SensorsDataAPI.sharedInstance(SingleContainer.getApplicationContext()).flush();
                    }
                } catch (InvalidDataException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return 0L;

    }

    /**
     * Returns the last id accepted by onRegisterOrLogin in this process, or "" if none.
     */
    public static String getCurrentUid() {
        return current_uid;
    }

    public static void onRegisterOrLogin(Context context, String sa_eventname, String sa_uid) {
        if (!open_track) {
            return;
        }
        try {
            // An empty id, or one equal to the cached id, is ignored. sa_eventname is not used.
            if (!TextUtils.isEmpty(sa_uid) && !TextUtils.equals(sa_uid, current_uid)) {
                //匿名ID与登录ID相同时重置匿名ID
                String id = SensorsDataAPI.sharedInstance(context).getDistinctId();
                // When the SDK's current distinct id already equals the login id, the anonymous id
                // is reset before login.
                if (TextUtils.equals(id, sa_uid)) {
                    SensorsDataAPI.sharedInstance(context).resetAnonymousId();
                }
                // The id is cached before login runs, so if login throws, later calls with the
                // same id are still skipped.
                current_uid = sa_uid;
                //设置登陆id
                SensorsDataAPI.sharedInstance(context).login(sa_uid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 页面浏览记录
     *
     * @param url
     * @param params
     */
    public static void trackViewScreen(final String url, @Nullable Map<String, String> params) {
        if (!open_track) {
            return;
        }

        // A null map means no screen view is recorded at all; to record one without parameters,
        // pass an empty map.
        if (params == null) {
            return;
        }
        // Query parameters parsed by Tools.splitQuery are merged into the caller's map itself,
        // replacing any entries with the same keys.
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            try {
                Map<String, String> params1 = Tools.splitQuery(url);
                if (params1 != null && params1.size() > 0) {
                    params.putAll(params1);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        final Map<String, String> finalParams = params;
        sThreadPoll.submit(new Runnable() {
            @Override
            public void run() {
                JSONObject properties = new JSONObject();
                try {
                    if (finalParams != null && finalParams.size() > 0) {
                        properties = new JSONObject();
                        Set<String> keys = finalParams.keySet();
                        for (String key : keys) {
                            String value = finalParams.get(key);
                            // Empty keys and values are dropped without logging, and "is_return"
                            // becomes an int. For example, {title:"Home", is_return:"1", x:""} is
                            // sent as {title:"Home", is_return:1}.
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                //is_return 转为整数
                                if (TextUtils.equals(key, "is_return")) {
                                    int val = StringUtils.parseToInt(value);
                                    //写入到json中
                                    properties.put(key, val);
                                } else {
                                    properties.put(key, value);
                                }
                            }
                        }
                    }
                    Log.i(TAG, "sensors-trackViewScreen-url: " + url);
                    Log.i(TAG, "sensors-trackViewScreen-params: " + properties);
                    // The url is passed as received, query string included.
                    SensorsDataAPI.sharedInstance(SingleContainer.getApplicationContext()).trackViewScreen(url, properties);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 获取基本的神策id
     *
     * @return
     */
    public static String getDistinctId() {
        // Returns "" when tracking is disabled or when the SDK call throws.
        if (!open_track) {
            return "";
        }
        String distinctId = "";
        try {
            distinctId = SensorsDataAPI.sharedInstance(SingleContainer.getApplicationContext()).getDistinctId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return distinctId;
    }

    /**
     * @param webView
     * @param trackWebView 是否收集，true收集，false不收集
     */
    public static void showUpWebView(WebView webView, Boolean trackWebView) {
        if (!open_track) {
            return;
        }
        try {
            // Builds the same device-id and IMEI properties as initSuperProperties for the web
            // view bridge. A null webView throws inside the try and is only printed.
            JSONObject jsonObject = new JSONObject();
            Context context = webView.getContext();
            if (context != null) {
                //UTDID
                jsonObject.put(KEY_UTDID, getDeviceId(context));
                //IMEI
                if (TextUtils.isEmpty(IMEIUtil.sIMEI)) {
                    IMEIUtil.init(SingleContainer.getApplicationContext());
                }
                jsonObject.put(KEY_IMEI, IMEIUtil.sIMEI);
            }
            SensorsDataAPI.sharedInstance(SingleContainer.getApplicationContext()).showUpWebView(webView, trackWebView, jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取最后浏览页面的url
     *
     * @return
     */
    public static String getLastScreenUrl() {
        // Returns "" when tracking is disabled or when the SDK call throws.
        if (!open_track) {
            return "";
        }
        String url = "";
        try {
            url = SensorsDataAPI.sharedInstance(SingleContainer.getApplicationContext()).getLastScreenUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 获取UTDID
     *
     * @param mContext
     * @return
     */
    public static String getDeviceId(Context mContext) {
        // Tries the telephony device id first, falling back when it is null or permission is
        // refused. The fallback is ANDROID_ID, hashed with MD5 and upper-cased. Returns null when
        // both are unavailable.
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String sDeviceId = null;
        try {
            sDeviceId = tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (sDeviceId != null) {
            return sDeviceId;
        }
        sDeviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (sDeviceId != null) {
            return MD5Util.md5(sDeviceId).toUpperCase();
        }
        return sDeviceId;
    }


    /**
     * 广告埋点-页面显示
     *
     * @param adPosLogo     广告位标识 活动
     * @param adContentLogo 广告内容标识 活动入口
     * @param activity
     */
    public static void onAdShow(String adPosLogo, String adContentLogo, Activity activity) {
        // The activity's simple class name is reported as the referrer.
        onAdShow(adPosLogo, adContentLogo, activity.getClass().getSimpleName());
    }

    /**
     * 广告埋点-页面显示
     *
     * @param adPosLogo     广告位标识 活动
     * @param adContentLogo 广告内容标识 活动入口
     * @param activityName  页面名称
     */
    public static void onAdShow(String adPosLogo, String adContentLogo, String activityName) {
        // Null arguments reach onTrack as null values, where those entries are dropped and logged.
        Map<String, String> params = new HashMap<>();
        //广告位标识 活动
        params.put("adPosLogo", adPosLogo);
        //广告内容标识 活动入口
        params.put("adContentLogo", adContentLogo);
        //既referrer 当前页面名称
        params.put("referrer", activityName);
        onTrack("adShow", params);
    }

    /**
     * 广告埋点-按钮点击
     *
     * @param adPosLogo     广告位标识 活动
     * @param adContentLogo 广告内容标识 活动入口
     * @param activity
     */
    public static void onAdClick(String adPosLogo, String adContentLogo, Activity activity) {
        onAdClick(adPosLogo, adContentLogo, activity.getClass().getSimpleName());
    }

    /**
     * 广告埋点-按钮点击
     *
     * @param adPosLogo     广告位标识 活动
     * @param adContentLogo 广告内容标识 活动入口
     * @param activityName  页面名称
     */
    public static void onAdClick(String adPosLogo, String adContentLogo, String activityName) {
        Map<String, String> params = new HashMap<>();
        //广告位标识 活动
        params.put("adPosLogo", adPosLogo);
        //广告内容标识 活动入口
        params.put("adContentLogo", adContentLogo);
        //既referrer 当前页面名称
        params.put("referrer", activityName);
        onTrack("adClick", params);
    }

    /**
     * 元素点击-页面按钮
     *
     * @param pageTitle   当前页面名称
     * @param elementName 元素名称
     */
    public static void onElementClick(String pageTitle, String elementName) {
        // Defaults the element type to "button".
        onElementClick(pageTitle, "button", elementName);
    }

    /**
     * 元素点击-页面按钮
     *
     * @param pageTitle   当前页面名称
     * @param elementType 元素类型
     * @param elementName 元素名称
     */
    public static void onElementClick(String pageTitle, String elementType, String elementName) {
        Map<String, String> params = new HashMap<>();
        //页面名称
        params.put("pageTitle", pageTitle);
        //元素类型
        params.put("elementType", elementType);
        //元素名称
        params.put("elementName", elementName);
        onTrack("elementClick", params);
    }

    /**
     * 元素点击-页面按钮
     *
     * @param pageTitle   当前页面名称
     * @param elementType 元素类型
     * @param elementName 元素名称
     * @param params      附加参数
     */
    public static void onElementClick(String pageTitle, String elementType, String elementName, Map<String, String> params) {
        Map<String, String> tempParams = new HashMap<>();
        //页面名称
        tempParams.put("pageTitle", pageTitle);
        //元素类型
        tempParams.put("elementType", elementType);
        //元素名称
        tempParams.put("elementName", elementName);
        // Extra parameters are added after the fixed keys, so an entry such as pageTitle in params
        // replaces the value given above.
        tempParams.putAll(params);
        onTrack("elementClick", tempParams);
    }

    /**
     * 页面浏览的事件名称和事件参数
     *
     * @param eventName 事件名称
     * @param pageName  page_name属性
     */
    public static void onAppViewScreen(String eventName, String pageName) {
        Map<String, String> params = new HashMap<>();
        // The page name is the only property. If it is empty, onTrack drops it and the event is
        // sent without properties.
        params.put("page_name", pageName);
        onTrack(eventName, params);
    }

    /**
     * 参数用Map
     *
     * @param event
     * @param params
     */
    public static void onTrackMap(String event, Map<String, String> params) {
        // Same as onTrack with a map: the same gating and the same return value, which is
        // discarded here.
        onTrack(event, params);
    }

    static class SAThreadFactory implements ThreadFactory {

        /**
         * Static, so thread numbers keep counting from 1 across every factory instance in the
         * process.
         */
        static final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(final Runnable runnable) {
            String threadName = "sa_statistic_" + threadNumber.getAndIncrement();
            // No daemon flag or priority is set, so the new thread inherits them from the thread
            // that creates it.
            final Thread result = new Thread(runnable, threadName);
            Log.i(TAG, "神策统计,新创建了线程:" + threadName);
            return result;
        }
    }
}
