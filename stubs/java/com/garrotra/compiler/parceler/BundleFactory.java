// Stand-in for the argument-injection library's BundleFactory (com.garrotra.compiler.parceler), written from its callers.
package com.garrotra.compiler.parceler;

import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads typed values from, and writes values into, one Bundle for the injectors. Values are
 * converted to the field's type on the way out: a String "5" fills an int, "true" a boolean, JSON
 * text an entity or list (through the converter).
 */
public final class BundleFactory {

    /** The converter used when none is set: JSON text through fastjson. */
    static final BundleConverter DEFAULT_CONVERTER = new BundleConverter() {
        @Override
        public Object convertToEntity(Object data, Type type) {
            String json = data instanceof CharSequence ? data.toString() : JSON.toJSONString(data);
            return JSON.parseObject(json, type);
        }

        @Override
        public Object convertToBundle(Object data) {
            return JSON.toJSONString(data);
        }
    };

    private static final Map<Class<?>, BundleConverter> CONVERTERS = new HashMap<>();

    private final Bundle bundle;
    private boolean ignoreException;
    private BundleConverter converter = DEFAULT_CONVERTER;

    BundleFactory(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * When true, a value that cannot be read or converted gives null (the field keeps its value)
     * instead of an exception.
     */
    public BundleFactory ignoreException(boolean ignore) {
        this.ignoreException = ignore;
        return this;
    }

    /**
     * Chooses the converter for the next values; null means the default (JSON) converter.
     */
    public BundleFactory setConverter(Class<? extends BundleConverter> converterClass) {
        if (converterClass == null) {
            converter = DEFAULT_CONVERTER;
            return this;
        }
        synchronized (CONVERTERS) {
            BundleConverter c = CONVERTERS.get(converterClass);
            if (c == null) {
                try {
                    c = converterClass.newInstance();
                } catch (Exception e) {
                    throw new IllegalArgumentException("Cannot create converter " + converterClass, e);
                }
                CONVERTERS.put(converterClass, c);
            }
            converter = c;
        }
        return this;
    }

    /**
     * The value under {@code key} converted to {@code type}; null when the key is missing, its
     * value is null, or (with exceptions ignored) it cannot be converted.
     */
    public Object get(String key, Type type) {
        if (bundle == null || key == null || !bundle.containsKey(key)) {
            return null;
        }
        Object data = bundle.get(key);
        if (data == null) {
            return null;
        }
        try {
            return convert(data, type);
        } catch (RuntimeException e) {
            if (ignoreException) {
                return null;
            }
            throw new RuntimeException("Cannot read \"" + key + "\" as " + type, e);
        }
    }

    /**
     * Writes {@code value} under {@code key}, as the Bundle type that fits it; other objects go in
     * through the converter. A null value is written as null.
     */
    public BundleFactory put(String key, Object value) {
        if (bundle == null || key == null) {
            return this;
        }
        try {
            putInternal(key, value);
        } catch (RuntimeException e) {
            if (!ignoreException) {
                throw e;
            }
        }
        return this;
    }

    private void putInternal(String key, Object value) {
        if (value == null || value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Short) {
            bundle.putShort(key, (Short) value);
        } else if (value instanceof Byte) {
            bundle.putByte(key, (Byte) value);
        } else if (value instanceof Character) {
            bundle.putChar(key, (Character) value);
        } else if (value instanceof CharSequence) {
            bundle.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Parcelable[]) {
            bundle.putParcelableArray(key, (Parcelable[]) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            Object converted = converter.convertToBundle(value);
            if (converted != null && !(converted instanceof String || converted instanceof Parcelable
                    || converted instanceof Serializable)) {
                throw new IllegalStateException("Converter gave an unstorable " + converted.getClass());
            }
            putInternal(key, converted);
        }
    }

    private Object convert(Object data, Type type) {
        Class<?> raw = rawClass(type);
        if (raw == null) {
            return data;
        }
        if (raw.isPrimitive()) {
            raw = box(raw);
        }
        if (raw.isInstance(data)) {
            return data;
        }
        if (raw == String.class) {
            if (data instanceof CharSequence || data instanceof Number
                    || data instanceof Boolean || data instanceof Character) {
                return data.toString();
            }
            return converter.convertToBundle(data);
        }
        if (data instanceof CharSequence) {
            String text = data.toString().trim();
            if (raw == Integer.class) return Integer.valueOf(text);
            if (raw == Long.class) return Long.valueOf(text);
            if (raw == Boolean.class) return parseBoolean(text);
            if (raw == Double.class) return Double.valueOf(text);
            if (raw == Float.class) return Float.valueOf(text);
            if (raw == Short.class) return Short.valueOf(text);
            if (raw == Byte.class) return Byte.valueOf(text);
            if (raw == Character.class) {
                if (text.length() != 1) {
                    throw new IllegalArgumentException("Not a single char: " + text);
                }
                return text.charAt(0);
            }
        }
        if (data instanceof Number) {
            Number n = (Number) data;
            if (raw == Integer.class) return n.intValue();
            if (raw == Long.class) return n.longValue();
            if (raw == Double.class) return n.doubleValue();
            if (raw == Float.class) return n.floatValue();
            if (raw == Short.class) return n.shortValue();
            if (raw == Byte.class) return n.byteValue();
            if (raw == Boolean.class) return n.intValue() != 0;
        }
        Object converted = converter.convertToEntity(data, type);
        if (converted != null && !box(raw).isInstance(converted)) {
            throw new ClassCastException(converted.getClass() + " is not a " + raw);
        }
        return converted;
    }

    private static Boolean parseBoolean(String text) {
        if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(text) || "0".equals(text) || text.isEmpty()) {
            return Boolean.FALSE;
        }
        throw new IllegalArgumentException("Not a boolean: " + text);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            return Object[].class;
        }
        return null;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == boolean.class) return Boolean.class;
        if (c == long.class) return Long.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        return Void.class;
    }
}
