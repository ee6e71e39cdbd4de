/*
 * Provides a store search panel. Each edit of the search field sends the trimmed text to the
 * listener as a live search, and results come back through setData, which lists them with the
 * keyword highlighted. When the results are empty or the field is blank, the panel shows a tag
 * list of recent searches instead. That history is kept per user id in shared preferences, newest
 * first and capped at HISTORY_LIMIT. Text set by code goes through setEditTextWithoutTextWatch so
 * that the watcher does not start another search.
 */
package com.syvinia.view

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.renvodex.R
import com.renvodex.view.FlowTagLayout
import com.garrarix.baselib.entity.StoreSearchResp
import com.garrarix.baselib.entity.msg.HistoryTag
import com.garrarix.baselib.getDpInt
import com.garrarix.baselib.inflate
import com.garrarix.baselib.manager.DataManager
import com.garrarix.baselib.mvp.BaseActivity
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.tools.JMToast
import com.garrarix.baselib.tools.SharedPreferencesHelper
import kotlinx.android.synthetic.main.layout_store_search.view.*

class StoreSearchView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    constructor(context: Context?) : this(context, null)

    // Holds the trimmed text last accepted by the watcher or passed to setKeyword. It is used for
    // highlighting, for history and for searchStores, and it keeps its old value while
    // ignoreTextChanged is true.
    private var mKeyword: String? = null

    // Backs the adapter and is replaced only by a non-empty setData, so an empty setData hides the
    // list but keeps the old rows.
    private val mData: MutableList<StoreSearchResp.ListBean> = mutableListOf()
    // In-memory history, newest first. loadHistory refills it from preferences, and storeHistory
    // reorders and trims it before saving.
    private var historyList: MutableList<HistoryTag> = mutableListOf()

    private val mSearchResultAdapter = SearchAdapter()

    var eventListener: EventListener? = null

    // While true, the watcher still updates the clear and scan icons but skips the keyword update
    // and the search.
    var ignoreTextChanged = false

    var isScan = false

    var isMapMode = false //是否在地图界面打开搜索页



    // Inflation must come first because every synthetic view reference below resolves from the
    // inflated layout.
    init {
        this.inflate(R.layout.layout_store_search, this, true)
        orientation = VERTICAL

        rvResult.layoutManager = LinearLayoutManager(context)
        rvResult.adapter = mSearchResultAdapter

        setBackgroundColor(Color.WHITE)

        loadHistory()

        ivClearInput.setOnClickListener {
            etSearch.setText("")
            rvResult.setVisible(false, true)
            loadHistory()
        }

        // On one exact device model string, the top bar gets an extra 24dp top margin.
        if (Build.MODEL == "vivo X20A"){
            val params = llTop.layoutParams as LayoutParams
            params.topMargin = getDpInt(24)
            llTop.layoutParams = params
        }

        // Cancel empties the results (setData then reloads the history), hides the keyboard and
        // passes true only if the field is blank and not in map mode. For example, blank text in
        // map mode gives onCancel(false).
        tvCancel.setOnClickListener {
            setData(emptyList())
            (context as BaseActivity<*>).hideInputMethod(etSearch)
            eventListener?.onCancel(etSearch.text.trim().isEmpty() && !isMapMode)
        }
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                // The clear icon shows only for non-blank text and the scan icon only for blank
                // text. These run before the ignore check, so they also follow text set by code.
                ivClearInput.setVisible(!s.isNullOrBlank(), true)
                ivScan.setVisible(s?.isBlank() == true, true)
                if (ignoreTextChanged) {
                    return
                }
                mKeyword = s?.trim()?.toString()
                // Blank text after trimming brings the history back; any other edit sends a
                // search, so every keystroke calls doSearch.
                if (s?.trim().isNullOrEmpty()) {
                    rvResult.setVisible(false, true)
                    loadHistory()
                } else {
                    doSearchRequest()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only action id 3 is handled, and any action is consumed because the method
                // returns true.
                if (actionId == 3) {
                    if (etSearch.text.isNullOrBlank()) {
                        JMToast.show("请输入搜索内容")
                    } else {
                        // In map mode the search stays inside this view and goes out again through
                        // doSearch. Otherwise the keyword goes to searchStores. Both paths first
                        // clear the results and record the keyword.
                        if (isMapMode) {
                            setData(emptyList())
                            mKeyword?.let { storeHistory(it) }
                            isScan = true
                            doSearchRequest()
                        } else {
                            setData(emptyList())
                            mKeyword?.let { storeHistory(it) }
                            eventListener?.searchStores(mKeyword)
                        }
                    }
                }
                return true
            }

        })
        // The request code differs by mode so that the caller can tell which panel started the
        // scan.
        ivScan.setOnClickListener {
            if (isMapMode) {
                JMRouter.create("dortaren://page/scan").requestCode(1200).open(context)
            } else {
                JMRouter.create("dortaren://page/scan").requestCode(1201).open(context)
            }
        }
        ivClear.setOnClickListener {
            JMToast.show("历史记录已删除")
            clearHistory()
        }
    }

    // An empty list switches to the history view. A non-empty list replaces the rows and hides the
    // history.
    fun setData(data: List<StoreSearchResp.ListBean>) {
        if (data.isEmpty()) {
            rvResult.setVisible(false, true)
            loadHistory()
        } else {
            rvResult.setVisible(true)
            llHistory.setVisible(false, true)
            mData.clear()
            mData.addAll(data)
            mSearchResultAdapter.notifyDataSetChanged()
        }

    }

    // Reads the field rather than mKeyword, so it sends whatever text is currently shown.
    fun doSearchRequest() {
        val keyword = etSearch.text.trim()
        eventListener?.doSearch(keyword.toString())
    }

    // Public entry for recording a scanned value in the same history as typed searches.
    fun storeScanHistory(scan: String) {
        storeHistory(scan)
    }

    fun getKeyword() = mKeyword

    // Removes any entry with the same key, puts the term first, then trims to the limit. For
    // example, [a,b,c] storing b gives [b,a,c], and an 11th distinct term drops the oldest. The
    // list is saved as JSON under a key ending in the user id.
    private fun storeHistory(it: CharSequence) {
        val findItem = historyList.find({
            it1 ->
            it1.key == it.toString()
        })
        findItem?.let {
            historyList.remove(findItem)
        }
        historyList.add(0, HistoryTag(it.toString()))
        historyList = if (historyList.size > HISTORY_LIMIT) historyList.subList(0, HISTORY_LIMIT) else historyList
        val list = historyList.map { it1 -> it1.key }
        updateHistoryTags(list)
        SharedPreferencesHelper.getInstance().put("user", "key_user_search_store_history" + DataManager.getInstance().uid, JSON.toJSON(historyList))
    }

    // If reading or parsing throws, the error is printed and the view shows whatever historyList
    // holds at that point.
    private fun loadHistory() {
        try {
            val searchHistory = SharedPreferencesHelper.getInstance().get("user", "key_user_search_store_history" + DataManager.getInstance().uid, "") as String
            historyList.clear()
            historyList.addAll(JSON.parseArray(searchHistory, HistoryTag::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val result = historyList.map { historyTag -> historyTag.key }
        // The history section is visible only when there is at least one tag.
        llHistory.setVisible(result.isNotEmpty(), true)
        updateHistoryTags(result)
    }

    // Empties the memory list, refreshes the tags (which hides the header) and deletes the saved
    // key for this user.
    private fun clearHistory() {
        historyList.clear()
        val list = historyList.map { it -> it.key }
        updateHistoryTags(list)
        SharedPreferencesHelper.getInstance().remove("user", "key_user_search_store_history" + DataManager.getInstance().uid)
    }

    // The click listener is set again on every refresh, so position always indexes the tag list
    // just shown.
    private fun updateHistoryTags(tags: List<String>) {
        layoutHistoryHeader.setVisible(tags.isNotEmpty(), true)
        historyTagLayout.addTags(tags)
        historyTagLayout.setTagClickListener(object : FlowTagLayout.OnTagClickListener {
            override fun tagClick(position: Int) {
                etSearch.setText(tags[position])
                doSearchRequest()
            }
        })
    }

    // setText calls the watcher at once, so the flag only needs to cover this single call.
    internal fun setEditTextWithoutTextWatch(content: String) {
        ignoreTextChanged = true
        etSearch.setText(content)
        ignoreTextChanged = false
    }

    inner class SearchAdapter : RecyclerView.Adapter<SearchAdapter.SearchHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHolder = SearchHolder(parent.inflate(R.layout.item_store_search, parent, false))

        override fun onBindViewHolder(holder: SearchHolder, position: Int) {
            holder.bind(mData[position])
        }

        override fun getItemCount() = mData.size

        inner class SearchHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
            var itemData: StoreSearchResp.ListBean? = null

            init {
                // A tap hides the results and writes the store name into the field without
                // searching. It then records the name and tells the listener which mode the panel
                // is in.
                itemView?.setOnClickListener {
                    itemData?.let {
                        setData(emptyList())
                        setEditTextWithoutTextWatch(it.store_name)
                        itemData?.store_name?.let { it1 -> storeHistory(it1) }
                        eventListener?.onItemClick(it, isMapMode)
                    }
                }
            }

            fun bind(bean: StoreSearchResp.ListBean) {
                itemView.findViewById<TextView>(com.garrarix.baselib.R.id.tvName).apply {
                    val spannableString = SpannableString(bean.store_name)
                    mKeyword?.let {
                        // Only the first exact, case-sensitive match is coloured. For example,
                        // "City Mall" with keyword "Mall" colours indexes 5 to 9.
                        val indexOfKeyword = bean.store_name.indexOf(it)
                        if (indexOfKeyword > -1) {
                            spannableString.setSpan(ForegroundColorSpan(this@StoreSearchView.resources.getColor(R.color.syvinia_green)), indexOfKeyword, indexOfKeyword + it.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        }
                    }
                    this.text = spannableString
                }

                // Set after the text so that a tap always uses the row most recently bound to this
                // holder.
                itemData = bean
            }
        }

    }

    // Null leaves the field unchanged, but the search keyboard setup and focus are applied either
    // way.
    fun setKeyword(text: String?) {
        text?.let {
            setEditTextWithoutTextWatch(it)
            mKeyword = it
        }
        etSearch.inputType = InputType.TYPE_CLASS_TEXT
        etSearch.imeOptions = EditorInfo.IME_ACTION_SEARCH
        etSearch.setImeActionLabel("搜索",EditorInfo.IME_ACTION_SEARCH)
        etSearch.requestFocus()
    }

    // The host implements this to run searches, react to picks and close the panel.
    interface EventListener {
        fun onItemClick(bean: StoreSearchResp.ListBean, isMapMode: Boolean)
        fun doSearch(keyword: String)
        fun searchStores(keyword: String?)
        fun onCancel(isEmpty: Boolean = false)
    }

    companion object {
        /**
         * Maximum number of history terms kept and saved.
         */
        const val HISTORY_LIMIT = 10
    }
}
