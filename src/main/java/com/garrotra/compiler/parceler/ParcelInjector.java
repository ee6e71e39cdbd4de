package com.garrotra.compiler.parceler;

import android.os.Bundle;

public interface ParcelInjector<T> {
    /**
     * bundle 转 T
     * @param entity T
     * @param bundle bundle数据
     */
    void toEntity(T entity, Bundle bundle);

    /**
     * T 转 bundle
     * @param entity T
     * @param bundle bundle数据
     */
    void toBundle(T entity, Bundle bundle);

    /**
     * Injection Constant
     */
    ParcelInjector NONE_INJECTOR = new ParcelInjector() {
        @Override
        public void toEntity(Object entity, Bundle bundle) {
            /* empty */
        }

        @Override
        public void toBundle(Object entity, Bundle bundle) {
            /* empty */
        }
    };

    /**
     * use runtime find the java code
     * see {@link RuntimeInjector#get()}
     */
    ParcelInjector RUNTIME_INJECTOR = RuntimeInjector.get();
}
