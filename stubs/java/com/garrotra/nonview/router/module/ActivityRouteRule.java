// Stand-in for the router library's ActivityRouteRule (com.garrotra.nonview.router), written from its callers.
package com.garrotra.nonview.router.module;

import android.app.Activity;

/**
 * A route that starts an activity.
 */
public class ActivityRouteRule extends RouteRule<ActivityRouteRule> {

    public ActivityRouteRule(Class<? extends Activity> clz) {
        super(clz);
    }
}
