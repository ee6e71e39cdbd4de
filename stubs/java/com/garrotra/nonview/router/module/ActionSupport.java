// Stand-in for the router library's route action base (com.garrotra.nonview.router), written for ActionRouteRule.
package com.garrotra.nonview.router.module;

import android.content.Context;
import android.os.Bundle;

/**
 * The work an action route does instead of starting a page. A new instance runs for each route.
 */
public abstract class ActionSupport {

    /**
     * Runs the action with the route's data: its URL query parameters and the caller's extras.
     */
    public abstract void onRouteTrigger(Context context, Bundle data);
}
