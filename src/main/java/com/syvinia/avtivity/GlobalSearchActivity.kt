/*
 * Runs a keyword search against a scope chosen from tags the presenter supplies, and keeps a
 * search history. Choosing a type tag stores its jump_url, scan flag and "type" query value in
 * jumpUrl, showScan and currentType. jumpSearchWebPage reads that state, so a search only proceeds
 * once a tag has set jumpUrl. A search can start from the keyboard's search key, a history tag or
 * a scan. For a scan, ivScan opens the scan page with request code 1, onActivityResult sends the
 * scanned code to the presenter according to currentType, and onScanWithRequestFinished puts the
 * returned sn into the field and searches.
 */
package com.syvinia.avtivity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import com.renvodex.R
import com.renvodex.jsbridge.JSBridgeUtil
import com.renvodex.view.FlowTagLayout
import com.garrarix.baselib.entity.msg.SearchTypeResp
import com.garrarix.baselib.mvp.BaseActivity
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.tools.JMToast
import com.syvinia.mvp.presenter.SearchPresenter
import com.syvinia.mvp.view.SearchViewMVP
import kotlinx.android.synthetic.main.activity_global_search.*
import java.net.URL

class GlobalSearchActivity : BaseActivity<SearchPresenter>(), SearchViewMVP {
    override fun getLayoutId(): Int = R.layout.activity_global_search

    private var showScan = false
    private var jumpUrl = ""
    private var currentType = ""
    override fun createPresenter(): SearchPresenter = SearchPresenter()
    override fun initPages() {
        presenter.init()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setWhiteStatusBar()
        }
        tvCancel.setOnClickListener {
            onBackPressed()
        }
        ivClearInput.setOnClickListener {
            etSearch.setText("")
        }
        ivScan.setOnClickListener {
            JMRouter.create("dortaren://page/scan")
                .requestCode(1)
                .open(this@GlobalSearchActivity)
        }
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The clear icon appears only for non-blank text; the scan icon appears only when
                // the selected type allows scanning and the field is blank, so typing hides it.
                ivClearInput.setVisible(s != null && s.isNotBlank(), true)
                ivScan.setVisible(showScan && s != null && s.isBlank(), true)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        etSearch.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    if (etSearch.text.isNullOrBlank()) {
                        JMToast.show("请输入搜索内容")
                    } else {
                        jumpSearchWebPage()
                    }
                }
            }
            // Returning true marks every editor action as handled, not only IME_ACTION_SEARCH.
            true
        }
        ivClear.setOnClickListener {
            JMToast.show("历史记录已删除")
            presenter.clearHistory()
        }

    }

    private fun jumpSearchWebPage() {
        // jumpUrl stays empty until a type tag is clicked.
        if (jumpUrl.isEmpty()) {
            JMToast.show("未选择搜索范围")
        } else {
            // Native store pages get the keyword as a Bundle extra. The "keyword" and "version"
            // keys match the @Arg fields StoreListActivity reads, and version 3 there selects
            // StoreListFragmentV3.
            if (jumpUrl.startsWith("renvodex://page/store")) {
                JMRouter.create(jumpUrl)
                    .addExtras(
                        Bundle().apply {
                            putString("keyword", etSearch.text.trim().toString())
                            if (jumpUrl == "renvodex://page/store_list_v3") {
                                putInt("version", 3)
                            }
                        }
                    )
                    .open(this@GlobalSearchActivity)
            } else if (jumpUrl.startsWith("renvodex://page/visit_v3")) {
                JMRouter.create(jumpUrl)
                    .addExtras(Bundle().apply { putString("keyword", etSearch.text.trim().toString()) })
                    .open(this@GlobalSearchActivity)
            } else {
                // Any other target is treated as a web URL, and parsing only decides how the
                // keyword parameter is joined: ".../list" becomes ".../list?appSearchKeyword=abc",
                // while ".../list?a=1" becomes ".../list?a=1&appSearchKeyword=abc".
                val url = URL(jumpUrl)
                JMRouter.create("$jumpUrl${if (url.query.isNullOrBlank()) "?" else "&"}appSearchKeyword=${etSearch.text.trim()}")
                    .open(this@GlobalSearchActivity)
            }
            // History is stored after every routing branch, but never when no scope is selected.
            presenter.storeHistory(etSearch.text.trim())
        }
    }

    override fun updateSearchTypes(types: List<SearchTypeResp>) {
        tvType.setVisible(types.isNotEmpty(), true)
        searchTagLayout.addTags(types.map { it.text })
        searchTagLayout.setTagClickListener(object : FlowTagLayout.OnTagClickListener {
            override fun tagClick(index: Int) {
                etSearch.setHint(types[index].placeholder)
                showScan = types[index].scan_enable
                jumpUrl = types[index].jump_url
                // If the URL cannot be parsed, the previous currentType is kept. A URL without a
                // "type" parameter gives "", which onActivityResult treats as a device lookup.
                val parseMap = JSBridgeUtil.uriParse(jumpUrl)
                if (parseMap != null) {
                    currentType = parseMap["type"] ?: ""
                }
                // Re-evaluated here because the scan flag changed while the text may not have.
                ivScan.setVisible(showScan && etSearch.text.isNullOrBlank(), true)
            }
        })
        // The click listener is registered before this call, so a selection that raises the
        // callback is handled.
        searchTagLayout.setSelectedTag(0)
    }

    override fun updateHistoryTags(tags: List<String>) {
        layoutHistoryHeader.setVisible(tags.isNotEmpty(), true)
        historyTagLayout.addTags(tags)
        historyTagLayout.setTagClickListener(object : FlowTagLayout.OnTagClickListener {
            override fun tagClick(index: Int) {
                // Reuses the history text with whichever scope is currently selected.
                etSearch.setText(tags[index])
                jumpSearchWebPage()
            }
        })
    }

    override fun onScanWithRequestFinished(sn: String?) {
        if (sn != null) {
            etSearch.setText(sn)
            jumpSearchWebPage()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the scan page opened from ivScan; cancelled or empty results are
        // ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            if (data.hasExtra("code")) {
                val code = data.getStringExtra("code")
                // "battery" requests battery info; every other type, including "", requests device
                // info.
                when (currentType) {
                    "battery" -> presenter.getBatteryInfo(code)
                    else -> presenter.getDeviceInfo(code)
                }
            }
        }
    }
}
