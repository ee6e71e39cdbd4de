// Stand-in for the argument-injection library's RuntimeInjector (com.garrotra.compiler.parceler), written from its callers.
package com.garrotra.compiler.parceler;

import android.os.Bundle;

import com.garrotra.compiler.parceler.annotation.Arg;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills and writes @Arg fields by reflection, for classes that have no generated injector.
 * {@link #get()} handles every @Arg field of the entity's class and its parents; the instances
 * Parceler makes for one class handle that class's fields after its parent's injector.
 */
final class RuntimeInjector implements ParcelInjector<Object> {

    private static final RuntimeInjector ALL = new RuntimeInjector(null);

    /** Null: every class of the entity's hierarchy; otherwise only this class's own fields. */
    private final Class<?> scope;

    RuntimeInjector(Class<?> scope) {
        this.scope = scope;
    }

    static RuntimeInjector get() {
        return ALL;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void toEntity(Object entity, Bundle bundle) {
        if (entity == null) {
            return;
        }
        if (scope != null) {
            Parceler.getParentInjectorByClass((Class<Object>) scope).toEntity(entity, bundle);
        }
        BundleFactory factory = Parceler.createFactory(bundle).ignoreException(true);
        for (Field field : argFields(entity.getClass())) {
            Object value = factory.get(keyOf(field), field.getGenericType());
            if (value != null) {
                try {
                    field.set(entity, value);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    // a value that does not fit leaves the field as it was
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void toBundle(Object entity, Bundle bundle) {
        if (entity == null) {
            return;
        }
        if (scope != null) {
            Parceler.getParentInjectorByClass((Class<Object>) scope).toBundle(entity, bundle);
        }
        BundleFactory factory = Parceler.createFactory(bundle).ignoreException(true);
        for (Field field : argFields(entity.getClass())) {
            try {
                factory.put(keyOf(field), field.get(entity));
            } catch (IllegalAccessException e) {
                // skipped
            }
        }
    }

    /** @Arg fields of the scope class, or of the whole hierarchy (parents first). */
    private List<Field> argFields(Class<?> entityClass) {
        List<Class<?>> classes = new ArrayList<>();
        if (scope != null) {
            classes.add(scope);
        } else {
            for (Class<?> c = entityClass; c != null && !Parceler.isFiltered(c.getName()); c = c.getSuperclass()) {
                classes.add(0, c);
            }
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Arg.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String keyOf(Field field) {
        String key = field.getAnnotation(Arg.class).value();
        return key.isEmpty() ? field.getName() : key;
    }
}
