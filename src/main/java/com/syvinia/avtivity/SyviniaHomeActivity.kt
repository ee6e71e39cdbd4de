package com.syvinia.avtivity

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.renvodex.R
import com.renvodex.bean.HomeBadgeContentItem
import com.renvodex.push.GetuiPushReceiver
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.DialogEntity
import com.garrarix.baselib.entity.GetTabRes
import com.garrarix.baselib.entity.MyMenuBean
import com.garrarix.baselib.entity.RenewalEntity
import com.garrarix.baselib.entity.StringEvent
import com.garrarix.baselib.manager.DataManager
import com.garrarix.baselib.entity.msg.SyviniaMsgsResp.MessageFilterType
import com.garrarix.baselib.mvp.BaseActivity
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.tools.DensityUtils
import com.syvinia.adpter.HomeDrawerMenuAdapter
import com.syvinia.adpter.MsgOptionAdapter
import com.syvinia.avtivity.webnative.WebNativeFragment
import com.syvinia.fragment.AchievementFragment
import com.syvinia.fragment.MineFragment
import com.syvinia.fragment.SyviniaHomeFragment
import com.syvinia.fragment.SyviniaMapHomeFragment
import com.syvinia.fragment.SyviniaMessageFragment
import com.syvinia.fragment.contract.ContractFragment
import com.syvinia.fragment.home.SyviniaHomeModuleZoneFragment
import com.syvinia.fragment.home.SyviniaMapHomeFragmentV2
import com.syvinia.fragment.store.StoreListFragmentV3
import com.syvinia.fragment.todo.ToDoFragment
import com.syvinia.fragment.todo.TodoHomeFragment
import com.syvinia.fragment.visit.VisitFragment
import com.syvinia.mvp.presenter.SyviniaHomePresenter
import com.syvinia.mvp.view.SyviniaHomeView
import org.greenrobot.eventbus.EventBus

/**
 * 原生首页：底部 Tab（首页、门店、拜访、待办、业绩、我的等，由服务端配置），侧边“我的”菜单，
 * 弹窗队列与续租提醒。
 */
class SyviniaHomeActivity : BaseActivity<SyviniaHomePresenter>(), SyviniaHomeView {

    /**
     * TAB_KEY_LIST is a shared mutable list that is replaced on every updateTabBar. Its entry at
     * index 0 is used here as the key of the first tab's fragment in mFragments.
     */
    companion object {
        /**
         * 当前 Tab 的 key，顺序即 Tab 的位置
         */
        @JvmField
        val TAB_KEY_LIST: MutableList<String> = mutableListOf("home", "my_store", "visit", "achievement", "mine")

        private const val LOGIN_URL = "dortaren://page/login"
    }

    /**
     * Tab configuration in bar order. Its indexes match mTabViews and the index passed to
     * setCurrentTab.
     */
    private val mTabs = mutableListOf<GetTabRes.TabBarEntity>()
    private val mTabViews = mutableListOf<View>()
    /**
     * Fragments keyed by tab key, or by content URL when the key is null. The map is emptied
     * whenever the tab configuration is applied again.
     */
    private val mFragments = HashMap<String, Fragment>()
    /**
     * -1 means no tab is selected, so the next setCurrentTab call always switches pages instead of
     * treating the tap as a repeat.
     */
    private var mCurrentIndex = -1
    private var mCurrentFragment: Fragment? = null

    private var mMsgFilterData: MutableList<MessageFilterType> = mutableListOf()
    private var mMsgFilterPop: PopupWindow? = null

    /**
     * 切到待办 Tab 前收到的门店选择，待办列表创建后再应用
     */
    private var mPendingTodoStore: Pair<String, String>? = null

    /**
     * Created lazily on first use in initPages. The adapter's callback closes the drawer.
     */
    private val mDrawerAdapter by lazy(LazyThreadSafetyMode.NONE) {
        HomeDrawerMenuAdapter { findViewById<DrawerLayout>(R.id.drawerLayout)?.closeDrawer(GravityCompat.START) }
    }

    override fun createPresenter() = SyviniaHomePresenter()

    override fun getLayoutId(): Int = R.layout.activity_syvinia_home

    override fun hideToolbar(): Boolean = true

    override fun initPages() {
        transparentStatusBar()
        findViewById<RecyclerView>(R.id.drawerMenuRv)?.apply {
            layoutManager = LinearLayoutManager(this@SyviniaHomeActivity)
            adapter = mDrawerAdapter
        }
        // Retry after the tab configuration failed to load: hide this button, show the spinner and
        // request the configuration again.
        findViewById<TextView>(R.id.homeReload)?.setOnClickListener {
            it.setVisible(false)
            findViewById<ProgressBar>(R.id.homeLoading)?.setVisible(true)
            presenter.requestTabBarConfiguration()
        }
        // The receiver properties are declared further down, but property initializers run in the
        // constructor, so the receivers already exist here.
        LocalBroadcastManager.getInstance(this).apply {
            registerReceiver(mSwitchTabReceiver, IntentFilter("switch_syvinia_tab"))
            registerReceiver(mSwitchHomeTabReceiver, IntentFilter("switch_syvinia_home_tab"))
            registerReceiver(mTodoSelectStoreReceiver, IntentFilter("TODO_SELECT_STORE"))
            registerReceiver(mGoToLoginReceiver, IntentFilter("go_to_login"))
            registerReceiver(mExitAppReceiver, IntentFilter("exit_app"))
        }
        presenter.requestTabBarConfiguration()
        presenter.pushBind()
        presenter.getUserInfo()
        presenter.getDialogList()
        // Handles a push link in the launch intent. onNewIntent covers the case where this
        // activity is already running.
        openPushLink(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent() in step with the latest push intent.
        setIntent(intent)
        openPushLink(intent)
    }

    /**
     * A tapped push notification (GetuiPushReceiver, or HomeActivity passing its extras on) opens its link.
     */
    private fun openPushLink(intent: Intent?) {
        val link = intent?.getStringExtra(GetuiPushReceiver.PUSH_LINK_KEY)
        // The link opens only when "from" equals "push" and the link is non-empty; any other
        // intent is ignored.
        if ("push" == intent?.getStringExtra("from") && !link.isNullOrEmpty()) {
            JMRouter.create(link).open(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Badge counts are requested again each time the screen comes back to the foreground.
        presenter.getNoticeCount()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).apply {
            unregisterReceiver(mSwitchTabReceiver)
            unregisterReceiver(mSwitchHomeTabReceiver)
            unregisterReceiver(mTodoSelectStoreReceiver)
            unregisterReceiver(mGoToLoginReceiver)
            unregisterReceiver(mExitAppReceiver)
        }
        presenter.disposeTabIndicationRequest()
        MsgOptionAdapter.clear()
        super.onDestroy()
    }

    override fun onBackPressed() {
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)
        // Back closes an open drawer first. Only when the drawer is closed does the task move to
        // the background.
        if (drawerLayout?.isDrawerOpen(GravityCompat.START) == true) {
            drawerLayout.closeDrawer(GravityCompat.START)
            return
        }
        // 首页返回时退到后台，不销毁
        moveTaskToBack(true)
    }

    // ---------------------------------------------------------------- Tab

    override fun updateTabBar(tabs: List<GetTabRes.TabBarEntity>) {
        // Key of the tab shown before the refresh, read before mTabs is cleared. It is null when
        // mCurrentIndex is -1.
        val currentKey = mTabs.getOrNull(mCurrentIndex)?.key
        mTabs.clear()
        mTabs.addAll(tabs)
        TAB_KEY_LIST.clear()
        // Null keys become empty strings, so positions in TAB_KEY_LIST still line up with the
        // tabs.
        TAB_KEY_LIST.addAll(tabs.map { it.key ?: "" })
        // 配置变化后页面重新创建
        mFragments.values.forEach { fragment ->
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        // The cache and the selection are reset together, so setCurrentTab below builds a fresh
        // page instead of treating it as a repeat tap.
        mFragments.clear()
        mCurrentFragment = null
        mCurrentIndex = -1

        val tabBar = findViewById<LinearLayout>(R.id.homeTabBar)
        tabBar.removeAllViews()
        mTabViews.clear()
        tabs.forEachIndexed { index, tab ->
            val tabView = LayoutInflater.from(this).inflate(R.layout.item_syvinia_home_tab, tabBar, false)
            tabView.findViewById<TextView>(R.id.tabName).text = tab.name
            // The listener captures the index at inflation time, which stays valid until the next
            // rebuild.
            tabView.setOnClickListener { setCurrentTab(index) }
            // Zero width with weight 1 gives every tab an equal share of the bar.
            tabBar.addView(tabView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
            mTabViews.add(tabView)
        }
        // 优先回到之前的 Tab，否则选中默认 Tab
        val keepIndex = tabs.indexOfFirst { it.key == currentKey }
        val defaultIndex = tabs.indexOfFirst { it.is_default == 1 }
        // Example: if the earlier key "visit" is now at index 2, tab 2 is chosen. If that key is
        // gone and tab 4 has is_default 1, tab 4 is chosen. Otherwise tab 0 is chosen.
        setCurrentTab(
            when {
                keepIndex >= 0 -> keepIndex
                defaultIndex >= 0 -> defaultIndex
                else -> 0
            }
        )
    }

    override fun setCurrentTab(index: Int, reload: Boolean) {
        // An index out of range does nothing, and that includes any call made while mTabs is
        // empty.
        val tab = mTabs.getOrNull(index) ?: return
        if (index == mCurrentIndex && !reload) {
            // 再次点击当前 Tab：通知页面回到顶部或刷新
            EventBus.getDefault().post(StringEvent(1001, tab.content_url ?: ""))
            return
        }
        // The index is stored before the page switch, so a later tap on this tab counts as a
        // repeat.
        mCurrentIndex = index
        // Every tab is restyled, so the previously selected tab goes back to the grey text and its
        // default icon.
        mTabViews.forEachIndexed { i, view ->
            val selected = i == index
            val entity = mTabs[i]
            view.findViewById<TextView>(R.id.tabName).setTextColor(
                if (selected) resources.getColor(R.color.syvinia_green) else resources.getColor(R.color.color_999999)
            )
            Glide.with(this).load(if (selected) entity.selected_icon else entity.default_icon)
                .into(view.findViewById<ImageView>(R.id.tabIcon))
        }
        presenter.switchContentPage(tab, reload)
    }

    override fun switchNativePage(data: GetTabRes.TabBarEntity, reload: Boolean) {
        val url = data.content_url ?: ""
        // This gives the same key as switchWebPage's fallback chain, so native and web pages share
        // one key space in mFragments.
        val key = data.key ?: url
        var fragment = mFragments[key]
        // With reload set, the cached instance is removed and a new one is built.
        if (fragment == null || reload) {
            fragment?.let { supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
            fragment = createNativeFragment(url)
            // A URL with no native page is opened through the router, and nothing is cached or
            // shown here.
            if (fragment == null) {
                JMRouter.create(url).open(this)
                return
            }
            mFragments[key] = fragment
        }
        showFragment(fragment)
    }

    /**
     * content_url 对应的原生页面
     */
    private fun createNativeFragment(url: String): Fragment? {
        // The tests run in order: exact URLs, then the empty URL, then substring and prefix tests.
        // For example, a URL containing both "visit_v3" and "sign_manage" opens VisitFragment.
        return when {
            // 工作台V3放量的用户用模块区首页，其余用地图首页（菜单 v2 与榜单）
            url == "renvodex://page/home" -> if (DataManager.getInstance().isSyviniaWorkBenchV3) SyviniaMapHomeFragmentV2() else SyviniaMapHomeFragment()
            url == "renvodex://page/mine" -> MineFragment()
            // An empty content_url maps to the achievement page.
            url.isEmpty() -> AchievementFragment.newInstance(false)
            url.contains("visit_v3") -> VisitFragment()
            url.contains("sign_manage") -> ContractFragment()
            url.contains("task_to_do_list") -> TodoHomeFragment()
            url.startsWith("renvodex://page/store") -> StoreListFragmentV3.newInstance()
            else -> null
        }
    }

    override fun switchWebPage(data: GetTabRes.TabBarEntity, reload: Boolean) {
        val key = data.key ?: data.content_url ?: ""
        // The cast gives null when a native fragment is stored under this key, and the map entry
        // is then replaced with a new web page.
        var fragment = mFragments[key] as? WebNativeFragment
        if (fragment == null) {
            fragment = WebNativeFragment.newInstance(data.content_url)
            mFragments[key] = fragment
        } else if (reload) {
            // A cached web page reloads in place rather than being recreated, unlike native pages
            // on reload. Nothing happens if its webView is null.
            fragment.webView?.reload()
        }
        showFragment(fragment)
    }

    private fun showFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // The previous page is hidden unless it is the same fragment, so showing the current page
        // again is just a show.
        mCurrentFragment?.takeIf { it != fragment }?.let { transaction.hide(it) }
        if (fragment.isAdded) {
            transaction.show(fragment)
        } else {
            transaction.add(R.id.homeContent, fragment)
        }
        // commitAllowingStateLoss lets the switch go through even after the state has been saved,
        // but that change can be lost if the activity is restored.
        transaction.commitAllowingStateLoss()
        mCurrentFragment = fragment
        if (fragment is TodoHomeFragment) {
            window.decorView.post { applyPendingTodoStore() }
        }
    }

    override fun updateTabBarIndicator(homeBadgeContentItem: HomeBadgeContentItem) {
        // An index beyond the current tabs leaves every badge unchanged.
        val badge = mTabViews.getOrNull(homeBadgeContentItem.index)?.findViewById<TextView>(R.id.tabBadge) ?: return
        val content = homeBadgeContentItem.content
        // The badge is hidden when the content is null, empty or "0". For example, "3" shows the
        // badge and "0" hides it.
        badge.setVisible(!content.isNullOrEmpty() && content != "0")
        badge.text = content
    }

    override fun hideLoadingView() {
        findViewById<ProgressBar>(R.id.homeLoading)?.setVisible(false)
    }

    override fun showReloadButton() {
        findViewById<ProgressBar>(R.id.homeLoading)?.setVisible(false)
        // 已有 Tab 时不挡住页面
        if (mTabs.isEmpty()) {
            findViewById<TextView>(R.id.homeReload)?.setVisible(true)
        }
    }

    override fun reset() {
        if (mTabs.isNotEmpty()) {
            // mTabs is copied first because updateTabBar clears mTabs before it reads the list it
            // was given.
            updateTabBar(ArrayList(mTabs))
        }
    }

    override fun initDataSummaryV3(featureOld: Boolean?) {
        // Only acts when the first tab's fragment is a SyviniaHomeModuleZoneFragment; any other
        // home page is ignored.
        val homeFragment = mFragments[TAB_KEY_LIST.getOrNull(0)] as? SyviniaHomeModuleZoneFragment ?: return
        // If the inner page already has a view, initialization happens at once.
        if (homeFragment.homeModuleZoneFragment?.view != null) {
            homeFragment.initDataSummary(featureOld)
            return
        }
        // 首页刚随新的 Tab 配置重建：其分页在首次布局后才创建，届时再初始化
        val decor = window.decorView
        decor.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener stays registered until the inner page has a view, then removes
                // itself.
                if (homeFragment.homeModuleZoneFragment?.view == null) return
                decor.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Initialization is skipped if the tabs were rebuilt in the meantime and this
                // fragment is no longer the first tab's page.
                if (mFragments[TAB_KEY_LIST.getOrNull(0)] === homeFragment) homeFragment.initDataSummary(featureOld)
            }
        })
    }

    // ---------------------------------------------------------------- 弹窗

    override fun showUpdateInfoDialog(data: DialogEntity) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_version_update, null, false)
        val dialog = Dialog(this, R.style.Theme_dialog).apply {
            val layoutParams = window.attributes.apply {
                // The width is the screen width minus 64 dp. At density 3 on a 1080 px screen that
                // is 1080 - 192 = 888 px.
                width = DensityUtils.getWidth() - DensityUtils.dip2px(64f)
                height = FrameLayout.LayoutParams.WRAP_CONTENT
            }
            // The dialog cannot be cancelled, so neither back nor an outside tap closes it; only
            // its buttons do.
            setCancelable(false)
            setContentView(dialogView, layoutParams)
        }
        dialog.show()
        val tvEnsure = dialogView.findViewById<TextView>(R.id.tvEnsure)
        val tvDetail = dialogView.findViewById<TextView>(R.id.tvDetail)
        val lineCenter = dialogView.findViewById<View>(R.id.lineCenter)
        val ivCover = dialogView.findViewById<ImageView>(R.id.ivCover)
        dialogView.findViewById<TextView>(R.id.tvTitle).text = data.title
        dialogView.findViewById<TextView>(R.id.tvContent).text = Html.fromHtml(data.content)
        ivCover.setVisible(false)
        tvEnsure.setOnClickListener {
            // Both buttons mark this dialog as read before they close it.
            presenter.setDialogReadState(data.id)
            dialog.dismiss()
        }
        tvDetail.setOnClickListener {
            presenter.setDialogReadState(data.id)
            if (!data.jump_url.isNullOrEmpty()) {
                JMRouter.create(data.jump_url).open(this)
            }
            dialog.dismiss()
        }
        // 关闭后显示队列中的下一个弹窗
        dialog.setOnDismissListener { presenter.removeDialog() }
        // For a forced jump, the confirm button is hidden and the detail button is stretched
        // across the row. Its end is anchored to the parent (id 0), and -1 clears the old
        // constraint.
        if (data.is_must_jump) {
            tvEnsure.setVisible(false, true)
            lineCenter.setVisible(false, true)
            tvDetail.layoutParams = (tvDetail.layoutParams as ConstraintLayout.LayoutParams).apply { endToStart = -1; endToEnd = 0 }
        } else if (data.jump_url.isNullOrEmpty()) {
            tvDetail.setVisible(false, true)
            lineCenter.setVisible(false, true)
            tvEnsure.layoutParams = (tvEnsure.layoutParams as ConstraintLayout.LayoutParams).apply { startToEnd = -1; startToStart = 0 }
        }
    }

    override fun showRenewalDialog(data: ArrayList<RenewalEntity>) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_renewal, null, false)
        val dialog = Dialog(this, R.style.Theme_dialog).apply {
            val layoutParams = window.attributes.apply {
                width = DensityUtils.getWidth() - DensityUtils.dip2px(64f)
                height = FrameLayout.LayoutParams.WRAP_CONTENT
            }
            setCancelable(false)
            setContentView(dialogView, layoutParams)
        }
        dialog.show()
        dialogView.findViewById<RecyclerView>(R.id.rvRenewal).apply {
            layoutManager = LinearLayoutManager(this@SyviniaHomeActivity)
            // Tapping a row's renew action opens its page and then closes the dialog through this
            // callback.
            adapter = RenewalListAdapter(data) { dialog.dismiss() }
        }
        dialogView.findViewById<TextView>(R.id.tvConfirm).setOnClickListener { dialog.dismiss() }
    }

    /**
     * 续租提醒列表：商户名、到期时间，点击续期跳转续期页
     */
    private inner class RenewalListAdapter(
        private val list: List<RenewalEntity>,
        private val onRenewal: () -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The holder is an empty anonymous subclass, and views are looked up in onBindViewHolder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_renewal, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = list[position]
            holder.itemView.findViewById<TextView>(R.id.renewalName).text = data.merchant_name
            holder.itemView.findViewById<TextView>(R.id.renewalTime).text = data.contract_end_date_text
            // The listener is set again on every bind, so a recycled row opens the link of the
            // item it now shows.
            holder.itemView.findViewById<TextView>(R.id.renewalAction).setOnClickListener {
                JMRouter.create(data.schema_url).open(this@SyviniaHomeActivity)
                onRenewal.invoke()
            }
        }
    }

    // ---------------------------------------------------------------- 消息筛选

    /**
     * 消息页的筛选类型，供“更多”筛选弹窗使用
     */
    fun setMsfFilterData(dataList: MutableList<MessageFilterType>) {
        // Keeps the list for later popups and refreshes the adapter of a popup that already
        // exists. Before the popup is created, only the field changes.
        mMsgFilterData = dataList
        (mMsgFilterPop?.contentView?.findViewById<RecyclerView>(R.id.msgFilterRv)?.adapter as? MsgOptionAdapter)
            ?.refreshData(dataList)
    }

    /**
     * 显示消息类型筛选弹窗：有锚点时显示在锚点下方，否则从页面顶部弹出
     */
    fun showMsgFilter(anchor: View?) {
        // The popup is created once and reused. Each show reloads the latest filter data into it.
        val pop = mMsgFilterPop ?: createMsgFilterPop().also { mMsgFilterPop = it }
        (pop.contentView.findViewById<RecyclerView>(R.id.msgFilterRv).adapter as? MsgOptionAdapter)
            ?.refreshData(mMsgFilterData)
        if (anchor != null) {
            pop.showAsDropDown(anchor)
        } else {
            // With no anchor, the popup is shown at the top and offset by the status bar height,
            // so it sits just below the status bar.
            pop.showAtLocation(window.decorView, android.view.Gravity.TOP, 0, BaseActivity.getStatusBarHeight(this))
        }
    }

    private fun createMsgFilterPop(): PopupWindow {
        val content = LayoutInflater.from(this).inflate(R.layout.layout_msg_filter_pw, null, false)
        content.findViewById<RecyclerView>(R.id.msgFilterRv).apply {
            layoutManager = GridLayoutManager(this@SyviniaHomeActivity, 3)
            // A multi-select grid. Confirming passes the selection to the message page's presenter
            // and then closes the popup.
            adapter = MsgOptionAdapter.createAdapter(
                mMsgFilterData,
                true,
                MsgOptionAdapter.SelectType.SELECT_TYPE_MULTIPLE,
                { selected ->
                    findMessageFragment()?.presenter?.processFilterAndRefreshData(selected)
                    mMsgFilterPop?.dismiss()
                },
                { textView -> textView.setPadding(DensityUtils.dip2px(8f), DensityUtils.dip2px(6f), DensityUtils.dip2px(8f), DensityUtils.dip2px(6f)) })
        }
        return PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // The popup is focusable and closes on outside touches, so back and taps outside both
            // dismiss it. The transparent background leaves the content's own look.
            isFocusable = true
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun findMessageFragment(): SyviniaMessageFragment? {
        // The message page is looked for only inside a SyviniaHomeFragment on the first tab.
        // Otherwise this returns null and the filter choice goes nowhere.
        val home = mFragments[TAB_KEY_LIST.getOrNull(0)] as? SyviniaHomeFragment ?: return null
        return home.listFragments.firstOrNull { it is SyviniaMessageFragment } as? SyviniaMessageFragment
    }

    // ---------------------------------------------------------------- 侧边菜单

    fun openDrawerLayout() {
        findViewById<DrawerLayout>(R.id.drawerLayout)?.openDrawer(GravityCompat.START)
    }

    fun initDrawerByData(menu: MyMenuBean) {
        // A null settings list gives an empty menu. The items are copied into a new list.
        mDrawerAdapter.data = ArrayList<BaseRsp>(menu.settings ?: emptyList())
        mDrawerAdapter.notifyDataSetChanged()
    }

    // ---------------------------------------------------------------- 广播

    private val mSwitchTabReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            presenter.findTabAndSwitch(intent?.getStringExtra("key"))
        }
    }

    private val mSwitchHomeTabReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // An intent without an "index" extra means page 0.
            val index = intent?.getIntExtra("index", 0) ?: 0
            // Switches to the first tab. That page may only just have been added, so setHomePage
            // is posted and skipped if the fragment has no view yet.
            setCurrentTab(0)
            val home = mFragments[TAB_KEY_LIST.getOrNull(0)] as? SyviniaHomeFragment ?: return
            window.decorView.post { if (home.view != null) home.setHomePage(index) }
        }
    }

    private val mTodoSelectStoreReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Missing extras become empty strings. A newer broadcast overwrites any store choice
            // that is still pending.
            mPendingTodoStore = Pair(intent?.getStringExtra("storeId") ?: "", intent?.getStringExtra("storeName") ?: "")
            applyPendingTodoStore()
        }
    }

    private fun applyPendingTodoStore() {
        val pending = mPendingTodoStore ?: return
        val todoHome = mFragments.values.firstOrNull { it is TodoHomeFragment } as? TodoHomeFragment ?: return
        val todo = todoHome.listFragments.firstOrNull { it is ToDoFragment } as? ToDoFragment ?: return
        if (todo.view == null) return
        todo.selectStore(pending.first, pending.second)
        // The choice is cleared only after it has been delivered, so each one is applied once.
        mPendingTodoStore = null
    }

    private val mGoToLoginReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The new-task and clear-task flags drop the existing back stack, so the login page
            // becomes the only screen. finish() then ends this activity as well.
            JMRouter.create(LOGIN_URL)
                .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .open(this@SyviniaHomeActivity)
            finish()
        }
    }

    private val mExitAppReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }
}
