/*
 * Supplies the SDK's screen auto-tracking hooks for activities. In onCreate it creates a
 * SensorPageStatisticer whose scheme lookup is forwarded to the subclass's
 * getSAStatisticFromScheme. The screen URL and track properties are then read from that object,
 * except that a non-null rawUrl overrides the URL. When the activity is reused, onNewIntent resets
 * the statisticer's count.
 */
package com.garrarix.baselib.statistics;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SensorBaseActivity extends AppCompatActivity implements ScreenAutoTracker {

    public static final String RAW_URI = "_ROUTER_RAW_URI_KEY_";
    /**
     * Null until onCreate runs; until then getTrackProperties returns null.
     */
    SensorPageStatisticer statisticer = null;

    Uri rawUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The anonymous subclass forwards the lookup, so each concrete activity decides how a URI
        // string becomes a statistics entity.
        statisticer = new SensorPageStatisticer(this) {
            @Override
            public SAStatisticEntity getSAStatisticFromScheme(String uriString) {
                return SensorBaseActivity.this.getSAStatisticFromScheme(uriString);
            }
        };
    }

    @Override
    public String getScreenUrl() {
        // A non-null rawUrl takes precedence over the statisticer's URL.
        if (rawUrl == null) {
            return statisticer.getScreenUrl();
        } else {
            return rawUrl.toString();
        }
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return statisticer != null ? statisticer.getTrackProperties() : null;
    }

    /**
     * 复用 activity 时重置统计计数
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this reset, counts from the earlier intent would carry over to the reused
        // instance.
        statisticer.resetCount();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取统计sa对象
     *
     * @param uriString 页面的uri
     */
    public abstract SAStatisticEntity getSAStatisticFromScheme(String uriString);

}
