/*
 * Web container that loads url into a WebView built by AkWebManager, with JDWebViewClient
 * reporting page events back through this activity. The chrome client sets the title and the
 * progress bar; errors on the main frame set loadFailed and show a tap-to-retry view. Before
 * loading, the session cookie is set; feedback-board pages are opened with a POST carrying the
 * user's name and id. Back walks the page history before closing the activity.
 */
package com.renvodex;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrarix.baselib.ICanReplaceUrl;
import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.mvp.BasePresenter;
import com.garrarix.baselib.mvp.BaseWebActivity;
import com.garrarix.baselib.view.WebViewLoadErrorInterface;
import com.garrotra.compiler.parceler.annotation.Arg;
import com.renvodex.webview.AkWebManager;
import com.renvodex.webview.JDWebViewClient;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页容器（dortaren://page/webview）：加载 url，标题取网页标题，网页通过 jsbridge 与 App 交互。
 * isTuXiaoChao opens a feedback board (兔小巢), which receives the user by a POST of
 * nickname/avatar/openid; canReplace lets a later jump reuse this page.
 */
public class WebViewActivity extends BaseWebActivity<BasePresenter> implements WebViewLoadErrorInterface, ICanReplaceUrl {

    @Arg
    public String url;
    @Arg
    public boolean isTuXiaoChao;
    @Arg
    public boolean canReplace;

    private WebView webView;
    private JDWebViewClient webViewClient;
    private ProgressBar progressBar;
    private TextView errorView;
    /**
     * Set by any main-frame error, cleared when a page starts, and read when it finishes to keep
     * or hide the error view.
     */
    private boolean loadFailed;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public boolean hideToolbar() {
        return false;
    }

    @Override
    public void initPages() {
        setToolbarAndStatusTheme(false, true);
        progressBar = findViewById(R.id.web_progress);
        errorView = findViewById(R.id.web_error_tv);
        FrameLayout container = findViewById(R.id.web_container);

        // The view is built in code and added to the container, so it can be destroyed in
        // onDestroy.
        webView = AkWebManager.buildAkWebView(this);
        webViewClient = new JDWebViewClient(this);
        webViewClient.setWebViewLoadErrorInterface(this);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title starting with "http" is skipped, since it is the page address, not a
                // real title.
                if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // The bar hides at 100 and shows again on any lower value.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        container.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Retry hides the error view and reloads the current page, not url.
        errorView.setOnClickListener(v -> {
            errorView.setVisibility(View.GONE);
            webView.reload();
        });
        load(url);
    }

    private void load(String pageUrl) {
        // A null or empty url loads nothing and leaves the page blank.
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        // The session goes along as the sid cookie (DataManager.setToken clears the cookies on every new token).
        DataManager.getInstance().setCookie(DataManager.getInstance().accessToken);
        if (isTuXiaoChao) {
            // For userName "li" and uid "42" the body is "nickname=li&avatar=&openid=42"; avatar
            // is always empty.
            String postData = "nickname=" + DataManager.getInstance().userName
                    + "&avatar=" + "&openid=" + DataManager.getInstance().uid;
            webView.postUrl(pageUrl, postData.getBytes());
        } else {
            webView.loadUrl(pageUrl);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // Each new page starts clean, so an earlier failure does not carry over.
        loadFailed = false;
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        progressBar.setVisibility(View.GONE);
        // Errors during the load keep the error view up after the page finishes.
        errorView.setVisibility(loadFailed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        // Only the page itself failing shows the error view, not one of its resources.
        if (request == null || request.isForMainFrame()) {
            showError();
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // This older callback has no request to check, so every error shows the view.
        showError();
    }

    private void showError() {
        loadFailed = true;
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void shouldOverrideUrlLoading(WebView webView, String url) {
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history before closing the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is released before the WebView it is attached to.
        if (webViewClient != null) {
            webViewClient.destroy();
        }
        if (webView != null) {
            webView.destroy();
        }
    }
}
