/*
 * Source-retained string keys for share targets: Weixin session and timeline, QQ friend and zone,
 * Weibo timeline, and copying a link. Their values differ from the constant names.
 */
package com.garrarix.baselib.thirdsdk.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 分享类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SsoShareType {
  String WEIXIN_FRIEND_ZONE = "wechatTimeline";
  String WEIXIN_FRIEND = "wechatSession";
  String QQ_FRIEND = "qqFriend";
  String QQ_ZONE = "qzone";
  String WEIBO_TIME_LINE = "sinaWeibo";
  String COPY_LINK = "copy_link";
}
