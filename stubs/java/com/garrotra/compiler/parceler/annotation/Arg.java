// Stand-in for the argument-injection library's @Arg field annotation (com.garrotra.compiler.parceler), written from its callers.
package com.garrotra.compiler.parceler.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field to be filled from (and written to) a Bundle. The key is {@link #value()}, or the
 * field's own name when it is empty. Kept at runtime so classes without a generated injector are
 * still filled by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Arg {
    String value() default "";
}
