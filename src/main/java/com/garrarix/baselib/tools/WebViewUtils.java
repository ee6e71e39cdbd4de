/*
 * Clears WebView cookies and on-disk web data. clearCookies chooses the cookie API by API level.
 * clearWebviewCache removes web storage, the WebView databases and the cache folders, then calls
 * clearCookies. The storage and database steps each sit in their own try, so a failure in one does
 * not stop the later ones.
 */
package com.garrarix.baselib.tools;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;

import java.io.File;

/**
 * WebView 的 Cookie 与缓存清理（登录信息变化、退出登录时调用）
 */
public class WebViewUtils {

    /**
     * 清除所有 WebView Cookie（之后网页会用新的 sid 重新种 Cookie）
     */
    public static void clearCookies(Context context) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            // From API 21, removeAllCookies runs asynchronously with no callback, and flush writes
            // the change to disk. Below that, CookieSyncManager must be created before use, and
            // sync persists the removal.
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.removeAllCookies(null);
                cookieManager.flush();
            } else {
                CookieSyncManager.createInstance(context);
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception e) {
            // 设备上没有可用的 WebView 实现时忽略
            e.printStackTrace();
        }
    }

    /**
     * 清除 WebView 的本地存储、数据库和磁盘缓存文件，以及 Cookie
     */
    public static void clearWebviewCache(Context context) {
        if (context == null) {
            return;
        }
        try {
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // deleteDatabase returns false for a name that does not exist, so missing databases
            // are not an error.
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File cacheDir = context.getCacheDir();
        if (cacheDir != null) {
            // Each folder is deleted only if present; deleteFile returns at once for a missing
            // path.
            deleteFile(new File(cacheDir, "webviewCache"));
            deleteFile(new File(cacheDir, "WebView"));
            deleteFile(new File(cacheDir, "org.chromium.android_webview"));
        }
        clearCookies(context);
    }

    private static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are removed first because File.delete fails on a non-empty directory. If
        // listFiles returns null, the children stay and the directory's own delete then fails
        // without any report.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }
}
