// Stand-in for React Native's com.facebook.react.common.LifecycleState.
package com.facebook.react.common;

/** Where the React host stands in its activity's life. */
public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED,
}
