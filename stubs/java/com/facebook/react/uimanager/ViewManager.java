// Stand-in for React Native's com.facebook.react.uimanager.ViewManager.
package com.facebook.react.uimanager;

import android.view.View;

import java.util.Map;

/** Makes the native views of one JavaScript component. */
public abstract class ViewManager<T extends View> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** Makes a view for the component (the bridge calls this when JavaScript mounts one). */
    public T createView(ThemedReactContext reactContext) {
        // Unlike React Native, this skips addEventEmitters on the new view.
        return createViewInstance(reactContext);
    }

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        return null;
    }
}
