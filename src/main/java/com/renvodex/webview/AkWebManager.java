/*
 * Exposes a configured WebView to React Native as a native view named RNWebView. Each view is
 * built by the two-argument buildAkWebView: the one-argument overload applies the shared settings
 * and user-agent tags, then a JDWebViewClient bound to the React context is attached. The
 * urlString prop loads pages, and three direct event types are declared so JavaScript can register
 * handlers for them.
 */
package com.renvodex.webview;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.garrarix.baselib.tools.DeviceUtil;
import com.garrarix.baselib.tools.LocaleUtils;
import com.garrarix.baselib.view.RefreshWebView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

public class AkWebManager extends SimpleViewManager<WebView> {
    private static final String TAG_NAME = "RNWebView";

    private ReactContext reactContext;

    /**
     * Stores the React context and passes it on to the client, while the view itself is built from
     * the base context.
     */
    @Override
    protected WebView createViewInstance(ThemedReactContext reactContext) {
        this.reactContext = reactContext;
        return buildAkWebView(reactContext.getBaseContext(), reactContext);
    }

    /**
     * Sets no WebViewClient, so views built only through this overload get no custom-scheme
     * routing or bridge.
     */
    public static WebView buildAkWebView(final Context context) {
        RefreshWebView webView = new RefreshWebView(context);
        WebSettings webSettings = webView.getSettings();
        //User-Agent
        String userAgent = webSettings.getUserAgentString();
        webSettings.setDomStorageEnabled(true);// 开启DOM storage API 功能
        webSettings.setDatabaseEnabled(true);// 开启 database storage API 功能
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//缓存模式
        webSettings.setDisplayZoomControls(false);//取消缩放按钮

        // Database path inside the app's cache directory
        String databasePath = context.getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setDatabasePath(databasePath);

        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);

        // Guards null as well as empty, so concatenation never starts with the text null; an empty
        // agent yields a string beginning with a space.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "";
        }

        // Each tag is appended with a leading space, e.g. on SDK 29 an agent A becomes A
        // device-version/29 app_version/… device-type/android, and so on through time-zone.
        userAgent = userAgent + " device-version/" + Build.VERSION.SDK_INT;

        userAgent = userAgent+" app_version/"+ DeviceUtil.version;

        userAgent = userAgent+" device-type/android";

        userAgent = userAgent+" language-code/"+LocaleUtils.getInstance().language_code;
        userAgent = userAgent+" script-code/"+LocaleUtils.getInstance().script_code;
        userAgent = userAgent+" platform/android";
        userAgent = userAgent+" country-code/"+LocaleUtils.getInstance().country_code;
        userAgent = userAgent+" time-zone/"+LocaleUtils.getInstance().time_zone;

        webSettings.setUserAgentString(userAgent);
        webSettings.setJavaScriptEnabled(true);

        return webView;
    }

    //使用JDWebViewClient
    public static WebView buildAkWebView(final Context context, ReactContext reactContext) {
        WebView webView = buildAkWebView(context);
        webView.setWebViewClient(new JDWebViewClient(reactContext, context));
        return webView;
    }


    /**
     * Runs whenever the urlString prop changes, so every change starts a fresh navigation.
     */
    @ReactProp(name = "urlString")
    public void setUrl(WebView view, @Nullable String url) {
        view.loadUrl(url);
    }

    /**
     * Each event is registered under its own name, so a JavaScript prop such as onReactAction
     * receives native events dispatched with that name.
     */
    @javax.annotation.Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>builder().
                put("onLogoutAction", MapBuilder.of("registrationName", "onLogoutAction")).
                put("onSetPageTitleAction", MapBuilder.of("registrationName", "onSetPageTitleAction")).
                put("onReactAction", MapBuilder.of("registrationName", "onReactAction"))
                .build();
    }

    @Override
    public String getName() {
        return TAG_NAME;
    }
}
