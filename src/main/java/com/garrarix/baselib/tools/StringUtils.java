/*
 * String helpers: a blank test, and int parsing that falls back to a default instead of throwing.
 */
package com.garrarix.baselib.tools;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null、空串或只含空白字符时为 true
     */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 转成 int，无法转换时返回 0
     */
    public static int parseToInt(String str) {
        return parseToInt(str, 0);
    }

    /**
     * 转成 int（去掉首尾空白；"12.0" 这类小数取整数部分），无法转换时返回 defaultValue
     */
    public static int parseToInt(String str, int defaultValue) {
        // Blank covers null, so the trim below never sees null.
        if (isBlank(str)) {
            return defaultValue;
        }
        String s = str.trim();
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            // A decimal such as "12.7" fails parseInt and is retried as a double, then truncated
            // toward zero: "12.7" gives 12 and "-3.9" gives -3. Out-of-range values, NaN and
            // infinity return the default rather than a clamped number.
            try {
                double d = Double.parseDouble(s);
                if (Double.isNaN(d) || Double.isInfinite(d) || d > Integer.MAX_VALUE || d < Integer.MIN_VALUE) {
                    return defaultValue;
                }
                return (int) d;
            } catch (NumberFormatException ex) {
                return defaultValue;
            }
        }
    }
}
