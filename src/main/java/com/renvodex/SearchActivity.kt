/*
 * Search screen that runs a query when the keyboard's search action is pressed and returns the
 * tapped result to the caller. The typed keyword goes to SearchPresenter.getPageData together with
 * the optional "query" extra. The presenter reports back through showInitView or showEmptyView.
 * Any edit to the field clears the shown results. Tapping an item finishes with RESULT_OK and the
 * item under "result".
 */
package com.renvodex

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import com.renvodex.adapter.SearchAdapter
import com.renvodex.locationselect.hideKeyboard
import com.renvodex.mvp_view.SearchView
import com.renvodex.presenter.SearchPresenter
import com.blankj.utilcode.util.KeyboardUtils
import com.garrarix.baselib.entity.UserBean
import com.garrarix.baselib.mvp.BaseActivity
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_search.*
import org.jetbrains.anko.sdk27.coroutines.onEditorAction

class SearchActivity : BaseActivity<SearchPresenter>(), SearchView {



    var mQuery: String?   = null
    private lateinit var mAdapter: SearchAdapter
    override fun createPresenter(): SearchPresenter = SearchPresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_search
    override fun initPages() {
        setTitle("搜索")
        // Null when the caller sent no "query" extra; the same value goes with every search.
        mQuery = intent.extras?.getString("query")
        tv_top_serach.onEditorAction { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = tv_top_serach.text.toString()
                // An empty keyword does nothing: the keyboard stays open and no request is made.
                if (TextUtils.isEmpty(keyword)) {
                    return@onEditorAction
                }
                tv_top_serach.hideKeyboard()
                getPresenter().getPageData(keyword,mQuery)
            }
        }

        tv_top_serach.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke empties the adapter and shows the empty-state view with blank
                // text, so old results never sit beside changed input.
                showEmptyView("")
            }
            
        })
        tv_top_serach.requestFocus()


        mAdapter = SearchAdapter().apply {
          this.setItemOnclickListener {
              setResult(Activity.RESULT_OK, Intent().apply {
                  // The tapped item is cast to Serializable before being stored under "result" for
                  // the caller's onActivityResult.
                  putExtra("result", it as Serializable)
              })
              finish()
          }
        }
        rv_search_result.adapter = mAdapter

        // The keyboard opens 500 ms later, not immediately, after the field has taken focus above.
        tv_top_serach.postDelayed({
            KeyboardUtils.showSoftInput(tv_top_serach)
        },500)
    }


    override fun hideToolbar(): Boolean = false

    /**
     * Shows the list, hides the empty-state text and replaces the adapter's data with the
     * presenter's results.
     */
    override fun showInitView(data: List<UserBean>) {
        rv_search_result.visibility = View.VISIBLE
        tv_no_search_result.visibility = View.GONE
        mAdapter.updateData(data)
    }

    override fun showEmptyView(msg: String) {
        mAdapter.clearData()
        rv_search_result.visibility = View.GONE
        tv_no_search_result.visibility = View.VISIBLE
       tv_no_search_result.text = msg
    }

    override fun showErrorView() {

    }
}
