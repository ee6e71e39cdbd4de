// Stand-in for the argument-injection library's Parceler entry point (com.garrotra.compiler.parceler), written from its callers.
package com.garrotra.compiler.parceler;

import android.content.Intent;
import android.os.Bundle;

import com.garrotra.compiler.parceler.annotation.Arg;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fills @Arg fields from a Bundle or Intent. Each class uses its generated "&lt;Class&gt;$$Injector"
 * when there is one; a class with @Arg fields but no generated injector is filled by reflection;
 * a class without either uses its parent's injector.
 */
public final class Parceler {

    private static final ConcurrentHashMap<Class<?>, ParcelInjector> INJECTORS = new ConcurrentHashMap<>();

    private Parceler() {}

    /** Fills the @Arg fields of {@code entity} from the Intent's extras. */
    public static <T> T toEntity(T entity, Intent intent) {
        return toEntity(entity, intent == null ? null : intent.getExtras());
    }

    /** Fills the @Arg fields of {@code entity} from {@code data}; a null Bundle changes nothing. */
    @SuppressWarnings("unchecked")
    public static <T> T toEntity(T entity, Bundle data) {
        if (entity == null || data == null) {
            return entity;
        }
        getInjectorByClass(entity.getClass()).toEntity(entity, data);
        return entity;
    }

    /** The injector of {@code clz}'s parent class, so an injector can fill inherited fields first. */
    @SuppressWarnings("unchecked")
    public static <T> ParcelInjector<T> getParentInjectorByClass(Class<T> clz) {
        if (clz == null) {
            return ParcelInjector.NONE_INJECTOR;
        }
        return getInjectorByClass(clz.getSuperclass());
    }

    /** A reader/writer over {@code data} (a null Bundle reads as empty). */
    public static BundleFactory createFactory(Bundle data) {
        return new BundleFactory(data);
    }

    @SuppressWarnings("unchecked")
    static ParcelInjector getInjectorByClass(Class<?> clz) {
        if (clz == null || isFiltered(clz.getName())) {
            return ParcelInjector.NONE_INJECTOR;
        }
        ParcelInjector injector = INJECTORS.get(clz);
        if (injector != null) {
            return injector;
        }
        try {
            Class<?> generated = Class.forName(clz.getName() + Constants.SUFFIX, true, clz.getClassLoader());
            injector = (ParcelInjector) generated.newInstance();
        } catch (ClassNotFoundException e) {
            injector = hasArgFields(clz) ? new RuntimeInjector(clz) : getParentInjectorByClass(clz);
        } catch (Exception e) {
            throw new RuntimeException("Cannot create injector for " + clz.getName(), e);
        }
        INJECTORS.put(clz, injector);
        return injector;
    }

    static boolean isFiltered(String className) {
        for (String prefix : Constants.FILTER_PREFIX) {
            if (className.startsWith(prefix + ".")) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasArgFields(Class<?> clz) {
        for (Field field : clz.getDeclaredFields()) {
            if (field.isAnnotationPresent(Arg.class)) {
                return true;
            }
        }
        return false;
    }
}
