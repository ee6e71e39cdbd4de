// Stand-in for React Native's com.facebook.react.bridge.PromiseImpl.
package com.facebook.react.bridge;

/**
 * A promise that answers through two callbacks, the way the bridge builds one for each call:
 * resolve gets the value, reject gets a map {code, message}.
 */
public class PromiseImpl implements Promise {
    private static final String DEFAULT_ERROR = "EUNSPECIFIED";

    private Callback mResolve;
    private Callback mReject;

    public PromiseImpl(Callback resolve, Callback reject) {
        mResolve = resolve;
        mReject = reject;
    }

    @Override
    public void resolve(Object value) {
        if (mResolve != null) {
            mResolve.invoke(value);
            mResolve = null;
            mReject = null;
        }
    }

    @Override
    public void reject(String code, String message) {
        reject(code, message, null);
    }

    @Override
    public void reject(String code, Throwable throwable) {
        reject(code, throwable == null ? null : throwable.getMessage(), throwable);
    }

    @Override
    public void reject(Throwable throwable) {
        reject(DEFAULT_ERROR, throwable);
    }

    @Override
    public void reject(String message) {
        reject(DEFAULT_ERROR, message, null);
    }

    @Override
    public void reject(String code, String message, Throwable throwable) {
        if (mReject != null) {
            WritableMap error = Arguments.createMap();
            error.putString("code", code);
            error.putString("message", message);
            mReject.invoke(error);
            mResolve = null;
            mReject = null;
        }
    }
}
