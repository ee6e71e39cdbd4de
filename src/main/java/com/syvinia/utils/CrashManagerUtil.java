/*
 * Sends crashes to Sentry and logs them locally. getInstance must run first to store the
 * application context. init then installs a default uncaught-exception handler that logs,
 * captures, and on the main thread keeps the looper alive. It also configures Sentry with full
 * trace sampling, an environment from shared preferences, and a pre-send hook that fingerprints
 * events and drops one device's events. setSentryUser attaches DataManager's user to later events.
 */
package com.syvinia.utils;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.garrarix.baselib.log.JLog;
import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.garrarix.baselib.tools.StringUtils;

import io.sentry.Sentry;
import io.sentry.android.core.SentryAndroid;
import io.sentry.protocol.User;

import java.util.Arrays;
import java.util.List;

public class CrashManagerUtil {

    public final static String TAG = "CrashManagerUtil";
    private static CrashManagerUtil mInstance = null;
    private static Context mContext;

    private CrashManagerUtil() {
    }

    /**
     * Only the first call stores a context, its application context, so later arguments are
     * ignored.
     */
    public static CrashManagerUtil getInstance(Context context) {
        if (mInstance == null) {
            mContext = context.getApplicationContext();
            mInstance = new CrashManagerUtil();
        }
        return mInstance;
    }

    /**
     * 设置用户信息
     */
    public void setSentryUser() {
        // uid and userName are read when this runs, so call it again after they change.
        Sentry.configureScope(scope -> {
            User user = new User();
            user.setId(DataManager.getInstance().uid);
            user.setUsername(DataManager.getInstance().userName);
            scope.setUser(user);
        });
    }

    /**
     * 初始化
     */
    public void init() {
        //初始化异常处理机制
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            //记录异常日志
            logException(e);
            //异常信息处理
            handleFileException(e);
            //处理一些在UI线程崩溃时的情况
            if (t == Looper.getMainLooper().getThread()) {
                handleMainThread(e);
            }
        });
        SentryAndroid.init(mContext, options -> {
            options.setTracesSampleRate(1.0);
            options.setTracesSampler(samplingContext -> {
                return 1.0;
            });
            // A null or empty apiEnv falls back to "online"; any other value is used as given.
            String environment = (String) SharedPreferencesHelper.getInstance().get("react-native", "apiEnv", "");
            if (environment == null || environment.isEmpty()) {
                options.setEnvironment("online");
            } else {
                options.setEnvironment(environment);
            }
            options.setBeforeSend((event, hint) -> {
                if ((event.getThrowable()) != null) {
                    Throwable exception = event.getThrowable();
                    String exceptionClassName = exception.getClass().getSimpleName();
                    for (StackTraceElement element : exception.getStackTrace()) {
                        if (isDortaRenCode(element.getClassName())) {
                            String fileName = element.getFileName();
                            String functionName = element.getMethodName();
                            List<String> fps = Arrays.asList(
                                    exceptionClassName,
                                    fileName,
                                    element.getClassName(),
                                    functionName, String.valueOf(element.getLineNumber()));
                            event.setFingerprints(fps);
                            break;
                        }
                    }
                }
                // 过滤开发设备
                if ("f0d8ef0aea36c6be".equals(CrashManagerUtil.getDeviceId())) {
                    JLog.e(TAG, "开发设备");
                    // Returning null discards the event, so nothing from this device ID reaches
                    // Sentry.
                    return null;
                }
                return event;
            });
        });
    }


    private void handleFileException(Throwable e) {
        Sentry.captureException(e);
    }

    private void handleMainThread(Throwable e) {
        // 主线程崩溃后继续运行 Looper，并上报之后抛出的所有异常
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable ex) {
                handleFileException(ex);
            }
        }
    }

    private void logException(Throwable ex) {
        if (ex != null) {
            StringBuffer buf = new StringBuffer();
            String msg = null;
            msg = ex.getLocalizedMessage();
            // getMessage is used only when the localized message is blank; a blank result adds no
            // line, and each stack frame goes on its own CRLF-ended line.
            if (StringUtils.isBlank(msg)) {
                msg = ex.getMessage();
            }
            if (!StringUtils.isBlank(msg)) {
                buf.append(msg);
                buf.append("\r\n");
            }
            StackTraceElement[] els = ex.getStackTrace();
            for (StackTraceElement el : els) {
                msg = el.toString();
                if (!StringUtils.isBlank(msg)) {
                    buf.append(msg);
                    buf.append("\r\n");
                }

            }
            JLog.e(TAG, buf.toString());
        } else {
            JLog.e("ex=null");
        }
    }

    private boolean isDortaRenCode(String className) {
        return className.startsWith("com.syvinia") ||
                className.startsWith("com.renvodex") ||
                className.startsWith("com.garrarix.baselib");
    }

    /**
     * 获取设备id
     */
    public static String getDeviceId() {
        // mContext is set only in getInstance, which must have run first.
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

}
