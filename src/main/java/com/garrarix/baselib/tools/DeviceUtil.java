/*
 * Supplies identity values for requests. The session id and uid are read from the REACT_DATA
 * preferences on every call. The device id (UTDID) is built once, persisted in SETTINGS_DATA and
 * cached in a static field. getUtDid only derives a new id when nothing is saved: it uses
 * IMEIUtil.readAndroidId or a random UUID, hashes it with MD5Util and stores it. isMainProcess
 * looks up the process name from ActivityManager, then Application.getProcessName on API 28+, then
 * /proc/<pid>/cmdline.
 */
package com.garrarix.baselib.tools;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;
import java.util.UUID;

/**
 * 设备与登录信息：请求头里的 ac-token / uid / User-Agent / app-version 都从这里取。
 * sid 与 uid 存在 "react-native" 文件里（RN 与原生共用，登录与刷新 token 时写入）。
 */
public class DeviceUtil {

    /**
     * Preference key of the persisted UTDID. Renaming it makes existing installs lose the saved
     * value and derive it again.
     */
    private static final String KEY_UTDID = "key_utdid";

    /**
     * App 版本号，MainApplication 启动时设置
     */
    public static String version = "";

    /**
     * 三星设备（跳三星应用商店）
     */
    public static boolean isSamsung = "samsung".equalsIgnoreCase(Build.MANUFACTURER)
            || "samsung".equalsIgnoreCase(Build.BRAND);

    private static String sUtDid;

    /**
     * 当前登录的 access token（sid），未登录时为空串
     */
    public static String getSsid() {
        Object sid = SharedPreferencesHelper.getInstance().get(SharedPreferencesHelper.REACT_DATA, "sid", "");
        // The stored value may not be a String, so toString is used, and null maps to an empty
        // string.
        return sid == null ? "" : sid.toString();
    }

    /**
     * 当前登录用户的 uid，未登录时为空串
     */
    public static String getUid() {
        Object uid = SharedPreferencesHelper.getInstance().get(SharedPreferencesHelper.REACT_DATA, "uid", "");
        return uid == null ? "" : uid.toString();
    }

    /**
     * 设备唯一标识（UTDID）：ANDROID_ID 的大写 MD5；取不到 ANDROID_ID 时生成一个并保存，之后保持不变
     */
    public static synchronized String getUtDid() {
        // The static cache makes later calls skip preference reads. synchronized keeps two first
        // calls from each deriving and saving a different random id.
        if (!TextUtils.isEmpty(sUtDid)) {
            return sUtDid;
        }
        String saved = (String) SharedPreferencesHelper.getInstance().get(SharedPreferencesHelper.SETTINGS_DATA, KEY_UTDID, "");
        if (TextUtils.isEmpty(saved)) {
            String androidId = IMEIUtil.readAndroidId(SingleContainer.getApplicationContext());
            // When a random UUID is used, only the saved preference keeps the id stable. Clearing
            // settings data produces a different one.
            saved = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId;
            // MD5Util returns 32 lowercase hex characters, so the stored UTDID is 32 uppercase hex
            // characters.
            saved = MD5Util.md5(saved).toUpperCase();
            SharedPreferencesHelper.getInstance().put(SharedPreferencesHelper.SETTINGS_DATA, KEY_UTDID, saved);
        }
        sUtDid = saved;
        return sUtDid;
    }

    /**
     * 是否运行在主进程（进程名等于包名）；取不到进程名时按主进程处理
     */
    public static boolean isMainProcess(Context context) {
        // A null context and an unknown process name both count as the main process, so callers
        // that gate work on this still do it.
        if (context == null) {
            return true;
        }
        String processName = getCurrentProcessName(context);
        if (TextUtils.isEmpty(processName)) {
            return true;
        }
        return processName.equals(context.getPackageName());
    }

    private static String getCurrentProcessName(Context context) {
        try {
            // Any failure in the ActivityManager lookup is swallowed and falls through to the next
            // source.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                if (processes != null) {
                    int pid = android.os.Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo info : processes) {
                        if (info.pid == pid) {
                            return info.processName;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        if (Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline"));
            String line = reader.readLine();
            // cmdline ends with NUL padding, and trim removes it because trim strips every
            // character at or below a space.
            return line == null ? null : line.trim();
        } catch (Exception e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
