// Stand-in for React Native's com.facebook.react.common.MapBuilder.
package com.facebook.react.common;

import java.util.HashMap;
import java.util.Map;

/** Builds the small maps that modules and view managers export. */
public class MapBuilder {

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<>();
    }

    public static <K, V> Map<K, V> of() {
        return newHashMap();
    }

    public static <K, V> Map<K, V> of(K k1, V v1) {
        Map<K, V> map = of();
        map.put(k1, v1);
        return map;
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2) {
        Map<K, V> map = of(k1, v1);
        map.put(k2, v2);
        return map;
    }

    public static <K, V> Builder<K, V> builder() {
        return new Builder<>();
    }

    public static final class Builder<K, V> {
        private Map<K, V> mMap = MapBuilder.newHashMap();

        public Builder<K, V> put(K k, V v) {
            mMap.put(k, v);
            return this;
        }

        /**
         * Here put and build still work after build, changing that map; React Native's Builder
         * throws IllegalStateException then.
         */
        public Map<K, V> build() {
            return mMap;
        }
    }
}
