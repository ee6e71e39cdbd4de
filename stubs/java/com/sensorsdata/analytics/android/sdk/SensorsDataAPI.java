// Stand-in for com.sensorsdata.analytics.android.sdk.SensorsDataAPI of the Sensors Analytics SDK 1.x (Maven Central serves only 4.x+, whose API differs): records events in memory, sends nothing.
package com.sensorsdata.analytics.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.exceptions.InvalidDataException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * One instance per application context, created by the four-argument sharedInstance. Events get the
 * registered super properties, the distinct id and a time, are checked against the SDK's naming rules
 * and kept in memory (there is no analytics server here; flush sends nothing).
 */
public class SensorsDataAPI {

    private static final String TAG = "SA.SensorsDataAPI";

    public enum DebugMode {
        DEBUG_OFF,
        DEBUG_ONLY,
        DEBUG_AND_TRACK
    }

    /** Instances by application context; SAStatistics clears it by reflection to re-create with a new server url. */
    private static final Map<Context, SensorsDataAPI> sInstanceMap = new HashMap<>();

    private static final Pattern KEY_PATTERN = Pattern.compile(
            "^((?!^distinct_id$|^original_id$|^time$|^properties$|^id$|^first_id$|^second_id$|^users$|^events$|^event$|^user_id$|^date$|^datetime$)[a-zA-Z_$][a-zA-Z\\d_$]{0,99})$",
            Pattern.CASE_INSENSITIVE);

    private static boolean sLifecycleRegistered;

    private final Context mContext;
    private final String mServerUrl;
    private final DebugMode mDebugMode;
    private final List<JSONObject> mEvents = new ArrayList<>();
    private JSONObject mSuperProperties = new JSONObject();
    /**
     * A fresh random id is made each time an instance is created and kept only in memory, as are
     * the super properties and the login id; the library keeps them across app restarts.
     */
    private String mAnonymousId = UUID.randomUUID().toString();
    private String mLoginId;
    private String mLastScreenUrl;
    private boolean mAutoTrack;
    private boolean mInstallationTracked;

    private SensorsDataAPI(Context appContext, String serverUrl, DebugMode debugMode) {
        mContext = appContext;
        mServerUrl = serverUrl;
        mDebugMode = debugMode;
    }

    /** The instance for this application, or null before the four-argument sharedInstance has run. */
    public static SensorsDataAPI sharedInstance(Context context) {
        if (context == null) {
            return null;
        }
        synchronized (sInstanceMap) {
            SensorsDataAPI instance = sInstanceMap.get(context.getApplicationContext());
            if (instance == null) {
                Log.w(TAG, "sharedInstance(context, serverURL, configureURL, debugMode) should be called first");
            }
            return instance;
        }
    }

    public static SensorsDataAPI sharedInstance(Context context, String serverURL, String configureURL, DebugMode debugMode) {
        if (context == null) {
            return null;
        }
        synchronized (sInstanceMap) {
            Context appContext = context.getApplicationContext();
            SensorsDataAPI instance = sInstanceMap.get(appContext);
            if (instance == null) {
                instance = new SensorsDataAPI(appContext, serverURL, debugMode);
                sInstanceMap.put(appContext, instance);
            }
            return instance;
        }
    }

    public synchronized void registerSuperProperties(JSONObject superProperties) throws InvalidDataException {
        if (superProperties == null) {
            return;
        }
        checkProperties(superProperties);
        Iterator<String> keys = superProperties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                mSuperProperties.put(key, superProperties.get(key));
            } catch (JSONException e) {
                throw new InvalidDataException(e.getMessage());
            }
        }
    }

    public synchronized JSONObject getSuperProperties() {
        try {
            return new JSONObject(mSuperProperties.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Records an $AppViewScreen event each time an activity resumes; an activity that implements
     * ScreenAutoTracker gives the url and properties.
     */
    public void enableAutoTrack() {
        // Only page views are recorded here; the library's automatic tracking also records app
        // start and app end events.
        mAutoTrack = true;
        synchronized (SensorsDataAPI.class) {
            if (sLifecycleRegistered || !(mContext instanceof Application)) {
                return;
            }
            sLifecycleRegistered = true;
        }
        ((Application) mContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                SensorsDataAPI current = sharedInstance(activity);
                if (current != null && current.mAutoTrack) {
                    current.trackActivityScreen(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void trackActivityScreen(Activity activity) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("$screen_name", activity.getClass().getCanonicalName());
            String url = null;
            if (activity instanceof ScreenAutoTracker) {
                ScreenAutoTracker tracker = (ScreenAutoTracker) activity;
                url = tracker.getScreenUrl();
                JSONObject own = tracker.getTrackProperties();
                if (own != null) {
                    merge(own, properties);
                }
            }
            if (url != null) {
                properties.put("$url", url);
                if (mLastScreenUrl != null) {
                    properties.put("$referrer", mLastScreenUrl);
                }
                mLastScreenUrl = url;
            }
            record("$AppViewScreen", properties);
        } catch (Exception e) {
            Log.w(TAG, "auto track failed: " + e);
        }
    }

    /** Records the install event once per instance. */
    public void trackInstallation(String eventName, JSONObject properties) throws InvalidDataException {
        // The flag lives only in this instance, so the install event is recorded again after each
        // restart; the library records it once per installation.
        if (mInstallationTracked) {
            return;
        }
        track(eventName, properties);
        mInstallationTracked = true;
    }

    public void track(String eventName) throws InvalidDataException {
        track(eventName, null);
    }

    public void track(String eventName, JSONObject properties) throws InvalidDataException {
        checkKey(eventName);
        if (properties != null) {
            checkProperties(properties);
        }
        record(eventName, properties);
    }

    /** Records a page view with the given url (the H5 or route url) as $url. */
    public void trackViewScreen(String url, JSONObject properties) throws InvalidDataException {
        JSONObject props = new JSONObject();
        try {
            if (properties != null) {
                checkProperties(properties);
                merge(properties, props);
            }
            if (url != null) {
                props.put("$url", url);
                if (mLastScreenUrl != null) {
                    props.put("$referrer", mLastScreenUrl);
                }
            }
        } catch (JSONException e) {
            throw new InvalidDataException(e.getMessage());
        }
        if (url != null) {
            mLastScreenUrl = url;
        }
        record("$AppViewScreen", props);
    }

    /** Nothing to send to: events stay in memory. */
    public void flush() {
        if (mDebugMode != DebugMode.DEBUG_OFF) {
            Log.d(TAG, "flush " + mEvents.size() + " events (not sent: " + mServerUrl + ")");
        }
    }

    public synchronized String getDistinctId() {
        return mLoginId != null ? mLoginId : mAnonymousId;
    }

    public synchronized void resetAnonymousId() {
        mAnonymousId = UUID.randomUUID().toString();
    }

    public synchronized void login(String loginId) throws InvalidDataException {
        if (loginId == null || loginId.length() == 0 || loginId.length() > 255) {
            throw new InvalidDataException("login id is empty or longer than 255");
        }
        mLoginId = loginId;
    }

    public String getLastScreenUrl() {
        return mLastScreenUrl;
    }

    /**
     * Opens the H5 bridge "SensorsData_APP_JS_Bridge": the page's SDK asks sensorsdata_call_app() for
     * the app's distinct id (plus the given properties) and hands its events to sensorsdata_track.
     */
    public void showUpWebView(WebView webView, boolean isSupportJellyBean, final JSONObject properties) {
        if (webView == null) {
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String sensorsdata_call_app() {
                JSONObject info = new JSONObject();
                try {
                    if (properties != null) {
                        merge(properties, info);
                    }
                    info.put("type", "Android");
                    info.put("distinct_id", getDistinctId());
                    info.put("is_login", mLoginId != null);
                } catch (JSONException ignored) {
                }
                return info.toString();
            }

            @JavascriptInterface
            public void sensorsdata_track(String event) {
                try {
                    JSONObject json = new JSONObject(event);
                    record(json.optString("event", "$WebEvent"), json.optJSONObject("properties"));
                } catch (JSONException e) {
                    Log.w(TAG, "bad H5 event: " + event);
                }
            }
        }, "SensorsData_APP_JS_Bridge");
    }

    /** The events recorded so far (copies), oldest first. */
    public synchronized List<JSONObject> getTrackedEvents() {
        return new ArrayList<>(mEvents);
    }

    private synchronized void record(String eventName, JSONObject properties) {
        try {
            JSONObject all = new JSONObject(mSuperProperties.toString());
            // Only $lib is added here; the library also adds preset properties such as the OS,
            // device model and app version.
            all.put("$lib", "Android");
            if (properties != null) {
                merge(properties, all);
            }
            JSONObject event = new JSONObject();
            event.put("type", "track");
            event.put("event", eventName);
            event.put("distinct_id", getDistinctId());
            event.put("time", System.currentTimeMillis());
            event.put("properties", all);
            // Every event is kept, whatever the debug mode; in the library, DEBUG_ONLY checks
            // events without importing them.
            mEvents.add(event);
            if (mDebugMode != DebugMode.DEBUG_OFF) {
                Log.i(TAG, "track " + event);
            }
        } catch (JSONException e) {
            Log.w(TAG, "record failed: " + e);
        }
    }

    private static void merge(JSONObject from, JSONObject to) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }

    private static void checkKey(String key) throws InvalidDataException {
        if (key == null || key.length() == 0) {
            throw new InvalidDataException("The key is empty.");
        }
        if (!KEY_PATTERN.matcher(key).matches()) {
            throw new InvalidDataException("The key '" + key + "' is invalid.");
        }
    }

    private static void checkProperties(JSONObject properties) throws InvalidDataException {
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            checkKey(key);
            // Only the length of string values is checked here; the library also rejects values
            // that are not strings, numbers, booleans, dates or string lists.
            Object value = properties.opt(key);
            if (value instanceof String && ((String) value).length() > 8191) {
                throw new InvalidDataException("The value of '" + key + "' is longer than 8191.");
            }
        }
    }
}
