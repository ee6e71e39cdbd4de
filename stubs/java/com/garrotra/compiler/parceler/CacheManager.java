// Stand-in for the argument-injection library's CacheManager (com.garrotra.compiler.parceler), written from its callers.
package com.garrotra.compiler.parceler;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches the declared (generic) type of injected fields, looked up by field name.
 */
public final class CacheManager {

    private static final ConcurrentHashMap<String, Type> TYPES = new ConcurrentHashMap<>();

    private CacheManager() {}

    /**
     * The generic type of field {@code name} declared in {@code clz} or one of its parents;
     * null when no such field exists.
     */
    public static Type findType(String name, Class<?> clz) {
        if (name == null || clz == null) {
            return null;
        }
        String cacheKey = clz.getName() + "#" + name;
        Type type = TYPES.get(cacheKey);
        if (type != null) {
            return type;
        }
        for (Class<?> c = clz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                type = field.getGenericType();
                TYPES.put(cacheKey, type);
                return type;
            } catch (NoSuchFieldException ignored) {
                // look in the parent
            }
        }
        return null;
    }
}
