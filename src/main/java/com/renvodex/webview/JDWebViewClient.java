/*
 * Intercepts navigation and resource loading for the app's web views. Custom-scheme URLs are
 * either routed through JMRouter, whose action callback feeds back into JSBridgeUtil, or handed
 * straight to JSBridgeUtil, and a local-image scheme is served from files on the device. Page
 * lifecycle and error callbacks go to an optional WebViewLoadErrorInterface that may be set at any
 * time and is null-checked on each use.
 */
package com.renvodex.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.renvodex.jsbridge.JSBridgeUtil;
import com.facebook.react.bridge.ReactContext;
import com.garrarix.baselib.router.JMRouter;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.garrarix.baselib.tools.StringUtils;
import com.garrarix.baselib.view.WebViewLoadErrorInterface;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.net.URLDecoder;

public class JDWebViewClient extends WebViewClient {
    ReactContext reactContext;

    public JSBridgeUtil jsBridgeUtil;
    WebViewLoadErrorInterface webViewLoadErrorInterface;
    Context context;

    public JDWebViewClient(ReactContext reactContext,Context context) {
        this.reactContext = reactContext;
        this.context = context;
        init(context);
    }

    /**
     * Leaves reactContext null, so bridge calls made through this client receive a null React
     * context.
     */
    public JDWebViewClient(Context context) {
        this.context = context;
        init(context);
    }

    private void init(Context context){
        jsBridgeUtil = new JSBridgeUtil();
        jsBridgeUtil.init(context);
    }

    public void destroy() {
        jsBridgeUtil.webCache.clear();
        jsBridgeUtil.callbackCache.clear();
        jsBridgeUtil.onDestroy();
    }

    public void setWebViewLoadErrorInterface(WebViewLoadErrorInterface webViewLoadErrorInterface){
        this.webViewLoadErrorInterface = webViewLoadErrorInterface;
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView,s,bitmap);
        if(webViewLoadErrorInterface!=null) {
            webViewLoadErrorInterface.onPageStarted(webView, s, bitmap);
        }
    }

    /**
     * Only URLs containing the local-image prefix are served here; everything else, and any
     * exception while opening the file, falls through to the default handling.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        Log.i("demonLog","shouldInterceptRequest url："+url);
        if (url.contains("renvodex://localImgPath")) {
            String path = url.replace("renvodex://localImgPath", "");
            try {
                path = URLDecoder.decode(path, "UTF-8");
                Log.i("demonLog", "本地图片路径："+path.trim());
                File file = new File(path.trim());
                // Files that do not decode as images are not served and go to default handling.
                if (!isImageFile(file)) {
                    return super.shouldInterceptRequest(view, request);
                }
                FileInputStream fis = new FileInputStream(file);
                // The response always declares image/jpg, whatever the file's format, and carries
                // the open stream as its body.
                return new WebResourceResponse("image/jpg", "UTF-8", fis);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * Decodes only the bounds, without allocating pixels; a missing or undecodable file leaves the
     * out dimensions non-positive, so this returns false.
     */
    private static boolean isImageFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    @Override
    public void onPageFinished(WebView webView,String s) {
        super.onPageFinished(webView,s);
        if(webViewLoadErrorInterface!=null) {
            webViewLoadErrorInterface.onPageFinished(webView,s);
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webView,request,error);
        Log.d("DemoLog","onReceivedError error=");
        if(webViewLoadErrorInterface!=null) {
            webViewLoadErrorInterface.onReceivedError(webView, request, error);
        }
    }

    @Override
    public void onReceivedError(WebView webView,int errorCode,String description,String failingUrl) {
        super.onReceivedError(webView, errorCode, description,failingUrl);
        Log.d("DemoLog","onReceivedError failingUrl="+failingUrl);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }
        if(webViewLoadErrorInterface!=null) {
            webViewLoadErrorInterface.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(@NonNull WebView webView, String url) {
        if (url.startsWith("renvodex://")) {
            JMRouter.create(url).addWebView(webView).addActionCallback(actionCallback).open(context);
            return true;
        }
        // Every dortaren URL is consumed, but only the jsbridge host is acted on; URLs with other
        // hosts are dropped.
        if (url.startsWith("dortaren://")) {
            Uri uri = Uri.parse(url);
            if ("jsbridge".equals(uri.getHost())) {
                jsBridgeUtil.handleWithJSBridge(url, reactContext, new SoftReference<>(webView));
            }
            return true;
        }

        if (webViewLoadErrorInterface!= null) {
            // Only notifies the interface; nothing it does changes the result below.
            webViewLoadErrorInterface.shouldOverrideUrlLoading(webView,url);
            Log.d("DemoLog","shouldOverrideUrlLoading="+url);
        }

        // Without a hit test result, load the URL in this WebView
        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        // When a hit test result exists, this returns false so the WebView handles the navigation
        // itself.
        if (!StringUtils.isBlank(url) && hitTestResult == null) {
            webView.loadUrl(url);
            return true;
        }

        return false;
    }

    /**
     * Reads jsBridgeUtil only when invoked, after init has set it, so routed actions reach the
     * same bridge and React context as direct jsbridge URLs.
     */
    private JMRouter.ActionCallback actionCallback = new JMRouter.ActionCallback() {
        @Override
        public void handleWithAction(String url, SoftReference<WebView> webViewRef) {
            jsBridgeUtil.handleWithJSBridge(url, reactContext, webViewRef);
        }
    };

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Proceeds past the SSL error only when the settings flag http_capture is true, defaulting
        // to false; the super call runs afterwards in both cases.
        if ((Boolean) SharedPreferencesHelper.getInstance().get("settings", "http_capture", false)) {
            sslErrorHandler.proceed();
        }
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }
}
