/*
 * Per-activity helper that works out the url and properties of a page view from the uri the
 * activity was opened with. getEntity parses that uri once through the subclass's
 * getSAStatisticFromScheme and caches the result, even a null one, until resetCount. getScreenUrl
 * and getTrackProperties both read the cached entity. mCount counts page views, so only the first
 * gets the source uri added.
 */
package com.garrarix.baselib.statistics;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Page view data of one activity for the Sensors screen tracker: the page url and the properties
 * sent with each page view.
 * <p>
 * Both come from the uri the page was opened with (the router's raw uri extra, else the intent
 * data), parsed once by {@link #getSAStatisticFromScheme(String)}. The first page view after the
 * page opens, or after {@link #resetCount()}, also carries that uri as source_scheme.
 */
public abstract class SensorPageStatisticer {

    private final Activity mActivity;
    private SAStatisticEntity mEntity;
    /**
     * Kept apart from mEntity being null, so a parse that yields null is not repeated on every
     * call.
     */
    private boolean mParsed;
    /**
     * Page views reported since the page opened or was reused.
     */
    private int mCount;

    public SensorPageStatisticer(Activity activity) {
        mActivity = activity;
    }

    /**
     * 获取统计sa对象
     *
     * @param uriString 页面的uri, "" when the page has none
     */
    public abstract SAStatisticEntity getSAStatisticFromScheme(String uriString);

    /**
     * The url of the page: the one from its statistics data, else its uri, else the activity class
     * name.
     */
    public String getScreenUrl() {
        SAStatisticEntity entity = getEntity();
        // Fallback order example: with no entity url and no uri, the result is the activity's
        // class name.
        if (entity != null && !TextUtils.isEmpty(entity.url)) {
            return entity.url;
        }
        String uri = getUriString();
        if (!TextUtils.isEmpty(uri)) {
            return uri;
        }
        return mActivity.getClass().getName();
    }

    /**
     * A copy of the page's parameters, with source_scheme on the first page view.
     */
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        SAStatisticEntity entity = getEntity();
        if (entity != null && entity.param_entity != null) {
            // Copies key by key, so adding source_scheme below never changes the cached entity's
            // param_entity.
            Iterator<String> keys = entity.param_entity.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                properties.put(key, entity.param_entity.opt(key));
            }
        }
        String uri = getUriString();
        // The count rises on every call, even when the uri is empty. The first call, at 0, adds
        // source_scheme; the second, at 1, does not.
        if (mCount == 0 && !TextUtils.isEmpty(uri)) {
            properties.put(SABaseConstants.SOURCE_SCHEME, uri);
        }
        mCount++;
        return properties;
    }

    /**
     * 复用 activity 时重置统计计数: the next page view counts as a new visit, and the uri of the
     * new intent is parsed again.
     */
    public void resetCount() {
        mCount = 0;
        mParsed = false;
        // Clearing mEntity along with mParsed makes the next getEntity parse again. getIntent
        // returns the new uri only once the activity has called setIntent with it.
        mEntity = null;
    }

    private SAStatisticEntity getEntity() {
        if (!mParsed) {
            mParsed = true;
            String uri = getUriString();
            // A missing uri is passed as an empty string, matching the parameter's contract.
            mEntity = getSAStatisticFromScheme(uri == null ? "" : uri);
        }
        return mEntity;
    }

    private String getUriString() {
        Intent intent = mActivity.getIntent();
        if (intent == null) {
            return null;
        }
        Object raw = intent.getExtras() == null ? null : intent.getExtras().get(SensorBaseActivity.RAW_URI);
        // The extra may hold a Uri or a String; any other type falls back to the intent's data
        // string.
        if (raw instanceof Uri || raw instanceof String) {
            return raw.toString();
        }
        return intent.getDataString();
    }
}
