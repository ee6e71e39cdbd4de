// Stand-in for the router library's Router (com.garrotra.nonview.router), the engine behind the app's JMRouter.
package com.garrotra.nonview.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.garrotra.nonview.router.extras.RouteBundleExtras;
import com.garrotra.nonview.router.interceptors.RouteInterceptor;
import com.garrotra.nonview.router.module.ActionRouteRule;
import com.garrotra.nonview.router.module.RouteRule;

/**
 * Opens one route URL: finds its rule in {@link RouterConfiguration}, lets the interceptor see it,
 * then starts the activity (query parameters and extras as Intent extras) or runs the action.
 */
public final class Router {

    private static final String TAG = "Router";

    private final Uri uri;
    private RouteBundleExtras extras = new RouteBundleExtras();

    private Router(Uri uri) {
        this.uri = uri;
    }

    public static Router create(Uri uri) {
        return new Router(uri);
    }

    public Router setExtras(RouteBundleExtras extras) {
        if (extras != null) {
            this.extras = extras;
        }
        return this;
    }

    /** Whether a route table knows this URL. */
    public boolean exists() {
        return RouterConfiguration.get().find(uri) != null;
    }

    /**
     * @return true when the page was started or the action ran; false for an unknown URL, a route
     * stopped by the interceptor, or no context.
     */
    public boolean open(Context context) {
        RouteRule<?> rule = RouterConfiguration.get().find(uri);
        if (context == null || rule == null) {
            Log.w(TAG, "no route for " + uri);
            return false;
        }
        RouteInterceptor interceptor = RouterConfiguration.get().getInterceptor();
        if (interceptor != null && interceptor.intercept(uri, extras, context)) {
            interceptor.onIntercepted(uri, extras, context);
            return false;
        }
        Bundle data = rule.parseParams(uri);
        data.putAll(extras.getExtras());
        if (rule instanceof ActionRouteRule) {
            ((ActionRouteRule) rule).createAction().onRouteTrigger(context, data);
            return true;
        }
        Intent intent = new Intent(context, rule.getRuleClz());
        intent.putExtras(data);
        intent.addFlags(extras.getFlags());
        Activity activity = findActivity(context);
        try {
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (extras.getRequestCode() >= 0) {
                activity.startActivityForResult(intent, extras.getRequestCode());
            } else {
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "cannot start " + rule.getRuleClz().getName() + " for " + uri, e);
            return false;
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
