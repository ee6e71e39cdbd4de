/*
 * A ConstraintLayout that fetches shop card data over the network and shows it as a TabLayout of
 * filters above a RecyclerView of cards. The first response builds the tabs from its filter list,
 * attaches the tab listener and fills the first tab's adapter. Picking the second tab before its
 * data exists starts a second fetch, and that response fills the second adapter. Both adapters and
 * the filter list are cached in fields, so later calls skip the network until reset clears them
 * and the tabs. On selection a tab's text is bolded; on unselection it is unbolded and, by
 * reflection, its internal view is marked unselected.
 */
package com.syvinia.fragment.achievement.view.shopcard

import android.content.Context
import android.graphics.Typeface
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TabLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView

import com.renvodex.R
import com.garrarix.baselib.entity.AchievementShopCardBean
import com.garrarix.baselib.entity.BaseRsp
import com.syvinia.fragment.achievement.net.AchievementNetUtil
import com.syvinia.view.ExplainDialog

import java.lang.reflect.Field

class AchievementShopCardView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs, defStyle)
    }

    /**
     * Every constructor inflates the same layout into this view, so the tab layout, list and icon
     * exist before any other method looks them up.
     */
    private fun initView(context: Context, attrs: AttributeSet?, defStyle: Int) {
        LayoutInflater.from(context).inflate(R.layout.view_achievement_shop_card, this)
    }


    /**
     * Built on the first tap of the explain icon and handed to initDialog once, at creation.
     */
    private val mExplainDialog: ExplainDialog by lazy {
        ExplainDialog(context).apply {
            initDialog(this)
        }
    }
    /**
     * Set only while handling the first response; null after creation or reset.
     */
    private var shopTabOneAdapter: AchievementShopCardAdapter? = null
    /**
     * Set only by a response that arrives while filterList is already non-null.
     */
    private var shopTabTwoAdapter: AchievementShopCardAdapter? = null
    /**
     * Whether this is null decides where a response goes: null means the first response, which
     * builds the tabs; non-null means the second tab's cards.
     */
    private var filterList: ArrayList<AchievementShopCardBean.FilterListBean>? = null


    /**
     * Does nothing once both the filter list and the second adapter exist. The card argument
     * narrows the request; the tab listener passes the second filter's value here.
     */
    fun initTabAndView(period: String?, search_path: String? = "", search_user_uuid: String? = "", card: String? = "") {
        if (filterList == null || shopTabTwoAdapter == null) {
            AchievementNetUtil.getShopCardData(period, search_path, search_user_uuid, card) {
                if (filterList == null) {
                    // Created even when the response is null, so a null first response still
                    // counts as handled and the next one is treated as the second tab's data.
                    filterList = ArrayList()
                    //process Tab
                    it?.filterList?.run {
                        forEach {
                            filterList?.add(it)
                            findViewById<TabLayout>(R.id.tabShopFilter)?.newTab()?.setText(it.title)?.let {
                                findViewById<TabLayout>(R.id.tabShopFilter)?.addTab(it)
                            }
                        }
                    }


                    // Attached once per reset, because this branch runs only while filterList is
                    // null.
                    findViewById<TabLayout>(R.id.tabShopFilter)?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                        override fun onTabSelected(tab: TabLayout.Tab?) {
                            when (tab?.position) {
                                0 -> {
                                    findViewById<RecyclerView>(R.id.shopCardRv)?.adapter = shopTabOneAdapter
                                    // Span count equals the item count, so all cards sit in a
                                    // single row; zero items still give one column.
                                    findViewById<RecyclerView>(R.id.shopCardRv)?.layoutManager = object : GridLayoutManager(context, shopTabOneAdapter?.data?.size
                                            ?.coerceAtLeast(1) ?: 1) {
                                        override fun canScrollVertically() = false
                                        override fun canScrollHorizontally() = false
                                    }
                                }
                                1 -> {
                                    if (shopTabTwoAdapter == null) {
                                        // Starts the lazy fetch for the second tab, with the
                                        // period and search values captured from the first call
                                        // and the second filter's value, or an empty string when
                                        // that value is null.
                                        initTabAndView(period, search_path, search_user_uuid, filterList?.get(1)?.filterValue
                                                ?: "")
                                    } else {
                                        findViewById<RecyclerView>(R.id.shopCardRv)?.adapter = shopTabTwoAdapter
                                        findViewById<RecyclerView>(R.id.shopCardRv)?.layoutManager = object : GridLayoutManager(context, shopTabTwoAdapter?.data?.size
                                                ?.coerceAtLeast(1) ?: 1) {
                                            override fun canScrollVertically() = false
                                            override fun canScrollHorizontally() = false
                                        }
                                    }
                                }

                            }
                            // Runs after the content switch for every position, including the ones
                            // not handled above.
                            setSelectTab(tab, true)
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab?) {setSelectTab(tab, false)}
                        override fun onTabReselected(tab: TabLayout.Tab?) {}
                    })

                    //process Card
                    shopTabOneAdapter = AchievementShopCardAdapter().apply { data = it?.itemList as? ArrayList<BaseRsp> }
                    // Span count equals the item count, so three cards become three columns in one
                    // row, and scrolling is disabled in both directions.
                    findViewById<RecyclerView>(R.id.shopCardRv)?.run {
                        adapter = shopTabOneAdapter
                        layoutManager = object : GridLayoutManager(context, shopTabOneAdapter?.data?.size?.coerceAtLeast(1) ?: 1) {
                            override fun canScrollVertically() = false
                            override fun canScrollHorizontally() = false
                        }
                    }

                    //default select tabOne
                    if ((findViewById<TabLayout>(R.id.tabShopFilter)?.tabCount ?: 0) > 0) {
                        // Adding tabs selects the first one before the listener is attached, so
                        // onTabSelected never ran for it; it is bolded here instead.
                        setSelectTab(findViewById<TabLayout>(R.id.tabShopFilter)?.getTabAt(0), true)
                    }
                } else {
                    // The second response is shown at once; later selections of tab 1 reuse this
                    // adapter without another fetch.
                    shopTabTwoAdapter = AchievementShopCardAdapter().apply { data = it?.itemList as? ArrayList<BaseRsp> }
                    findViewById<RecyclerView>(R.id.shopCardRv)?.run {
                        adapter = shopTabTwoAdapter
                        layoutManager = object : GridLayoutManager(context, shopTabTwoAdapter?.data?.size
                                ?.coerceAtLeast(1) ?: 1) {
                            override fun canScrollVertically() = false
                            override fun canScrollHorizontally() = false
                        }
                    }
                }

                //config listener
                findViewById<ImageView>(R.id.explainIv)?.setOnClickListener { _ ->
                    if (mExplainDialog.isShowing) {
                        // A tap on the icon toggles the dialog, so a second tap closes it.
                        mExplainDialog.dismiss()
                    } else {
                        // Each response sets a new click listener, so the dialog shows the
                        // description from the latest response.
                        mExplainDialog.showDialog4Achievement(it?.description)
                    }
                }
            }
        }
    }


    /**
     * Once the fields are cleared, the next initTabAndView fetches again and rebuilds the tabs,
     * the tab listener and the first adapter from scratch.
     */
    fun reset() {
        shopTabTwoAdapter = null
        shopTabOneAdapter = null
        filterList = null
        findViewById<TabLayout>(R.id.tabShopFilter)?.clearOnTabSelectedListeners()
        findViewById<TabLayout>(R.id.tabShopFilter)?.removeAllTabs()
    }

    /**
     * If ret is true the tab text is made bold, otherwise normal. The text is trimmed and wrapped
     * in a span covering its whole length.
     */
    private fun setSelectTab(tab: TabLayout.Tab?, ret: Boolean) {
        try {
            val mView: Field?
            if (ret) {
                val tabSelectedTxtSpan = StyleSpan(Typeface.BOLD)
                val sp = SpannableString(tab?.text?.toString()?.trim())
                sp.setSpan(tabSelectedTxtSpan, 0, sp.toString().length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                tab?.text = sp
            } else {
                val tabUnSelectedTxtSpan = StyleSpan(Typeface.NORMAL)
                val sp = SpannableString(tab?.text?.toString()?.trim())
                sp.setSpan(tabUnSelectedTxtSpan, 0, sp.toString().length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                tab?.text = sp
            }

            // Selected tabs stop here; only unselection goes on to the reflection step.
            if (ret) {
                return
            }
            // clear the selected state of the tab's internal view
            mView = tab?.javaClass?.getDeclaredField("view")
            // The field is private, so access is opened before it is read. A missing field or
            // method throws into the catch below, leaving only the text change applied.
            mView?.isAccessible = true
            val mTabView = mView?.get(tab)
            val mTabViewClass = mTabView?.javaClass
            val setSelected = mTabViewClass?.getDeclaredMethod("setSelected", java.lang.Boolean.TYPE)
            // ret is always false here, so this clears the tab view's selected state.
            setSelected?.invoke(mTabView, ret)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
