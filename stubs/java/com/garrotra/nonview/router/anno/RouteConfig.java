// Stand-in for the router library's @RouteConfig annotation (com.garrotra.nonview.router), written from its callers.
package com.garrotra.nonview.router.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the package that holds the route table built from the {@link RouterRule} pages.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RouteConfig {
    String pack() default "";
}
