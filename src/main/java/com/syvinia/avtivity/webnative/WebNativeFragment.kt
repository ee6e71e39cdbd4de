/*
 * Shows one web page inside a pager or host activity. newInstance stores the url in the arguments.
 * onCreateView builds a WebView with JavaScript and DOM storage on, loads that url and pushes each
 * page title into the host BaseActivity's title bar. onDestroyView tears down the client and the
 * view, and the host reads webView to handle back navigation.
 */
package com.syvinia.avtivity.webnative

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garrarix.baselib.mvp.BaseActivity
import com.renvodex.webview.JDWebViewClient
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

/**
 * 原生+H5 混合页里的 H5 分页：加载 url，网页标题显示到宿主标题栏
 */
class WebNativeFragment : Fragment() {

    companion object {
        fun newInstance(url: String?): WebNativeFragment {
            return WebNativeFragment().apply {
                arguments = Bundle().apply { putString("url", url) }
            }
        }
    }

    /**
     * Null before onCreateView and after onDestroyView. Outside code can read it but cannot
     * replace it.
     */
    var webView: WebView? = null
        private set

    private var mWebViewClient: JDWebViewClient? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val web = WebView(inflater.context)
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        mWebViewClient = JDWebViewClient(inflater.context)
        web.webViewClient = mWebViewClient
        web.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                (activity as? BaseActivity<*>)?.setTitle(title ?: "")
            }
        }
        webView = web
        // A missing or null url leaves the page blank instead of failing.
        arguments?.getString("url")?.let { web.loadUrl(it) }
        return web
    }

    override fun onDestroyView() {
        mWebViewClient?.destroy()
        webView?.destroy()
        // Cleared so that the host's back handling never calls into a destroyed WebView.
        webView = null
        super.onDestroyView()
    }
}
