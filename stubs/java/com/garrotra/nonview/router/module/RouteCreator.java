// Stand-in for the router library's RouteCreator (com.garrotra.nonview.router), written from its callers.
package com.garrotra.nonview.router.module;

import java.util.Map;

/**
 * A route table: route URL (scheme://host/path, without query) to rule.
 */
public interface RouteCreator {

    Map<String, ActivityRouteRule> createActivityRouteRules();

    Map<String, ActionRouteRule> createActionRouteRules();
}
