/*
 * Holds one shared key name for marking that a page was opened from a deeplink.
 */
package com.garrarix.baselib.statistics;

public class SABaseConstants {
    /** 从deeplink打开，来源 */
    public static final String SOURCE_SCHEME = "source_scheme";
}
