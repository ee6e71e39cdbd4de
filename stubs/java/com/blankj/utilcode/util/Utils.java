// Stand-in for com.blankj.utilcode.util.Utils (utilcode), whose releases for support library 28 are not served: finds the running Application.
package com.blankj.utilcode.util;

import android.app.Application;

/**
 * Gives the helpers here the running Application without an explicit init, as utilcode does.
 */
final class Utils {

    private Utils() {
    }

    static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no running Application", e);
        }
    }
}
