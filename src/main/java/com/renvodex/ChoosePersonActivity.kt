/*
 * Lets the user pick people to remind, shown in two sections. The top section is filled from the
 * launching intent through the presenter, and the second section grows with each person returned
 * from SearchActivity. Both adapters are created before the presenter parses the intent, because
 * showInitData hands the new list to the top adapter. The confirm text closes the page only when
 * the presenter's commitResult returns true.
 */
package com.renvodex

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView

import com.renvodex.adapter.PersonChooseAdapter
import com.renvodex.mvp_view.ChoosePersonView
import com.renvodex.presenter.ChoosePersonPresenter
import com.garrarix.baselib.entity.UserBean
import com.garrarix.baselib.mvp.BaseActivity
import com.garrotra.nonview.router.anno.RouterRule
import kotlinx.android.synthetic.main.activity_person_choose.*

@RouterRule("dortaren://page/ChooseMention")
class ChoosePersonActivity : BaseActivity<ChoosePersonPresenter>(), ChoosePersonView {

    // 顶部列表Adapter
    private lateinit var mTopAdapter: PersonChooseAdapter
    private lateinit var mSecondAdapter: PersonChooseAdapter
    // These are the lists given to the adapters, and checkViewByDataState reads these fields, not
    // the adapters, to decide what is shown.
    private lateinit var mTopListData: ArrayList<UserBean>
    private lateinit var mSecondListData: ArrayList<UserBean>

    // Sent with the search request, and onActivityResult ignores results carrying any other code.
    private val REQUEST_CODE = 1000

    override fun createPresenter(): ChoosePersonPresenter {
        return ChoosePersonPresenter(this)
    }

    override fun initPages() {
        // 顶部列表Adapter
        mTopAdapter = PersonChooseAdapter()
        mSecondAdapter = PersonChooseAdapter()
        mTopListData = ArrayList<UserBean>()
        mSecondListData = ArrayList<UserBean>()
        mTopAdapter.setDataList(mTopListData)
        mSecondAdapter.setDataList(mSecondListData)
        rv_first.setNestedScrollingEnabled(false)
        rv_second.setNestedScrollingEnabled(false)
        // 顶部列表
        rv_first.setAdapter(mTopAdapter)
        rv_second.setAdapter(mSecondAdapter)
        val tvSure: TextView = findViewById(R.id.tv_sure)
        tvSure.setOnClickListener {
            // The lambda reads the fields at click time, so it commits the list installed by
            // showInitData rather than the empty one created above.
            if (presenter.commitResult(mTopListData, mSecondListData)) {
                finish()
            }
        }

        findViewById<TextView>(R.id.tv_top_serach).setOnClickListener {
            // On API 21 and later the search text is shared with SearchActivity under the
            // transition name "searchShare". Both branches pass the presenter's current query as
            // "query".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val compat = ActivityOptions.makeSceneTransitionAnimation(this, android.util.Pair(findViewById<TextView>(R.id.tv_top_serach), "searchShare"))
                val bundle = compat.toBundle()
                val intent = Intent(this, SearchActivity::class.java)
                intent.putExtra("query", presenter.mQuery)
                startActivityForResult(intent, REQUEST_CODE, bundle)
            } else {
                val intent = Intent(this, SearchActivity::class.java)
                intent.putExtra("query", presenter.mQuery)
                startActivityForResult(intent, REQUEST_CODE)
            }
        }

        setTitle("选择提醒的人员")
        // Hides both sections while their lists are still empty.
        checkViewByDataState()
        presenter.parseInitData(intent)
    }

    override fun showInitData(dataList: MutableList<UserBean>) {
        // The cast requires the presenter to supply an ArrayList, and afterwards the field and the
        // adapter share that same list.
        mTopListData = dataList as ArrayList<UserBean>
        mTopAdapter.setDataList(dataList)
        checkViewByDataState()
    }

    private fun checkViewByDataState() {
        // Each section's header, lines and list share one visibility, GONE while its list is
        // empty.
        val topVis = if (mTopListData.isEmpty()) View.GONE else View.VISIBLE
        val secondVis = if (mSecondListData.isEmpty()) View.GONE else View.VISIBLE
        rv_first.visibility = topVis
        v_line_1.visibility = topVis
        v_black_line_1.visibility = topVis
        rv_second.visibility = secondVis
        v_line_2.visibility = secondVis
        v_black_line_2.visibility = secondVis
        tv_item_top.visibility = topVis
        tv_item_second.visibility = secondVis
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Only a successful search result reaches here. Its "result" extra is added to the
            // second adapter, then visibility is recomputed from mSecondListData.
            val result = data?.getSerializableExtra("result") as UserBean
            mSecondAdapter.addSingeItem(result)
            checkViewByDataState()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_person_choose
    }

    override fun hideToolbar(): Boolean {
        return false
    }
}
