/*
 * Source-retained string constants naming the four login providers, each value equal to its
 * constant name.
 */
package com.garrarix.baselib.thirdsdk.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 登录类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SsoLoginType {
    String QQ = "QQ";
    String WEIXIN = "WEIXIN";
    String ALIPAY = "ALIPAY";
    String WEIBO = "WEIBO";
}
