/*
 * Bootstraps the app process: onCreate stores the singleton and initialises SingleContainer in
 * every process, then returns early unless this is the main process and the name read from /proc
 * matches the package name. In that case it builds one React Native instance manager from the
 * bundled asset and fetches the push client id. It also sets up update, crash, location, router,
 * statistics and screenshot hooks, and loads saved tokens into DataManager. initLife adds a
 * task-switch listener that stamps the time the app goes to the background, and on later returns
 * to the foreground opens the lock screen when that stamp is zero or older than the allowed
 * interval. getClientId re-reads the push id on demand for SingleContainer.
 */
package com.renvodex;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.actionsheet.ActionSheetPackage;
import com.renvodex.bluetooth.DortaRenBluetoothManager;
import com.renvodex.jsbridge.JSBridgeUtil;
import com.renvodex.manager.DefaultInterceptor;
import com.renvodex.manager.LocationPermissionManager;
import com.renvodex.manager.RouterRuleCreator;
import com.renvodex.push.GetuiPushReceiver;
import com.renvodex.screenshot.ScreenShotListenManager;
import com.renvodex.screenshot.ScreenshotReport;
import com.renvodex.webview.AkWebPackage;
import com.beefe.picker.PickerViewPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.igexin.sdk.PushManager;
import com.garrarix.akusermanager.AkUserManagerPackage;
import com.garrarix.baselib.ConstantUtils;
import com.garrarix.baselib.KtExtKt;
import com.garrarix.baselib.ShakeManager;
import com.garrarix.baselib.log.JLog;
import com.garrarix.baselib.manager.ActivityStackHelper;
import com.garrarix.baselib.manager.CommonRequestManager;
import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.manager.DefaultActivityLifecycle;
import com.garrarix.baselib.network.ApiClient;
import com.garrarix.baselib.statistics.SAStatistics;
import com.garrarix.baselib.thirdsdk.ShareLoginSDK;
import com.garrarix.baselib.thirdsdk.content.SlConfig;
import com.garrarix.baselib.tools.DeviceUtil;
import com.garrarix.baselib.tools.FlutterSharedPreferencesHelper;
import com.garrarix.baselib.tools.FontsConfig;
import com.garrarix.baselib.tools.IMEIUtil;
import com.garrarix.baselib.tools.LocaleUtils;
import com.garrarix.baselib.tools.RnEnvUtils;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.garrarix.baselib.tools.SingleContainer;
import com.garrarix.encrypt.EncryptPackage;
import com.kevinresol.react_native_default_preference.RNDefaultPreferencePackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.learnium.RNSmartLink.RNSmartLink;
import com.garrotra.nonview.router.RouterConfiguration;
import com.garrotra.nonview.router.anno.RouteConfig;
import com.oblador.vectoricons.VectorIconsPackage;
import com.pgyer.pgyersdk.PgyerSDKManager;
import com.reactnative.ivpusic.imagepicker.PickerPackage;
import com.tencent.smtt.sdk.QbSdk;
import com.syvinia.utils.CrashManagerUtil;

import it.innove.BleManagerPackage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import update.UpdateAppUtils;

@RouteConfig(pack = "com.renvodex.main")
public class MainApplication extends Application implements SingleContainer.ClientIdInterface{

    private static final String TAG = "MainApplication";
    public static final String GETUI_TEST_APP_ID = "YOUR_GETUI_TEST_APP_ID";
    public static final String GETUI_APP_ID = "YOUR_GETUI_APP_ID";
    /**
     * Assigned at the very top of onCreate in every process, so getApplication returns null only
     * before that point.
     */
    private static MainApplication instance;
    /**
     * Assigned only by initLife, which runs only in the main process; it stays null in other
     * processes.
     */
    public DefaultActivityLifecycle defaultActivityLifecycle;

    /**
     * Created only when KtExtKt.isTestEnvironment() is true; otherwise it stays null.
     */
    private ShakeManager mShakeManager;

    /**
     * 判断只进应用一次
     */
    boolean isInit = true;

    //We have to store our mReactInstanceManager outside of react
    public ReactInstanceManager mReactInstanceManager;

    /**
     * Returns null when the manager was never built, as in a secondary process, and also while the
     * manager has no current React context yet.
     */
    public ReactContext getReactContext() {
        if(mReactInstanceManager != null) {
            return mReactInstanceManager.getCurrentReactContext();
        } else {
            return null;
        }
    }


    public static MainApplication getApplication() {
        return MainApplication.instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs before the process check so that SingleContainer is usable in secondary processes
        // too.
        SingleContainer.init(this);
        // Secondary processes stop here and skip all SDK, React and lifecycle setup.
        if (!DeviceUtil.isMainProcess(this)) {
            return;
        }
        JLog.initLog(true);
        String pckName = getProcessName();
        // If getProcessName failed and returned null or an empty string, the whole setup below is
        // skipped even in the main process.
        if(!TextUtils.isEmpty(pckName) && pckName.equals(this.getPackageName())) {
            // SoLoader has to be initialised before the React instance manager loads its native
            // libraries.
            SoLoader.init(this, false);
            //RN
            mReactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(this)
                    .setBundleAssetName("RenvoDex.jsbundle")
                    .setJSMainModuleName("index.android")
                    .addPackage(new MainReactPackage())
                    .addPackage(new ActionSheetPackage())
                    .addPackage(new RNDefaultPreferencePackage())
                    .addPackage(new PickerViewPackage())
                    .addPackage(new PickerPackage())
                    .addPackage(new BleManagerPackage())
                    .addPackage(new RNDeviceInfo())
                    .addPackage(new VectorIconsPackage())
                    .addPackage(new RNSmartLink())
                    .addPackage(new AkWebPackage())
                    .addPackage(new AkUserManagerPackage())
                    .addPackage(new EncryptPackage())
                    .setUseDeveloperSupport(false)
                    .setInitialLifecycleState(LifecycleState.RESUMED)
                    .build();

            FlutterSharedPreferencesHelper.INSTANCE.init(getApplicationContext());

            // 个推CID的获取
            PushManager.getInstance().initialize(getApplicationContext());
            // The id may still be null right after initialize; the null check below and
            // getClientId both deal with that.
            GetuiPushReceiver.CID = PushManager.getInstance().getClientid(MainApplication.this);

            // Runs between fetching the push id and normalising it; it covers update checks, the
            // Pgyer SDK, the IMEI and the login SDK.
            initPgyerSdk(this);


            // A null id becomes "" on GetuiPushReceiver only; ConstantUtils.CID is copied only
            // when an id was returned, otherwise it waits for getClientId to fill it.
            if (GetuiPushReceiver.CID == null) {
                GetuiPushReceiver.CID = "";
            } else {
                ConstantUtils.CID = GetuiPushReceiver.CID;
            }

            // Runs before initLife, which reads LocaleUtils.getInstance().country_code when
            // choosing the API environment.
            LocaleUtils.getInstance().init(this);

//        蓝牙管理
            DortaRenBluetoothManager.getInstance().init(this);

            // Fixed version string assigned to the static DeviceUtil.version, not read from the
            // package info.
            DeviceUtil.version = "8.8.9";
            JSBridgeUtil.initLocation(this);

            // Loads the stored session into DataManager before the router, statistics and
            // lifecycle hooks start.
            initToken();

            /**
             * X5 浏览器 初始化
             */
            QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean arg0) {
                    // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                    Log.d(TAG, " onViewInitFinished is " + arg0);
                }
                @Override
                public void onCoreInitFinished() {
                }
            };
            //x5内核初始化接口
            QbSdk.initX5Environment(getApplicationContext(), callback);

            //路由
            RouterConfiguration.get().addRouteCreator(new RouterRuleCreator());
            // The interceptor applies to the route rules contributed by RouterRuleCreator just
            // above.
            RouterConfiguration.get().setInterceptor(DefaultInterceptor.get());

            initSa();
            initLife();

            /**
             * 定位权限，是否开启定位服务
             * */
            LocationPermissionManager.init(this);

            /**
             * 内置截屏方法
             */
            ScreenShotListenManager manager = ScreenShotListenManager.newInstance(this);
            // Every detected screenshot triggers ScreenshotReport.report(); the image path is only
            // logged.
            manager.setListener(
                    imagePath -> {
                        Log.d(TAG, "imagePath=" + imagePath);
                        ScreenshotReport.report();
                    }
            );
            //开始监听
            manager.startListen();

            CrashManagerUtil.getInstance(this).init();

            FontsConfig.init(this);

            // The shake listener is registered only in the test environment, so mShakeManager
            // stays null elsewhere.
            if (KtExtKt.isTestEnvironment()) {
                mShakeManager = new ShakeManager(getApplicationContext());
                mShakeManager.init();
                mShakeManager.registerListener();
            }

        }
    }

    void initSa() {
        SAStatistics.newInit(getApplicationContext());
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline; trim() also strips the trailing NUL padding,
     * since it removes every char up to U+0020. Any exception is logged and gives null. The method
     * is static, so it can be called without the instance.
     */
    public static String getProcessName() {
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return processName;
        } catch (Exception e) {
            JLog.e(e);
            return null;
        }
    }

    private void initLife() {
        // A non-empty environment from RnEnvUtils wins; otherwise the API client is pointed at
        // "online", always with the current locale's country code.
        String rn_api_env = RnEnvUtils.getRnApiEnv();
        if (!TextUtils.isEmpty(rn_api_env)) {
            ApiClient.updateEnv(rn_api_env, LocaleUtils.getInstance().country_code);
        } else {
            ApiClient.updateEnv("online", LocaleUtils.getInstance().country_code);
        }

        CommonRequestManager.getJdConfig(null);
        defaultActivityLifecycle = new DefaultActivityLifecycle();
        defaultActivityLifecycle.setOnTaskSwitchListener(new DefaultActivityLifecycle.OnTaskSwitchListener() {
            @Override
            public void onTaskSwitchToForeground() {
                /**
                 * 如果是第一次进入应用，不跳转到锁屏页面
                 */
                if(isInit){
                    // The first foreground switch happens at launch, so it only clears the flag;
                    // isInit is not persisted, so every new process skips the lock screen once.
                    isInit = false;
                    return;
                }
                // Defaults to 0 when the app has never gone to the background.
                Long lockLastTime = (Long) SharedPreferencesHelper.getInstance().get("user", "key_lock_last_time", 0L);
                Log.d(TAG, "onTaskSwitchToForeground=" + lockLastTime);
                // seconds_show_draw is in seconds, so it is scaled to milliseconds; with 60,
                // leaving at t and returning at t + 61000 ms opens the lock screen, while
                // returning at t + 30000 ms does not, and a stored 0 always opens it.
                if (lockLastTime == 0 || System.currentTimeMillis() - lockLastTime > ApiClient.seconds_show_draw * 1000) {
                    ActivityStackHelper.jumpLockActivity();
                }
            }

            @Override
            public void onTaskSwitchToBackground() {
                // The background time is stamped on every switch; onTaskSwitchToForeground
                // compares against it.
                SharedPreferencesHelper.getInstance().put("user", "key_lock_last_time", System.currentTimeMillis());
            }
        });
        // getApplication() returns this same object, since instance is set at the start of
        // onCreate.
        MainApplication.getApplication().registerActivityLifecycleCallbacks(defaultActivityLifecycle);
    }

    /**
     * Missing keys become empty strings. The is-refresh flag is reset to false on every start of
     * the main process.
     */
    private void initToken() {
        DataManager.getInstance().accessToken = (String) SharedPreferencesHelper.getInstance().get("react-native", "sid", "");
        DataManager.getInstance().refreshToken = (String) SharedPreferencesHelper.getInstance().get("user", "key_refresh_token", "");
        DataManager.getInstance().uid = (String)SharedPreferencesHelper.getInstance().get("react-native", "uid", "");
        SharedPreferencesHelper.getInstance().put("settings", "key_is_refresh_token", false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here makes classes from the secondary dex files loadable before
        // onCreate runs.
        MultiDex.install(this);
    }

    /**
     * Order: update utilities, then the Pgyer SDK, then the IMEI only if it is not already cached,
     * then the login SDK.
     */
    void initPgyerSdk(MainApplication application) {
        //UpdateAppUtils 初始 rn更新
        UpdateAppUtils.init(application);

        //PgyerSDKManager industrySDK 初始化
        new PgyerSDKManager.Init()
                //设置上下文
                .setContext(application)
                //启动SDK
                .start();

        if (TextUtils.isEmpty(IMEIUtil.sIMEI)) {
            IMEIUtil.init(SingleContainer.getApplicationContext());
        }

        initLoginSdk();
    }

    /**
     * Always queries PushManager again and overwrites ConstantUtils.CID; a null id is returned as
     * "", never as null. GetuiPushReceiver.CID is not updated here.
     */
    @Override
    public String getClientId() {
        //防止clientId为空，再次获取一次
        ConstantUtils.CID = PushManager.getInstance().getClientid(MainApplication.this);
        if (ConstantUtils.CID == null) {
            ConstantUtils.CID = "";
        }
        return ConstantUtils.CID;
    }

    /**
     * The app's visible label from the package manager is passed to the share/login SDK as its app
     * name.
     */
    void initLoginSdk() {
        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo = getApplicationInfo();
        String applicationName = applicationInfo.loadLabel(packageManager).toString();

        ShareLoginSDK.init(this,
                new SlConfig.Builder()
                        .debug(false)
                        .appName(applicationName)
                        .picTempFile(null)
                        .weiXin("YOUR_WECHAT_APP_ID")
                        .build());
    }

}
