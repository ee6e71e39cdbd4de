/*
 * Builder-style router that turns a URL string into a page launch. The builder methods collect
 * extras, flags, a request code, a web view and an action callback. open rewrites http and https
 * URLs to the web page route, with the address in the "url" extra, and asks the routing library
 * whether the resulting uri has a route. It then opens that route, hands the original URL to the
 * callback, or logs and returns false. Extras accumulate on the instance across calls.
 */
package com.garrarix.baselib.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.garrotra.nonview.router.Router;
import com.garrotra.nonview.router.extras.RouteBundleExtras;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.SoftReference;

/**
 * 应用内路由：按 URL 打开页面。
 * JMRouter.create(url).addExtras(bundle).requestCode(code).open(context)
 * The URL is looked up in the route tables (scheme + host + path); its query parameters and the
 * extras go to the page as Intent extras. Web addresses (http/https) open in the web page route.
 * A URL that no table knows opens nothing, or goes to the action callback when one is set.
 */
public class JMRouter {

    private static final String TAG = "JMRouter";

    /** The page that shows web addresses; it reads the address from the "url" extra. */
    public static final String WEB_PAGE_ROUTE = "dortaren://page/webview";

    private final String url;
    /**
     * Filled by the builder calls and, for web addresses, by open itself; passed to the Router as
     * it stands.
     */
    private final RouteBundleExtras extras = new RouteBundleExtras();
    /**
     * Used only to hand to the action callback in a SoftReference; may be null.
     */
    private WebView webView;
    private ActionCallback actionCallback;

    private JMRouter(String url) {
        // Trimming keeps surrounding spaces out of parsing. A URL of only spaces becomes empty,
        // and open then returns false.
        this.url = url == null ? null : url.trim();
    }

    public static JMRouter create(String url) {
        return new JMRouter(url);
    }

    /** Extras for the page; they win over query parameters of the same name. */
    public JMRouter addExtras(Bundle bundle) {
        extras.addExtras(bundle);
        return this;
    }

    /** Intent flags for the page. */
    public JMRouter addFlag(int flag) {
        extras.addFlags(flag);
        return this;
    }

    /** Starts the page for result with this code when the context is an activity. */
    public JMRouter requestCode(int requestCode) {
        extras.setRequestCode(requestCode);
        return this;
    }

    /** The web view the URL came from, handed to the action callback. */
    public JMRouter addWebView(WebView webView) {
        this.webView = webView;
        return this;
    }

    /** Handles a URL that is no route (for example a web page's command). */
    public JMRouter addActionCallback(ActionCallback callback) {
        this.actionCallback = callback;
        return this;
    }

    /**
     * @return true when a page was started, an action ran or the callback took the URL.
     */
    public boolean open(Context context) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // The scheme test ignores case, so HTTPS addresses also go to the web page.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            // Stores the full original address before the uri is swapped for the route.
            extras.getExtras().putString("url", url);
            uri = Uri.parse(WEB_PAGE_ROUTE);
        }
        Router router = Router.create(uri).setExtras(extras);
        // For a web address the check is made on the web page route, so the callback sees web URLs
        // only when that route is missing.
        if (!router.exists()) {
            if (actionCallback != null) {
                // The callback gets the trimmed original URL, not the rewritten route, and open
                // reports true whatever the callback does with it.
                actionCallback.handleWithAction(url, new SoftReference<>(webView));
                return true;
            }
            Log.w(TAG, "no route for " + url);
            return false;
        }
        // The routing library's result becomes the return value.
        return router.open(context);
    }

    /**
     * Receives the URLs that are no route, with the web view they came from.
     */
    public interface ActionCallback {
        void handleWithAction(String url, SoftReference<WebView> webViewRef);
    }
}
