// Stand-in for the router library's base route rule (com.garrotra.nonview.router), written from its callers.
package com.garrotra.nonview.router.module;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A route target plus the declared types of its URL query parameters. Declared parameters are put
 * into the Bundle as their type; other parameters go in as Strings.
 */
public abstract class RouteRule<R extends RouteRule<R>> {

    public static final int STRING = -1;
    public static final int BYTE = 0;
    public static final int SHORT = 1;
    public static final int INT = 2;
    public static final int LONG = 3;
    public static final int FLOAT = 4;
    public static final int DOUBLE = 5;
    public static final int BOOLEAN = 6;
    public static final int CHAR = 7;

    private final Class<?> ruleClz;
    private final Map<String, Integer> params = new HashMap<>();

    protected RouteRule(Class<?> ruleClz) {
        this.ruleClz = ruleClz;
    }

    /** Declares the type of query parameter {@code key} (one of the type codes above). */
    @SuppressWarnings("unchecked")
    public R addParam(String key, int type) {
        params.put(key, type);
        return (R) this;
    }

    public Class<?> getRuleClz() {
        return ruleClz;
    }

    /** The query parameters of {@code uri}, typed as declared. */
    public Bundle parseParams(Uri uri) {
        Bundle bundle = new Bundle();
        if (uri == null || !uri.isHierarchical()) {
            return bundle;
        }
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            Integer type = params.get(key);
            try {
                putTyped(bundle, key, value, type == null ? STRING : type);
            } catch (RuntimeException e) {
                // a value that does not parse as its declared type is passed on as text
                bundle.putString(key, value);
            }
        }
        return bundle;
    }

    private static void putTyped(Bundle bundle, String key, String value, int type) {
        String text = value == null ? "" : value.trim();
        switch (type) {
            case BYTE: bundle.putByte(key, Byte.parseByte(text)); break;
            case SHORT: bundle.putShort(key, Short.parseShort(text)); break;
            case INT: bundle.putInt(key, Integer.parseInt(text)); break;
            case LONG: bundle.putLong(key, Long.parseLong(text)); break;
            case FLOAT: bundle.putFloat(key, Float.parseFloat(text)); break;
            case DOUBLE: bundle.putDouble(key, Double.parseDouble(text)); break;
            case BOOLEAN:
                if (!"true".equalsIgnoreCase(text) && !"false".equalsIgnoreCase(text)) {
                    throw new IllegalArgumentException("Not a boolean: " + text);
                }
                bundle.putBoolean(key, Boolean.parseBoolean(text));
                break;
            case CHAR:
                if (text.length() != 1) {
                    throw new IllegalArgumentException("Not a char: " + text);
                }
                bundle.putChar(key, text.charAt(0));
                break;
            default: bundle.putString(key, value); break;
        }
    }
}
