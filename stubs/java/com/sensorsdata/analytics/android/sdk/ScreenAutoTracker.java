// Stand-in for com.sensorsdata.analytics.android.sdk.ScreenAutoTracker of the Sensors Analytics SDK 1.x (Maven Central serves only 4.x+, whose API differs).
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implemented by activities that give their own url and properties to the automatic page-view event.
 */
public interface ScreenAutoTracker {

    String getScreenUrl();

    JSONObject getTrackProperties() throws JSONException;
}
