// Stand-in for the router library's RouterConfiguration (com.garrotra.nonview.router), written from its callers.
package com.garrotra.nonview.router;

import android.net.Uri;

import com.garrotra.nonview.router.interceptors.RouteInterceptor;
import com.garrotra.nonview.router.module.ActionRouteRule;
import com.garrotra.nonview.router.module.ActivityRouteRule;
import com.garrotra.nonview.router.module.RouteCreator;
import com.garrotra.nonview.router.module.RouteRule;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The router's set-up: the route tables and the global interceptor.
 */
public final class RouterConfiguration {

    private static final RouterConfiguration INSTANCE = new RouterConfiguration();

    private final Map<String, RouteRule<?>> rules = new LinkedHashMap<>();
    private RouteInterceptor interceptor;

    private RouterConfiguration() {}

    public static RouterConfiguration get() {
        return INSTANCE;
    }

    /** Adds a route table; a route already known is replaced by the new table's one. */
    public synchronized RouterConfiguration addRouteCreator(RouteCreator creator) {
        if (creator == null) {
            return this;
        }
        Map<String, ActivityRouteRule> activityRules = creator.createActivityRouteRules();
        if (activityRules != null) {
            for (Map.Entry<String, ActivityRouteRule> entry : activityRules.entrySet()) {
                rules.put(normalize(entry.getKey()), entry.getValue());
            }
        }
        Map<String, ActionRouteRule> actionRules = creator.createActionRouteRules();
        if (actionRules != null) {
            for (Map.Entry<String, ActionRouteRule> entry : actionRules.entrySet()) {
                rules.put(normalize(entry.getKey()), entry.getValue());
            }
        }
        return this;
    }

    /** The interceptor every matched route passes through; null for none. */
    public RouterConfiguration setInterceptor(RouteInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public RouteInterceptor getInterceptor() {
        return interceptor;
    }

    /**
     * The rule for {@code uri}, matched on scheme, host and path (the query is ignored); null when
     * no table has it.
     */
    public synchronized RouteRule<?> find(Uri uri) {
        if (uri == null || uri.getScheme() == null) {
            return null;
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        String route = normalize(uri.getScheme() + "://" + (uri.getHost() == null ? "" : uri.getHost()) + path);
        RouteRule<?> rule = rules.get(route);
        if (rule != null) {
            return rule;
        }
        for (Map.Entry<String, RouteRule<?>> entry : rules.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(route)) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static String normalize(String route) {
        String r = route.trim();
        while (r.endsWith("/") && !r.endsWith("://")) {
            r = r.substring(0, r.length() - 1);
        }
        return r;
    }
}
