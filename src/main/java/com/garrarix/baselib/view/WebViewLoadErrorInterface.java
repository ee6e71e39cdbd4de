/*
 * Callbacks mirroring the com.tencent.smtt web client's page events: start, finish, both forms of
 * error, and navigation the client left unhandled. Each method takes the WebView the event came
 * from.
 */
package com.garrarix.baselib.view;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;

/**
 * Page load events a web client passes on to the screen that shows the page, so it can show
 * loading and error states.
 */
public interface WebViewLoadErrorInterface {

    void onPageStarted(WebView webView, String url, Bitmap favicon);

    void onPageFinished(WebView webView, String url);

    /**
     * In this form the request names the failed resource, which can be a sub-resource rather than
     * the main page.
     */
    void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error);

    /**
     * The older error callback, passed on only below Android M.
     */
    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    /**
     * Told about a URL the page navigates to that the client did not handle itself.
     */
    void shouldOverrideUrlLoading(WebView webView, String url);
}
