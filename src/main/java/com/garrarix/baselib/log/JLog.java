/*
 * Static logging front over android.util.Log. One static flag, set by initLog, gates the debug,
 * info, warn and json calls, while the error calls never check it. Every path ends in print, which
 * swaps a null or empty tag for the default tag and a null message for the text "null", then
 * writes the message in slices. json pretty-prints objects and arrays with an indent of two before
 * passing the text to print at debug priority.
 */
package com.garrarix.baselib.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志工具：initLog(false) 后 d/i/w/json 不再输出，e 始终输出。
 * 单条日志超过 logcat 长度上限时分段打印。
 */
public class JLog {

    private static final String DEFAULT_TAG = "JLog";
    /**
     * Slice size for print: a 7000-character message goes out as three lines of 3000, 3000 and
     * 1000 characters, each with the same tag and priority.
     */
    private static final int MAX_LENGTH = 3000;

    /**
     * Starts true, so everything logs until initLog(false) is called.
     */
    private static boolean sDebug = true;

    public static void initLog(boolean debug) {
        sDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            print(Log.DEBUG, tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            print(Log.INFO, tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sDebug) {
            print(Log.WARN, tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void e(String msg) {
        print(Log.ERROR, DEFAULT_TAG, msg);
    }

    public static void e(Throwable throwable) {
        // A null throwable logs the text "null" rather than an empty stack trace.
        print(Log.ERROR, DEFAULT_TAG, throwable == null ? "null" : Log.getStackTraceString(throwable));
    }

    /**
     * 格式化打印 json 字符串，不是合法 json 时原样打印。
     */
    public static void json(String tag, String json) {
        if (!sDebug) {
            return;
        }
        String text = json;
        if (json != null) {
            try {
                // After trimming, only the first character picks object or array parsing; any
                // other text, such as a bare number, is printed unchanged.
                String trimmed = json.trim();
                if (trimmed.startsWith("{")) {
                    text = new JSONObject(trimmed).toString(2);
                } else if (trimmed.startsWith("[")) {
                    text = new JSONArray(trimmed).toString(2);
                }
            } catch (JSONException e) {
                // A parse failure prints the untrimmed input as it came in.
                text = json;
            }
        }
        print(Log.DEBUG, tag, text);
    }

    private static void print(int priority, String tag, String msg) {
        String t = tag == null || tag.length() == 0 ? DEFAULT_TAG : tag;
        String m = msg == null ? "null" : msg;
        if (m.length() <= MAX_LENGTH) {
            Log.println(priority, t, m);
            return;
        }
        // start steps 0, 3000, 6000 and so on; Math.min clips the last slice at the end of the
        // message, so substring never runs past it.
        for (int start = 0; start < m.length(); start += MAX_LENGTH) {
            Log.println(priority, t, m.substring(start, Math.min(m.length(), start + MAX_LENGTH)));
        }
    }
}
