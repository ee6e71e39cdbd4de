// Stand-in for the router library's ActionRouteRule (com.garrotra.nonview.router), written from its callers.
package com.garrotra.nonview.router.module;

/**
 * A route that runs an action (an {@link ActionSupport}) instead of starting a page.
 */
public class ActionRouteRule extends RouteRule<ActionRouteRule> {

    public ActionRouteRule(Class<? extends ActionSupport> clz) {
        super(clz);
    }

    /** A fresh instance of the action. */
    public ActionSupport createAction() {
        try {
            return (ActionSupport) getRuleClz().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create action " + getRuleClz().getName(), e);
        }
    }
}
