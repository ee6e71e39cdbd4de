// Stand-in for the argument-injection library's Utils (com.garrotra.compiler.parceler), written from its callers.
package com.garrotra.compiler.parceler;

/**
 * Helpers for the generated injectors.
 */
public final class Utils {

    private Utils() {}

    /**
     * Unchecked cast of a value read by {@link BundleFactory#get} to the field's type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T wrapCast(Object obj) {
        return (T) obj;
    }
}
