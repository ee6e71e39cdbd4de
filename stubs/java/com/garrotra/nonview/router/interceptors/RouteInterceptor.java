// Stand-in for the router library's RouteInterceptor (com.garrotra.nonview.router), written from its callers.
package com.garrotra.nonview.router.interceptors;

import android.content.Context;
import android.net.Uri;

import com.garrotra.nonview.router.extras.RouteBundleExtras;

/**
 * Sees every matched route before it opens.
 */
public interface RouteInterceptor {

    /**
     * @return true to stop the route; {@link #onIntercepted} then runs (and may take it over).
     */
    boolean intercept(Uri uri, RouteBundleExtras extras, Context context);

    /** Called after {@link #intercept} stopped the route. */
    void onIntercepted(Uri uri, RouteBundleExtras extras, Context context);
}
