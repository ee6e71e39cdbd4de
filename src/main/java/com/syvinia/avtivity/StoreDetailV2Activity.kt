/*
 * Drives the store detail screen: the injected store_id is handed to the presenter, which loads
 * the details and navigation buttons and reports back through the view callbacks here. initPages
 * wires the header (banner, collapsing app bar, expand arrow) and the three-tab pager, and
 * getDataSuc fills the text and click handlers on each load. mIsCollapsed is written by the app
 * bar listener and read by every place that picks the collect icon, so the icon follows both
 * scroll and collect state. EventBus is registered in initPages and unregistered in onDestroy.
 * Details reload on onRestart and after a cancel request is submitted.
 */
package com.syvinia.avtivity

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.dortaren.camera_lib.kt.extend.click
import com.dortaren.camera_lib.kt.extend.setVisible
import com.renvodex.R
import com.renvodex.databinding.ItemStoreNavigationBinding
import com.renvodex.databinding.ItemStoreTagBinding
import com.alibaba.fastjson.JSON
import com.garrarix.baselib.UserLocation
import com.garrarix.baselib.copyClipboard
import com.garrarix.baselib.dialog.ConfirmDialog
import com.garrarix.baselib.dialog.DialogHelper
import com.garrarix.baselib.entity.StoreCancelDetailCasesEntity
import com.garrarix.baselib.entity.StoreDetailsBean
import com.garrarix.baselib.entity.StoreDetailsCheckResponse
import com.garrarix.baselib.entity.StoreRawButtonsResp
import com.garrarix.baselib.entity.StoreUploadBean
import com.garrarix.baselib.entity.StringEvent
import com.garrarix.baselib.ext.defaultString
import com.garrarix.baselib.ext.drawableLeft
import com.garrarix.baselib.dpFloat
import com.garrarix.baselib.load
import com.garrarix.baselib.mvp.BaseActivity
import com.garrarix.baselib.navigation.NavigateChain
import com.garrarix.baselib.recyclerview.BaseSimpleAdapter
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.toast
import com.garrarix.baselib.tools.PhoneUtils
import com.garrotra.compiler.parceler.annotation.Arg
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.syvinia.custom.GlideImageLoader
import com.syvinia.fragment.storedetails.StoreDetailsV2ContractFragment
import com.syvinia.fragment.storedetails.StoreDetailsV2DataFragment
import com.syvinia.fragment.storedetails.StoreDetailsV2DeviceFragment
import com.syvinia.mvp.presenter.StoreDetailV2Presenter
import com.syvinia.mvp.view.StoreDetailV2ViewMvp
import com.syvinia.pop.storedetails.AssociateNewStorePop
import com.syvinia.pop.storedetails.CancelCooperationPop
import com.syvinia.pop.storedetails.CancelCooperationPopListener
import com.syvinia.view.BottomStoreButtonDialog
import com.syvinia.view.CustomPagerTitleView
import com.syvinia.view.adapter.storedetails.PictureSelectorListener
import java.net.URLEncoder
import kotlin.jvm.JvmField
import kotlin.math.abs
import kotlinx.android.synthetic.main.activity_store_detail_v2.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the StoreDetailV2ViewMvp view for StoreDetailV2Presenter, so the presenter calls back
 * into the overridden view methods below.
 */
class StoreDetailV2Activity : BaseActivity<StoreDetailV2Presenter>(), StoreDetailV2ViewMvp {

    companion object {
        /**
         * Fraction of the app bar scroll range past which the header counts as collapsed; with a
         * range of 500px, an offset of -60 gives 0.12, which is above 0.1, so the dark icons are
         * used.
         */
        private const val COLLAPSE_RATE = 0.1f
    }

    /**
     * Filled from the "store_id" extra by the injector. initPages copies it into the presenter
     * before any load, so null ends up as an empty id in initTab.
     */
    @Arg("store_id")
    @JvmField
    var store_id: String? = null//门店id

    /**
     * Tab titles in the same order as the fragments built in initTab; the size of this list is the
     * navigator's tab count.
     */
    private val tabs = arrayListOf("数据", "设备", "合同")
    /**
     * Arrow state for clickExpand, set from the animated value when it reaches an end and not when
     * the tap happens.
     */
    private var isExpand: Boolean = false
    /**
     * Built once in storeCancelMethod and reused afterwards; onActivityResult and
     * storeCancelStores also reach it.
     */
    var cancelCooperationPop: CancelCooperationPop? = null
    /**
     * Written only by the app bar offset listener; getDataSuc and collectSuc read it to choose
     * between the black and white collect icons.
     */
    private var mIsCollapsed = false


    /**
     * Delivered on the main thread; only code 1003 is handled, and its msg replaces the business
     * hours text, while other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StringEvent) {
        when (event.code) {
            1003 -> {
                val tvBusinessTime = findViewById<TextView>(R.id.tvBusinessTime)
                tvBusinessTime.text = event.msg
            }
        }
    }


    override fun onDestroy() {
        // Matches the register call in initPages, so this activity stops receiving events before
        // it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads the details without the flag that initPages passes, each time the user comes
        // back to this screen.
        presenter.getDetailsData()
    }


    override fun getLayoutId(): Int = R.layout.activity_store_detail_v2
    override fun createPresenter(): StoreDetailV2Presenter = StoreDetailV2Presenter()

    override fun initPages() {
        EventBus.getDefault().register(this)
        // Must come before getDetailsData and initTab, because both read presenter.storeId.
        presenter.storeId = store_id
        presenter.getDetailsData(true)
        transparentStatusBar()
        initTab()
        ivExpand.click {
            clickExpand()
        }
        ivBack.click {
            finish()
        }
        ivCollect.click {
            presenter.collectStore()
        }
        appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            //根据offset计算透明度
            val scrollRange = appBarLayout.totalScrollRange
            // verticalOffset is zero when fully expanded and moves negative while collapsing, so
            // abs over the range gives 0 to 1; for example, -250 over 500 gives 0.5.
            val rate = abs(verticalOffset).toFloat() / scrollRange
            //十分位进行判断
            mIsCollapsed = rate > COLLAPSE_RATE
            // The top background fades in as the header collapses, reaching full opacity at a rate
            // of 1.
            bgTop.alpha = rate.coerceIn(0f, 1f)
            ivBack.setImageDrawable(getDrawable(if (mIsCollapsed) R.drawable.icon_store_back_black else R.drawable.icon_store_back))
            ivCollect.setImageResource(
                when {
                    // A collected store keeps the collected icon whatever the scroll state; the
                    // same three-way choice appears in getDataSuc and collectSuc.
                    presenter.mDetailsData?.is_mark() == true -> R.drawable.iv_store_collect//已收藏
                    mIsCollapsed -> R.drawable.iv_store_collect_black
                    else -> R.drawable.iv_store_collect_white
                }
            )
        }
    }

    /**
     * 透明状态栏
     */
    override fun transparentStatusBar() {
        val window = window
        // Removing the translucent flags and setting FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
        // window paint the bar itself with the transparent color set below.
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        // Lays content out behind the status bar, so the banner reaches the top edge of the
        // screen.
        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.decorView.systemUiVisibility = option
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT

        // 高版本调整状态栏按钮颜色
        if (Build.VERSION.SDK_INT >= 23) {
            // ORs into the current flags so the layout flags set above are kept, and turns the
            // status bar icons dark on API 23 and up.
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * 初始化轮播图
     */
    private fun initBanner(list: ArrayList<String>) {
        // Takes the image URLs and auto-plays every 3000 ms, with no built-in indicator because
        // bannerIndex shows the position instead.
        banner.setImages(list)
        banner.setBannerAnimation(Transformer.Default)
        banner.isAutoPlay(true)
        banner.setDelayTime(3000)
        banner.setImageLoader(GlideImageLoader())
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR)
        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Shows a 1-based position; page 0 of 4 images reads "1/4".
                bannerIndex.text = "${position + 1}/${list.size}"
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        banner.setOnBannerListener {
            // The banner passes the tapped position, which is sent on as the "current" string for
            // the preview page.
            gotoBigImg(current = it.toString(), list = list)
        }
        banner.start()
    }

    //图片预览点击事件
    private fun gotoBigImg(current: String, list: ArrayList<String>?) {
        // Builds the preview bundle with the current position, every path joined by commas and
        // URL-encoded, and a null watermark. ["a","b"] becomes "a,b", and a null list gives an
        // empty string.
        with(Bundle()) {
            putString("current",
                defaultString(current))
            StringBuilder().apply {
                list?.forEachIndexed { index, path ->
                    if (index == list.size - 1) append(path) else append("$path,")
                }

                putString("files", URLEncoder.encode(this.toString()))
            }
            putString("watermark", null)
            JMRouter.create("dortaren://page/preview_files").addExtras(this).open(context)
        }
    }

    /**
     * The layout toggles at once, while the arrow rotates from 360 to 180 when opening or from 180
     * to 360 when closing, over 200 ms.
     */
    private fun clickExpand() {
        expandLayout.toggle()
        val animator = ValueAnimator.ofFloat(
            if (isExpand.not()) {
                360f
            } else {
                180f
            }, if (isExpand.not()) {
                180f
            } else {
                360f
            }
        )
        animator.addUpdateListener {

            val currentValue = it.animatedValue as Float
            ivExpand.rotation = currentValue

            // isExpand flips only when the value reaches an end, so a tap during the animation
            // still sees the old state.
            when {
                currentValue <=180 -> {
                    isExpand = true
                }

                currentValue >= 360 -> {
                    isExpand = false
                }
            }
        }
        animator.duration = 200
        animator.start()

    }

    private fun initTab() {
        // With no store id the fragments get an empty string.
        val storeId = presenter.storeId ?: ""
        val list = arrayListOf(
            StoreDetailsV2DataFragment.getInstance(storeId),
            StoreDetailsV2DeviceFragment.getInstance(storeId),
            StoreDetailsV2ContractFragment.getInstance(storeId)
        )
        // Returns the prebuilt fragments by index, so the page order matches the titles in tabs.
        val mPagerAdapter: FragmentPagerAdapter =
            object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(postion: Int): Fragment {
                    return list[postion]
                }

                override fun getCount(): Int {
                    return list.size
                }

            }

        vpStoreData.adapter = mPagerAdapter
        // With three pages, a limit of 2 keeps every fragment alive while the user switches tabs.
        vpStoreData.offscreenPageLimit = 2
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the titles evenly across the navigator width.
        commonNavigator.isAdjustMode = true

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = tabs.size
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val scaleTransitionPagerTitleView = CustomPagerTitleView(this@StoreDetailV2Activity)
                scaleTransitionPagerTitleView.normalColor = getColor(R.color.color_666666)
                scaleTransitionPagerTitleView.selectedColor = getColor(R.color.color_333333)
                scaleTransitionPagerTitleView.textSize = 14F
                scaleTransitionPagerTitleView.text = tabs[index]
                // Tapping a title switches the pager page; the bind call at the end makes the
                // indicator follow swipes as well.
                scaleTransitionPagerTitleView.click {
                    vpStoreData.currentItem = index
                }
                return scaleTransitionPagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(this@StoreDetailV2Activity)
                // MODE_EXACTLY draws the line at the fixed 16dp by 2dp size set here, not at the
                // title width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = 16.dpFloat
                indicator.lineHeight = 2.dpFloat
                indicator.setColors(getColor(R.color.color_15c782))
                return indicator
            }

        }
        tabStoreData.navigator = commonNavigator
        // Links navigator and pager scroll events; the navigator must be set first so the helper
        // drives it.
        ViewPagerHelper.bind(tabStoreData, vpStoreData)
    }

    /**
     * Runs on every load, including reloads; it reassigns each click handler, replacing the ones
     * from the previous load.
     */
    override fun getDataSuc(data: StoreDetailsBean) {
        // The banner is rebuilt only when bg_imgs is non-null; otherwise the previous images stay.
        data.bg_imgs?.run {
            initBanner(this)
        }
        data.run {
            ivTag.load(store_level_icon ?: "")
            rvStoreTags.adapter = BaseSimpleAdapter(
                special_tags ?: arrayListOf<String>(),
                R.layout.item_store_tag,
                { _: Int, data: String, binding: ItemStoreTagBinding ->
                    binding.ivTag.load(data)
                }
            )
            // Appends a tappable copy icon after the store name.
            addCopy(text = store_name, tvCopy = tvTitle, copyText = store_name)

            // The renewal tip is hidden when the text is null or empty.
            tvRenewalTip.setVisible(auto_renewal_tip.isNullOrEmpty().not())
            tvRenewalTip.text = auto_renewal_tip
            ivCollect.setImageResource(
                when {
                    is_mark() -> R.drawable.iv_store_collect//已收藏
                    mIsCollapsed -> R.drawable.iv_store_collect_black
                    else -> R.drawable.iv_store_collect_white
                }
            )

            tvLocation.text = full_address
            tvNavigationToMap.text =
                if (UserLocation.getInstance().latitude != 0.0) distance else "-km"

            tvNavigationToMap.click {
                NavigateChain.showNavDlgByContext(
                    latitude, longitude, store_name,
                    context, store_name
                )
            }

            tvBusinessTime.text = opening_hours
            tvChangeBusinessTime.setVisible(can_edit_opening_hours)
            tvChangeBusinessTime.click {
                JMRouter.create(opening_hours_url).open(context)
            }

            tvContact.text = contact_text

            // The call handler and contact icon are added only for a non-empty number; after
            // dialing, the presenter records the call.
            telephone?.run {
                if (isNullOrEmpty().not()) {
                    tvContact.drawableLeft(R.drawable.icon_contact)
                    tvContact.click {
                        PhoneUtils.callPhone(context, telephone)
                        presenter?.saveCallLog()
                    }
                }
            }

            tvCompetitor.text = "竞对情况：$rival_text"
            tvCreateTime.text = "门店创建时间：$create_time"

            tvSignerAndOperation.text =
                "认领：$sign_user_name  |  运维：$maintain_user_name  |  合同签约：$contract_sign_user"
            tvStoreSource.text = "门店来源：$source"
            tvStoreType.text = "分类：$classfiy"
            tvLatestClaimTime.text = "最新认领时间：$latest_claim_time"
            // The UUID text and the copy button use presenter.storeId, not a field of the loaded
            // bean.
            tvStoreUUID.text = "门店UUID：${presenter.storeId}"

            ivCopyUUID.click {
                val storeId = presenter.storeId
                this@StoreDetailV2Activity.copyClipboard(true, storeId ?: "")
            }

            //商户信息
            merchant_info?.run {
                tvMerchant.text = name
                tvMerchant.click {
                    // Without auth only a toast is shown; a bound merchant opens its detail URL;
                    // otherwise the associate popup opens at the bottom of coordinator.
                    if (!is_have_auth) {
                        toast("无查看权限")
                    } else {
                        if (is_bind_merchant) {//已关联
                            JMRouter.create(merchant_detail_url).open(context)
                        } else {
                            AssociateNewStorePop(
                                context,
                                action_btn
                            )
                                .showAtLocation(coordinator, Gravity.BOTTOM, 0, 0)
                        }
                    }
                }
            }
        }

    }

    /**
     * Each button dispatches on action: custom codes call presenter methods, toast shows
     * toast_msg, jump opens jumpUrl, and actionsheet opens a bottom dialog. Unknown actions or
     * codes do nothing.
     */
    override fun getNavSuc(list: ArrayList<StoreRawButtonsResp.SchemaBean>) {
        val navigationAdapter = BaseSimpleAdapter(
            list,
            R.layout.item_store_navigation, { _: Int, data: StoreRawButtonsResp.SchemaBean, binding: ItemStoreNavigationBinding ->
                binding.imgUrl = data.icon
                binding.tvTitle.text = data.value
                binding.tvRedPoint.setVisible(data.red_point.isNullOrEmpty().not())
                binding.tvRedPoint.text = data.red_point ?: ""
                binding.clRoot.click {
                    when (data.action) {
                        "custom" -> {
                            when (data.code) {
                                "businessLicense" -> presenter.checkNavBtn()
                                "storeCancel" -> presenter.storeCancelDetailCases()//门店注销
                                "storeRecycle" -> presenter.releaseStore()//释放门店
                            }
                        }
                        "toast" -> toast(data.toast_msg)
                        "jump" -> JMRouter.create(data.jumpUrl).open(context)
                        "actionsheet" -> {
                            // The schema field holds a JSON array of the same button type, parsed
                            // into the list for the bottom dialog.
                            val schemaList = JSON.parseArray(data.schema, StoreRawButtonsResp.SchemaBean::class.java)
                            BottomStoreButtonDialog(schemaList, context).show()
                        }
                    }

                }
            }
        )
        rvNavigation.adapter = navigationAdapter
    }

    /**
     * Called with the new collect state after collectStore; an uncollected store falls back to the
     * scroll-dependent icon.
     */
    override fun collectSuc(isCollected: Boolean) {
        ivCollect.setImageResource(
            when {
                isCollected -> R.drawable.iv_store_collect//已收藏
                mIsCollapsed -> R.drawable.iv_store_collect_black
                else -> R.drawable.iv_store_collect_white
            }
        )
    }

    /**
     * A non-null result opens its jump_url; null shows the fixed message instead.
     */
    override fun checkResult(result: StoreDetailsCheckResponse?) {
        if (result != null) {
            JMRouter.create(result.jump_url).open(context)
        } else {
            toast("此门店已申请免营业执照，若需认证为企业，请先在商务条件审批单处理后再进行")
        }
    }


    /**门店注销*/
    var confirmListener = object : CancelCooperationPopListener {
        // Forwards the popup's inputs to the presenter; its success reply arrives in
        // storeCancelStores().
        override fun onClick(
            compensate: String?,
            cause: String?,
            comments: String?,
            storeUploads: ArrayList<StoreUploadBean>?
        ) {
            //提交注销原因
            presenter.storeCancelStores(compensate, cause, comments, storeUploads)
        }
    }

    /**
     * The popup is created, given data and listener only on the first call. Later calls show the
     * existing popup with the entity it received when it was created.
     */
    private fun storeCancelMethod(
        storeCancelDetailCasesEntity: StoreCancelDetailCasesEntity?,
        listener: CancelCooperationPopListener
    ) {
        // Without an Activity context nothing is created, and the show call below does nothing
        // because the popup stays null.
        if (cancelCooperationPop == null && context is Activity) {
            cancelCooperationPop =
                CancelCooperationPop(context)
            cancelCooperationPop?.setData(storeCancelDetailCasesEntity)
            cancelCooperationPop?.setCancelCooperationPopListener(listener)
            cancelCooperationPop?.setPictureSelector(object : PictureSelectorListener {
                override fun click(position: Int) {
                    //获取图片
                    if (context is Activity) {
                        // Opens the popup's image picker, whose result comes back through
                        // onActivityResult.
                        cancelCooperationPop?.showImagePickDialog()
                    }
                }

                override fun remote(position: Int) {
                    //删除图片
                    cancelCooperationPop?.albumBackListRemote(position)
                }

            })
        }
        cancelCooperationPop?.showAtLocation(coordinator, Gravity.BOTTOM, 0, 0)
    }

    /**获取注销原因返回*/
    override fun storeCancelDetailCases(entity: StoreCancelDetailCasesEntity?) {
        // Presenter reply with the cancel reasons; opens the cancel popup.
        storeCancelMethod(entity, confirmListener)
    }

    /**提交注销原因返回*/
    override fun storeCancelStores() {
        // After a successful submit the popup closes and the details reload to show the new state.
        cancelCooperationPop?.dismiss()
        presenter.getDetailsData()
    }

    override fun showConfirmDialog(msg: String) {
        // Cancel does nothing; confirming calls releaseStore(true).
        DialogHelper.showAlertDialog(context, "提示", msg, "取消", "确定",
            ConfirmDialog.IClickListener { },
            ConfirmDialog.IClickListener { presenter.releaseStore(true) }
        )
    }

    override fun showMessageDialog(msg: String) {
        // Informational only; both listeners do nothing, and the cancel text is empty.
        DialogHelper.showAlertDialog(context, "提示", msg, "", "我知道了",
            ConfirmDialog.IClickListener { },
            ConfirmDialog.IClickListener { }
        )
    }

    override fun releaseStoreSuc() {
        // Posts code 1002 with the store id (empty if null) before closing this screen.
        EventBus.getDefault()
            .post(StringEvent(1002, presenter.storeId ?: ""))
        finish()
    }

    /**
     * 复制文字
     */
    private fun addCopy(text: String, tvCopy: TextView, copyText: String, rate: Float = 1f) {
        // The trailing space is the slot for the icon: for "Cafe" the text is "Cafe " and both
        // spans cover index 4 to 5.
        val storeNameSpan = SpannableString("$text ")
        val copyDrawable = resources.getDrawable(R.drawable.icon_copy)
        // The icon is square, sized to the text size times rate, so 42px text at rate 1 gives 42
        // by 42.
        val l = (tvCopy.textSize * rate).toInt()
        copyDrawable.setBounds(0, 0, l, l)
        storeNameSpan.setSpan(
            ImageSpan(copyDrawable),
            text.length,
            text.length + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        storeNameSpan.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                context.copyClipboard(true, copyText)
            }
        }, text.length, text.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        tvCopy.movementMethod = LinkMovementMethod.getInstance()
        tvCopy.text = storeNameSpan
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes picker results to the cancel popup; this does nothing if the popup was never
        // created.
        cancelCooperationPop?.onActivityPhotoResult(requestCode, resultCode, data)
    }
}
