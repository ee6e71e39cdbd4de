// Stand-in for the argument-injection library's BundleConverter (com.garrotra.compiler.parceler), written from its callers.
package com.garrotra.compiler.parceler;

import java.lang.reflect.Type;

/**
 * Converts values that a Bundle cannot hold as they are (entities, lists, JSON text) between the
 * Bundle and a field. {@link BundleFactory#setConverter(Class)} chooses one per field; null means
 * the default, which works with JSON text.
 */
public interface BundleConverter {

    /** Turns a Bundle value (usually JSON text) into an instance of {@code type}. */
    Object convertToEntity(Object data, Type type);

    /** Turns a field value into something a Bundle can hold (usually JSON text). */
    Object convertToBundle(Object data);
}
