// Stand-in for the router library's @RouterRule annotation (com.garrotra.nonview.router), written from its callers.
package com.garrotra.nonview.router.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The route URL(s) of a page, e.g. {@code @RouterRule("dortaren://page/login")}. The route table
 * (a {@link com.garrotra.nonview.router.module.RouteCreator}) is what the router reads at run time.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RouterRule {
    String[] value();
}
