/*
 * Router interceptor, reached through one shared static instance, that holds back navigation while
 * the lock screen is showing and while a login is in progress. Jumps blocked by the lock are saved
 * with their extras in a shared static queue, in the order they were requested.
 */
package com.renvodex.manager;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.renvodex.LockViewActivity;
import com.garrarix.baselib.StringDefaultUtils;
import com.garrarix.baselib.router.JumpObject;
import com.garrotra.nonview.router.extras.RouteBundleExtras;
import com.garrotra.nonview.router.interceptors.RouteInterceptor;

import java.util.LinkedList;

public class DefaultInterceptor implements RouteInterceptor {
    static DefaultInterceptor interceptor = new DefaultInterceptor();

    public static DefaultInterceptor get(){
        return interceptor;
    }

    public static LinkedList<JumpObject> intentQueue = new LinkedList<>();

    @Override
    public boolean intercept(Uri uri, RouteBundleExtras rawData, Context context) {
        // While the lock flag is set, every URI yields true. Only the lock view's own URI is
        // dropped instead of queued.
        if(LockViewActivity.isShowLock) {
            Log.d("DemoLog", "ActivityStackHelper top is LockViewActivity");
            if ("dortaren://page/lockView".equalsIgnoreCase(uri.toString())) {
                return true;
            } else {
                JumpObject jumpObject = new JumpObject();
                jumpObject.uri = uri;
                jumpObject.extras = rawData;
                intentQueue.add(jumpObject);
                return true;
            }
        }

        return StringDefaultUtils.isLogining && !"dortaren://page/login".equalsIgnoreCase(uri.toString());
    }

    @Override
    public void onIntercepted(Uri uri, RouteBundleExtras rawData, Context context) {

    }
}
