// Stand-in for React Native's com.facebook.react.bridge.Promise.
package com.facebook.react.bridge;

/** The result of a module method that JavaScript awaits: resolved once or rejected once. */
public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, Throwable throwable);

    void reject(String code, String message, Throwable throwable);

    void reject(Throwable throwable);

    /** Rejects with the message only (code "EUNSPECIFIED"). */
    void reject(String message);
}
