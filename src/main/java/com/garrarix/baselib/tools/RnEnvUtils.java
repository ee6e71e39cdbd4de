/*
 * Reads the API environment name that is shared with the React Native side from stored
 * preferences, as a string that is never null.
 */
package com.garrarix.baselib.tools;

/**
 * 当前接口环境（rd/dev/ci/pub/online），与 RN 端共用 "react-native" 文件里的 apiEnv。
 */
public class RnEnvUtils {

    /**
     * 未设置过时返回空串，调用方按 online 处理
     */
    public static String getRnApiEnv() {
        Object env = SharedPreferencesHelper.getInstance().get(SharedPreferencesHelper.REACT_DATA, "apiEnv", "");
        return env == null ? "" : env.toString();
    }
}
