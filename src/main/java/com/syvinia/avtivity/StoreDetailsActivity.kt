/*
 * Shows one store's detail screen: a banner, a collapsing app bar whose icons switch between light
 * and dark sets while it scrolls, a vertical list of section views, a tab strip that jumps between
 * sections, and a bottom button grid. initPages reads the user location, builds widgets and
 * listeners, registers a local broadcast receiver, then gives store_id and the location to the
 * presenter. The presenter's results come back through the StoreDetailsView callbacks, and each
 * one forwards its data to one section view or to the header. tableViews backs the list adapter
 * and is also searched by jumpTable and jumpView, so removing a section changes the positions both
 * of them see. isIs_mark and generally together decide which collect icon is drawn.
 */
package com.syvinia.avtivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View

import com.garrarix.baselib.UserLocation
import com.garrarix.baselib.entity.DataModelEntity
import com.garrarix.baselib.entity.DeviceStoreGetstoredevicev2Entity
import com.garrarix.baselib.entity.StoreCancelDetailCasesEntity
import com.garrarix.baselib.entity.StoreDetailsMenuBean
import com.garrarix.baselib.entity.StoreUploadBean
import com.garrarix.baselib.entity.StoreVisitRecordBean
import com.garrarix.baselib.entity.StoresDetailBusinessEntity
import com.garrarix.baselib.entity.StoresDetailInfoEntity
import com.garrarix.baselib.entity.StoresDetailPriceRuleEntity
import com.garrarix.baselib.entity.StoresDetailStatisticsDataEntity
import com.garrarix.baselib.entity.StoresDetailStoreButtonEntity
import com.garrarix.baselib.entity.StoresDetailVipContractEntity
import com.garrarix.baselib.entity.TableViewsEntity
import com.garrarix.baselib.ext.defaultBoolean
import com.garrarix.baselib.ext.defaultInt
import com.garrarix.baselib.ext.defaultString
import com.garrarix.baselib.mvp.BaseActivity
import com.garrarix.baselib.router.JMRouter
import com.luck.picture.lib.tools.ScreenUtils
import com.garrotra.compiler.parceler.annotation.Arg
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.syvinia.custom.GlideImageLoader
import com.syvinia.custom.ScaleTransitionPagerTitleView
import com.syvinia.mvp.presenter.storedetails.StoreDetailsActivityPresenter
import com.syvinia.mvp.view.storedetails.StoreDetailsView
import com.syvinia.pop.storedetails.CancelCooperationPopListener
import com.syvinia.pop.storedetails.MenuLayoutPop
import com.syvinia.pop.storedetails.StoreNotesPop
import com.syvinia.view.adapter.storedetails.PopMenuLayoutAdapterItemListener
import com.syvinia.view.adapter.storedetails.StoreDetailsAdapter
import com.syvinia.view.adapter.storedetails.StoreDetailsBottomButtonAdapter
import com.syvinia.view.adapter.storedetails.StoreLineChartTimeAdapter
import com.syvinia.view.storedetails.MagicIndicatorListener
import com.syvinia.view.storedetails.StoreMemberLayout
import com.syvinia.view.storedetails.StoreRevenuDataLayout
import com.syvinia.view.storedetails.StoreShopDataLayout
import com.syvinia.view.storedetails.StoreUnifiedManagementLayout
import com.syvinia.view.storedetails.StoreVisitRecordView

import java.net.URLEncoder
import java.util.ArrayList

import kotlin.jvm.JvmField

import com.renvodex.R
import kotlinx.android.synthetic.main.store_details_activity.*

/**
 * 门店详情
 */
class StoreDetailsActivity : BaseActivity<StoreDetailsActivityPresenter>(), StoreDetailsView {
    // Filled from the launch bundle under the key "store_id" by the injector class for this
    // activity. It stays null if the bundle lacks it, and it is passed as is to the presenter
    // requests.
    @Arg("store_id") @JvmField
    var store_id: String? = null

    // Despite the name, this is false only until the first onResume finishes. After that it stays
    // true, so only the second and later resumes ask the presenter to reload.
    var isFirstTime: Boolean = false        // 第一次进入不执行页面刷新动作
    // Last collapse level of the app bar on a 0..255 scale. It is written by the first offset
    // listener and read by markstore, so both pick the same icon set.
    var generally: Int = 0
    // Whether the store is marked. The collect click toggles it, and storesDetailInfoSuccess can
    // only set it to true.
    var isIs_mark: Boolean = false
    private var storeDetailsAdapter: StoreDetailsAdapter? = null
    var linearLayoutManager: LinearLayoutManager? = null
    // Titles for the tab strip, rebuilt from top_title_list on each store info callback.
    var midFaceCommandTabs: java.util.ArrayList<String> = arrayListOf()//标签
    var storeDetailsBottomButtons: java.util.ArrayList<StoresDetailStoreButtonEntity.BottomBarsBean> = arrayListOf()//底部按钮
    var gridLayoutMangerBottomButton: GridLayoutManager? = null//按钮布局管理器
    var storeDetailsBottomButtonAdapter: StoreDetailsBottomButtonAdapter? = null//按钮布局管理器适配器
    // Ordered sections named "0" to "5" and shown by the list adapter. Entries are removed when
    // the store info has no titles for them and are never added back.
    var tableViews: java.util.ArrayList<TableViewsEntity> = arrayListOf()//处理标题
    var storeUnifiedManagementEntity: TableViewsEntity? = null//设备机架管理对象
    var storeVisitingRecordEntity: TableViewsEntity? = null//拜访记录对象
    var storeShopDataEntity: TableViewsEntity? = null
    var storeMemberEntity: TableViewsEntity? = null
    var storeRevenuDataEntity: TableViewsEntity? = null
    // Holds either the placeholder drawable resource id or the server's background images. Its
    // size drives the page counter, and its contents are joined for the big image preview.
    var bannerImgs: java.util.ArrayList<Any> = arrayListOf()//banner显示的图片数

    var storeShopDataLayout: StoreShopDataLayout? = null//门店数据
    var storeMemberLayout: StoreMemberLayout? = null//会员合作
    var storeUnifiedManagementLayout: StoreUnifiedManagementLayout? = null//设备机架管理
    var storeRevenuDataLayout: StoreRevenuDataLayout? = null//营收数据
    var mStoreVisitRecordView: StoreVisitRecordView? = null//门店拜访
    // Replaced by a new pop each time the menu is shown. onActivityResult and the
    // cancel-cooperation flow reach the current one through this field.
    var popMenu: MenuLayoutPop?=null//三个点的消息

    var latitude: String? = null
    var longitude: String? = null

    // Threshold on the 0..255 collapse scale. Above 50, which is about a fifth of the way
    // collapsed, the dark icon set is used.
    var GENERALLY_TAG: Int = 50 // 透明度临界值

    override fun createPresenter(): StoreDetailsActivityPresenter {
        return StoreDetailsActivityPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.store_details_activity
    }

    override fun initPages() {
        // String templates turn the location values into text, so a null value here would become
        // the text "null" rather than null.
        latitude = "${UserLocation.getInstance().latitude}"
        longitude = "${UserLocation.getInstance().longitude}"
        // initWidget must run before initData, because initData calls setPresenter on
        // mStoreVisitRecordView, which initWidget creates.
        initWidget()
        initListener()
        initBroadcastReceiver()
        initData()
    }


    override fun onResume() {
        super.onResume()
        //非首次进入页面时重新刷接口，在detailsPresenter中操作
        if (isFirstTime) {
            getPresenter().updateApi(getContext())
        }
        isFirstTime = true
    }

    // Unregisters the receiver that initBroadcastReceiver registered in initPages, before the base
    // class tears down.
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver)
        super.onDestroy()
    }

    fun initData() {
        // Stores the id and coordinates in the presenter, then initRequest starts the first loads.
        getPresenter().initFiled(store_id, latitude, longitude)
        getPresenter().initRequest(getContext())
        // Safe call: this is skipped if the visit record view was not created.
        mStoreVisitRecordView?.setPresenter(getPresenter())
    }

    private fun initListener() {
        //注册吸顶监听器,设置appBarLayout滑动监听
        app_bar_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Example: with totalScrollRange 600 and verticalOffset -150, 255 * 150 / 600 =
                // 63.75, which truncates to 63. That is above 50, so the black icons are chosen.
                generally = (255f * Math.abs(verticalOffset) / appBarLayout.totalScrollRange).toInt()//0到255透明度，verticalOffset为0的时候0透明度。
                if (generally > GENERALLY_TAG) {
                    iv_store_back.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_store_back_black))
                    iv_store_doubt.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_store_doubt_black))
                    icon_store_three_clock.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_store_three_clock_black))
                    // A marked store keeps the same collected icon in both states. Only the
                    // unmarked icon switches between black and white.
                    if (isIs_mark) {
                        iv_store_collect.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.iv_store_collect))
                    } else {
                        iv_store_collect.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.iv_store_collect_black))
                    }
                } else {
                    iv_store_back.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_store_back))
                    iv_store_doubt.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_store_doubt))
                    icon_store_three_clock.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_store_three_clock))
                    if (isIs_mark) {
                        iv_store_collect.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.iv_store_collect))
                    } else {
                        iv_store_collect.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.iv_store_collect_white))
                    }
                }
            }
        })

        //列表监听滚动
        rv_bottom_data.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                    // Runs on every scroll state change, including the start of a drag and the
                    // return to idle. The first visible row picks the tab. position is null if the
                    // layout manager is not set.
                    var position  = linearLayoutManager?.findFirstVisibleItemPosition()
                    jumpTable(defaultInt(position))
            }
        })

        //注册吸顶监听器,设置toolbar的透明度高度范围
        app_bar_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Setting the white color again before the alpha keeps a color background in place
                // to take the alpha. The title bar then fades in as the app bar collapses, using
                // the same 0..255 scale as the icons.
                disConstraintTitle.setBackgroundColor(Color.parseColor("#ffffff"))
                val alpha = 255f * Math.abs(verticalOffset) / appBarLayout.totalScrollRange
                disConstraintTitle.background.alpha = alpha.toInt()//0到255透明度，verticalOffset为0的时候0透明度。
            }
        })

        // 返回
        fl_store_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    //滑动列表的时候需要判断是哪个条目，然后需要修改tab标签的样式
    fun jumpTable(position: Int) {
        // Matching is done by section name, not by list index, so it still works after sections
        // are removed. Example: with "2" removed, the list is 0,1,3,4,5, and position 2 holds "3",
        // which selects tab 2. The names "1" and "5" select no tab, and an index past the end is
        // ignored.
        if (tableViews.size > position) {
            var nanme  = tableViews[position].name
            when(nanme){
                "0"-> { mid_face_command?.handlePageSelected(0) }
                "2"-> {
                    mid_face_command?.handlePageSelected(1)
                }
                "3"-> { mid_face_command?.handlePageSelected(2)}
                "4"-> { mid_face_command?.handlePageSelected(3)}
                else -> {}
            }
        }
    }



    // slidingPositionMeasurement runs first so the toolbar height is set before the list and the
    // banner are built.
    fun initWidget() {
        slidingPositionMeasurement()

        icon_store_three_clock.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                getPresenter()?.storesDetailMoreBtns(getContext(),store_id)
            }
        })

        iv_store_doubt.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                StoreNotesPop(getContext()).showAtLocation(v_z, Gravity.CENTER, 0, 0)
            }
        })

        storeShopDataLayout = StoreShopDataLayout(getContext())
        storeMemberLayout = StoreMemberLayout(getContext())
        // The two lambdas let the layout request device pages and rack pages. `it` is whatever
        // value the layout hands back, and it is forwarded unchanged with true as the last
        // argument.
        storeUnifiedManagementLayout = StoreUnifiedManagementLayout(getContext(),null,0,{
            getPresenter().deviceStoreGetstoredevicev2(getContext(), store_id, latitude, longitude, it, true)
        },{
            getPresenter().storeGetstoreframev2(getContext(), store_id, latitude, longitude, it,true)
        })
        storeRevenuDataLayout = StoreRevenuDataLayout(getContext())
        mStoreVisitRecordView = StoreVisitRecordView(getContext())

        // The names "0" to "4" are the keys that jumpView and jumpTable match on. The `!!` relies
        // on the assignments just above.
        storeShopDataEntity=TableViewsEntity("0",storeShopDataLayout!!)
        storeMemberEntity=TableViewsEntity("1",storeMemberLayout!!)
        storeUnifiedManagementEntity=TableViewsEntity("2",storeUnifiedManagementLayout!!)
        storeRevenuDataEntity=TableViewsEntity("3",storeRevenuDataLayout!!)
        storeVisitingRecordEntity=TableViewsEntity("4",mStoreVisitRecordView!!)

        // A sixth entry, named "5", holds an inflated empty_line view. No tab handler matches this
        // name.
        var emptyTableViewsEntity= TableViewsEntity("5",layoutInflater.inflate(R.layout.empty_line, null))

        tableViews.add(storeShopDataEntity!!)
        tableViews.add(storeMemberEntity!!)
        tableViews.add(storeUnifiedManagementEntity!!)
        tableViews.add(storeRevenuDataEntity!!)
        tableViews.add(storeVisitingRecordEntity!!)
        tableViews.add(emptyTableViewsEntity)

        // The adapter is given tableViews. storesDetailInfoSuccess later edits this list and then
        // calls notifyDataSetChanged.
        storeDetailsAdapter = StoreDetailsAdapter(tableViews)

        linearLayoutManager = LinearLayoutManager(getContext())
        rv_bottom_data.layoutManager = linearLayoutManager
        rv_bottom_data.adapter = storeDetailsAdapter

        iv_store_collect.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The icon changes at once through markstore, before the presenter request for the
                // new state is sent.
                isIs_mark = !isIs_mark
                markstore(isIs_mark)
                getPresenter().storeMarkstore(getContext(),store_id,isIs_mark)
            }
        })

        initBanner()
        initTitleTab()
        initBottom()
    }

    private fun initBanner() {

        bannerImgs.clear()
        // The placeholder drawable is shown until store info supplies images.
        bannerImgs.addAll(arrayListOf(R.drawable.icon_store_bg))
        banner.setImages(bannerImgs)
        banner.setBannerAnimation(Transformer.Default)
        banner.isAutoPlay(true)
        // Each page stays 1500 ms before auto-play moves on.
        banner.setDelayTime(1500)
        banner.setImageLoader(GlideImageLoader())
        banner.setIndicatorGravity(BannerConfig.RIGHT)
        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(position: Int) {
                // position starts at 0, so the second of three images shows "2/3".
                banner_page.text = "${position + 1}/${bannerImgs.size}"
            }
        })

        banner.setOnBannerListener(object : OnBannerListener {

            override fun OnBannerClick(position: Int) {
                // The clicked page index is passed as text and becomes the preview's "current"
                // value.
                gotoBigImg(position.toString())
            }

        })
        // 开始加载数据
        banner.start()

    }

    fun gotoBigImg(current: String?) {
        val bundle = Bundle()
        bundle.putString("current", defaultString(current))
        var imgStr: java.lang.StringBuilder = StringBuilder()
        // Joins the items with commas and no trailing comma: a, b, c becomes "a,b,c". While only
        // the placeholder is present, the string is that resource id as a number.
        bannerImgs.forEachIndexed { index, s ->
            if (index == bannerImgs.size - 1) {
                imgStr.append(s)
            } else {
                imgStr.append("$s,")
            }
        }
        // Single-argument URLEncoder.encode uses the platform default charset.
        bundle.putString("files", URLEncoder.encode(imgStr.toString()))
        bundle.putString("watermark", null)
        JMRouter
                .create("dortaren://page/preview_files") //预览大图路由
                .addExtras(bundle).open(getContext())
    }

    private fun initBottom() {
        // Starts with 4 columns. storesDetailStoreButton lowers this when fewer buttons arrive.
        gridLayoutMangerBottomButton = GridLayoutManager(getContext(), 4)
        rv_bottom_button.setLayoutManager(gridLayoutMangerBottomButton)
        storeDetailsBottomButtonAdapter = StoreDetailsBottomButtonAdapter(storeDetailsBottomButtons)
        rv_bottom_button.setAdapter(storeDetailsBottomButtonAdapter)
    }

    fun initBroadcastReceiver(){
        val intentFilter: IntentFilter = IntentFilter()
        intentFilter.addAction("key_pop_distance")
        // Local broadcasts with this action carry a "dy" extra that scrolls the section list.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter)
    }

    val receiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action){
                "key_pop_distance" ->{
                    // A missing "dy" defaults to 0, which scrolls nothing.
                    val dy  = intent.getIntExtra("dy",0)
                    rv_bottom_data.smoothScrollBy(0,dy)
                }
            }
        }
    }

    private fun initTitleTab() {
        mid_face_command.setMagicIndicatorListener(object : MagicIndicatorListener {
            override fun onClickItem(simplePagerTitleView: ScaleTransitionPagerTitleView, position: Int) {
                // Matches on the displayed title, so server titles must equal these literals
                // exactly. The member cooperation section has no case here, and any other title
                // does nothing.
                var sat  = simplePagerTitleView.getText()
                when(sat){
                    "门店数据"-> jumpView("0")
                    "设备机架"-> jumpView("2")
                    "数据趋势"-> jumpView("3")
                    "拜访记录"-> jumpView("4")
                }
            }
        })
    }

    //处理标题
    fun jumpView(key: String){
        // Scrolls to every entry whose name matches, so with duplicates the last one wins. If the
        // section was removed, nothing happens.
        tableViews.forEachIndexed { index, tableViewsEntity ->
            if (tableViewsEntity.name.equals(key)){
                moveToPosition(linearLayoutManager,index)
            }
        }
    }

    //滚动列表
    fun moveToPosition(manager: LinearLayoutManager?, n: Int) {
        // An offset of 0 puts the section's top at the top of the list.
        manager?.scrollToPositionWithOffset(n, 0)
        manager?.stackFromEnd = false
        // Collapses the app bar with animation so the header does not cover the section just
        // scrolled to.
        app_bar_layout.setExpanded(false, true)
    }

    /**
     * 选择完图片
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Image picker results go to the menu layout. This does nothing if the menu was never
        // shown.
        popMenu?.popMenuLayout?.onActivityPhotoResult(requestCode, resultCode, data)
    }

    /**
     * 吸顶效果
     */
    private fun slidingPositionMeasurement() {
        //设置toolbar高度
        var statusBarHeight = ScreenUtils.getStatusBarHeight(getContext())
        // The status bar is transparent, so its height is added to the title bar's top padding.
        // Running this twice would add the height twice, and it runs only from initWidget.
        disConstraintTitle.setPadding(disConstraintTitle.paddingLeft, disConstraintTitle.paddingTop + statusBarHeight, disConstraintTitle.paddingRight, disConstraintTitle.paddingBottom)
        disConstraintTitle.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // The toolbar is given the measured title bar height, so the collapsed app bar leaves room
        // for the title bar that overlays it.
        toolbar.layoutParams.height = disConstraintTitle.measuredHeight
    }

    override fun setToolbarAndStatusTheme(isMain: Boolean, isBackVisible: Boolean) {
        // Both flags are ignored. This screen always uses a transparent status bar, which is why
        // slidingPositionMeasurement pads for it.
        transparentStatusBar()
    }

    override fun storesDetailInfoSuccess(storesDetailInfoEntity: StoresDetailInfoEntity?) {
  //门店信息
        if (storesDetailInfoEntity != null) {
            // Only a true mark is applied. A false value from the server does not clear a mark
            // that was toggled on locally.
            if (defaultBoolean(storesDetailInfoEntity.isIs_mark)) {
                markstore(defaultBoolean(storesDetailInfoEntity.isIs_mark))
            }
            // A null image list leaves the banner as it is. An empty list puts the placeholder
            // back into bannerImgs for the counter and the preview.
            if (storesDetailInfoEntity.bg_imgs != null) {
                bannerImgs.clear()
                if (storesDetailInfoEntity.bg_imgs.size > 0) {
                    bannerImgs.addAll(storesDetailInfoEntity.bg_imgs)
                } else {
                    bannerImgs.addAll(arrayListOf(R.drawable.icon_store_bg))
                }
                banner.update(storesDetailInfoEntity.bg_imgs)
            }

            schl_header.setData(storesDetailInfoEntity)//门店

            midFaceCommandTabs.clear()
            // The tab strip is shown only when top_title_list has entries. The current page is
            // selected again so its style matches the new titles.
            if (null != storesDetailInfoEntity.tab_show_config?.top_title_list && defaultInt(storesDetailInfoEntity.tab_show_config?.top_title_list?.size) > 0) {
                midFaceCommandTabs.addAll(storesDetailInfoEntity.tab_show_config?.top_title_list!!)
                mid_face_command.setTitleTabData(midFaceCommandTabs)
                mid_face_command.handlePageSelected(mid_face_command.currentPage, false)
                mid_face_command.visibility = View.VISIBLE
            } else {
                mid_face_command.visibility = View.GONE
            }

            if (null != storesDetailInfoEntity.tab_show_config?.data_title_list && defaultInt(storesDetailInfoEntity.tab_show_config?.data_title_list?.size) > 0) {
                storeUnifiedManagementLayout?.setTitleTabData(storesDetailInfoEntity.tab_show_config?.data_title_list)
            } else {
                 // remove returns false without error if the entry is already gone, so repeated
                 // refreshes are harmless. A section removed here stays removed for the life of
                 // the activity.
                 tableViews.remove(storeUnifiedManagementEntity!!)
            }

            if (null != storesDetailInfoEntity.tab_show_config?.order_title_list && defaultInt(storesDetailInfoEntity.tab_show_config?.order_title_list?.size) > 0) {
                storeRevenuDataLayout?.setTitleTabData(storesDetailInfoEntity.tab_show_config?.order_title_list)
            } else {
                 tableViews.remove(storeRevenuDataEntity!!)
            }

            // A non-empty visit title list keeps the visit record section. Nothing else is done
            // with the list here.
            if (null != storesDetailInfoEntity.tab_show_config?.visit_title_list && defaultInt(storesDetailInfoEntity.tab_show_config?.visit_title_list?.size) > 0) {
            } else {
                 tableViews.remove(storeVisitingRecordEntity!!)
            }

            storeDetailsAdapter?.notifyDataSetChanged()
            var tab_auth_config=storesDetailInfoEntity.tab_auth_config
            setPermission( tab_auth_config)
        }
    }

    // Passes the same permission config to each section and to its sub-layouts. A section whose
    // view is null is skipped.
    fun setPermission( tabAuthConfig: StoresDetailInfoEntity.TabAuthConfig){
        storeShopDataLayout?.setPermission(tabAuthConfig)
        storeUnifiedManagementLayout?.storeUnifiedManagementMultipleLayout?.setPermission(tabAuthConfig)
        storeUnifiedManagementLayout?.storeRackManagementMultipleLayout?.setPermission(tabAuthConfig)
        storeRevenuDataLayout?.storeRevenuDataMultipleLayout?.setPermission(tabAuthConfig)
        storeRevenuDataLayout?.storeOrdersDataMultipleLayout?.setPermission(tabAuthConfig)
        mStoreVisitRecordView?.setPermission(tabAuthConfig)
    }

    /**
     * 设置是否收藏
     */
    private fun markstore(isIs_mark: Boolean) {
        // A marked store always shows the highlighted icon. An unmarked one follows the collapse
        // level, the same way the offset listener chooses.
        this.isIs_mark = isIs_mark
        if (isIs_mark) {
            iv_store_collect.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.iv_store_collect))
        } else {
            if (generally > GENERALLY_TAG) {
                iv_store_collect.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.iv_store_collect_black))
            } else {
                iv_store_collect.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.iv_store_collect_white))
            }
        }
    }

    override fun storesDetailBusiness(storesDetailBusinessEntity: StoresDetailBusinessEntity?){//门店信息
        schl_header.storesDetailBusiness(storesDetailBusinessEntity)
    }

    override fun storesDetailPriceRule(storesDetailPriceRuleEntity: StoresDetailPriceRuleEntity?){//门店信息
        schl_header.storesDetailPriceRule(storesDetailPriceRuleEntity)
    }

    override fun storesDetailStatisticsData(storesDetailStatisticsDataEntity: List<StoresDetailStatisticsDataEntity>?){//门店数据
        storeShopDataLayout?.setData(storesDetailStatisticsDataEntity)
    }

    override fun storesDetailVipContract(storesDetailVipContractEntity: List<StoresDetailVipContractEntity>?){//会员合作模式
        storeMemberLayout?.setData(storesDetailVipContractEntity)
    }

    override fun deviceStoreGetstoredevicev2(devices: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>?, totalCount:Int){//设备机架
        storeUnifiedManagementLayout?.deviceStoreGetstoredevicev2(devices,totalCount)
    }

    override fun loadMoreDevice(devices: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>?, totalCount: Int,page: Int) {//设备机架加载
        storeUnifiedManagementLayout?.setMoreDeviceData(devices,totalCount,page)
    }


    override fun storeDetailsMenuBean(storeDetailsMenuBean: List<StoreDetailsMenuBean>?) {//门店头部设置消息 本地
        showMenuPop(storeDetailsMenuBean)
    }


    //显示菜单的consolePop
    fun showMenuPop (storeDetailsMenuBean: List<StoreDetailsMenuBean>?) {
        // A new pop is built on each call and replaces the old reference. The check skips
        // everything if the anchor view is absent.
        if (icon_store_three_clock != null) {
            popMenu = MenuLayoutPop(getContext())
            popMenu!!.setAnchor(icon_store_three_clock)
            popMenu!!.setData(storeDetailsMenuBean)
            popMenu!!.setPopMenuLayoutAdapterItemListener(object :PopMenuLayoutAdapterItemListener{
                override fun storeCancel() {
                    getPresenter()?.storeCancelDetailCases(getContext())   // 门店取消合作原因
                }

                override fun click() {
                    popMenu?.dismiss()
                }

            })
            popMenu!!.show(icon_store_three_clock)
        }
    }

    //门店取消接口指令回调
    private fun setStoreCancelDetailCasesData(storeCancelDetailCasesEntity: StoreCancelDetailCasesEntity?){
        // This is one step of the cancellation chain. storeCancel asks the presenter for reasons,
        // the storeCancelDetailCases callback lands here, and confirming the pop calls
        // confirmListener. The storeCancelStores callback then closes the pop and reloads.
        popMenu?.popMenuLayout?.storeCancelMethod(storeCancelDetailCasesEntity,confirmListener)
    }



    override fun storeGetstoreframev2(devices: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>?, total_count: Int) {
        storeUnifiedManagementLayout?.storeGetstoreframev2(devices, total_count)
    }

    override fun loadMoreRack(devices: List<DeviceStoreGetstoredevicev2Entity.DevicesBean>?, totalCount: Int, page: Int) {
        storeUnifiedManagementLayout?.setMoreRackData( devices, totalCount, page)
    }

    override fun onRefreshVisitRecord(list: ArrayList<StoreVisitRecordBean>) {
        mStoreVisitRecordView?.setData(list)
    }

    override fun onLoadMoreVisitRecord(list: ArrayList<StoreVisitRecordBean>) {
        mStoreVisitRecordView?.setMoreData(list)
    }

    override fun onLoadVisitRecordError() {
        mStoreVisitRecordView?.onGetDataFail()
    }

    var confirmListener: CancelCooperationPopListener = object : CancelCooperationPopListener {
        override fun onClick(compensate: String?, cause: String?, comments: String?, storeUploads: ArrayList<StoreUploadBean>?) {
            //门店取消合作接口
            getPresenter().storeCancelStores(getContext(), store_id,compensate, cause, comments, storeUploads as ArrayList<StoreUploadBean?>?)
        }
    }

    override fun storeCancelDetailCases(store: StoreCancelDetailCasesEntity?) {//取消原因
        setStoreCancelDetailCasesData(store)
    }

    override fun storeCancelStores() {//门店取消合作
        // After a successful cancellation, the form closes and all data reloads as on a later
        // resume.
        popMenu?.popMenuLayout?.cancelCooperationPop?.dismiss()
        getPresenter().updateApi(getContext())
    }

    override fun storesDetailStoreButton(storesDetailStoreButtonEntity: StoresDetailStoreButtonEntity?) {
        // Clearing first means a null entity or null bottom_bars leaves the grid empty, and it is
        // then hidden.
        storeDetailsBottomButtons.clear()
        storesDetailStoreButtonEntity?.let {
            if (storesDetailStoreButtonEntity.bottom_bars != null) {
                storeDetailsBottomButtons.addAll(storesDetailStoreButtonEntity.bottom_bars!!)
            }
        }

        // One to four buttons set the span equal to the count, so 3 buttons give 3 columns. Five
        // or more leave the span unchanged, so it keeps any smaller value set by an earlier call
        // rather than returning to 4.
        if (defaultInt(storeDetailsBottomButtons.size) > 0 ) {
            if(defaultInt(storeDetailsBottomButtons.size) < 5) {
                gridLayoutMangerBottomButton?.spanCount = storeDetailsBottomButtons.size
            }
        }

        if (defaultInt(storeDetailsBottomButtons.size) > 0 ) {
            // The visit record view gets its extra padding only while the button grid is visible.
            mStoreVisitRecordView?.expand99VisitAddPadding(true)
            rv_bottom_button.visibility = View.VISIBLE
        }else{
            rv_bottom_button.visibility = View.GONE
            mStoreVisitRecordView?.expand99VisitAddPadding(false)
        }

        storeDetailsBottomButtonAdapter?.notifyDataSetChanged()
    }

    override fun dataModelEntity(dataModelEntity: DataModelEntity?,isUpdataBottm: Boolean){
        storeRevenuDataLayout?.setData(dataModelEntity,isUpdataBottm) // 营收数据
        // Both listeners are set again on every revenue callback. Each reloads revenue data for
        // the chosen filterValue with true as the last argument.
        storeRevenuDataLayout?.setStoreLineChartTimeListener(storeLineChartTimeListener)
        storeRevenuDataLayout?.setStoreOrdersDataMultipleLayout(storeLineChartTimeAdapter)
    }

    var storeLineChartTimeListener=object :StoreLineChartTimeAdapter.StoreLineChartTimeListener{
        override fun click(filterValue: String?) {
            getPresenter().dataModelEntity(getContext(),store_id,filterValue,latitude,longitude,true) // 营收数据
        }
    }

    // This listener matches storeLineChartTimeListener exactly, but it is given to the orders
    // layout instead.
    var storeLineChartTimeAdapter=object :StoreLineChartTimeAdapter.StoreLineChartTimeListener{
        override fun click(filterValue: String?) {
            getPresenter().dataModelEntity(getContext(),store_id,filterValue,latitude,longitude,true) // 营收数据
        }
    }
}
