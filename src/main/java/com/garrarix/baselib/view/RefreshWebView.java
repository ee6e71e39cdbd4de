/*
 * Subclass of the com.tencent.smtt WebView that only passes the code and XML-inflation
 * constructors through to it.
 */
package com.garrarix.baselib.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 WebView the web containers use.
 */
public class RefreshWebView extends WebView {

    public RefreshWebView(Context context) {
        super(context);
    }

    public RefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
