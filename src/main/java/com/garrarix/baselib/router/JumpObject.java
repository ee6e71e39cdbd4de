/*
 * Plain holder pairing a route uri with its RouteBundleExtras; both public fields stay null until
 * set.
 */
package com.garrarix.baselib.router;

import android.net.Uri;

import com.garrotra.nonview.router.extras.RouteBundleExtras;

/**
 * 被拦截的跳转：路由地址及其附加数据，稍后可用 JMRouter 重新打开。
 */
public class JumpObject {
    public Uri uri;
    public RouteBundleExtras extras;
}
