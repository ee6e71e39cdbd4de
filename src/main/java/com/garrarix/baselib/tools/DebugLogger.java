/*
 * Offers a logging hook e whose body is empty, so messages are discarded.
 */
package com.garrarix.baselib.tools;

/**
 * 调试助手
 */

public class DebugLogger {
    private static final String TAG = "Jiedian_DebugLogger";


    public static void e(String msg) {

    }

}
