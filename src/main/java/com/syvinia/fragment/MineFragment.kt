package com.syvinia.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.renvodex.R
import com.renvodex.databinding.ItemMineAssetsBinding
import com.renvodex.databinding.ItemMineBinding
import com.renvodex.databinding.ItemMineStatsBinding
import com.renvodex.databinding.ItemRenewalBinding
import com.renvodex.databinding.ItemSwitchUserBinding
import com.renvodex.view.dp2px
import com.bumptech.glide.Glide
import com.garrarix.baselib.customview.BaseCustomView
import com.garrarix.baselib.entity.DialogEntity
import com.garrarix.baselib.entity.MenuBarEntity
import com.garrarix.baselib.entity.MineAssetEntity
import com.garrarix.baselib.entity.MySettingEntity
import com.garrarix.baselib.entity.MyStats
import com.garrarix.baselib.entity.RelationUser
import com.garrarix.baselib.entity.RelationUserResp
import com.garrarix.baselib.entity.RenewalEntity
import com.garrarix.baselib.inflate
import com.garrarix.baselib.manager.DataManager
import com.garrarix.baselib.mvp.BaseFragment
import com.garrarix.baselib.recyclerview.BaseListAdapter
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.tools.DensityUtils
import com.garrarix.baselib.tools.SharedPreferencesHelper
import com.garrarix.baselib.view.SimpleCornerTextView
import com.syvinia.avtivity.SyviniaHomeActivity
import com.syvinia.mvp.presenter.MinePresenter
import com.syvinia.mvp.view.MineViewMvp
import com.syvinia.utils.CrashManagerUtil

import java.util.ArrayList

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.sdk27.coroutines.onClick
import com.syvinia.util.requireView

/**
 * 我的
 */
class MineFragment:BaseFragment<MinePresenter<MineViewMvp>>(),MineViewMvp{

    //用于显示切换用户弹框的弹框
    var mSwitchUserDialog: Dialog? = null
    //广播
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            //刷新
            update()
        }
    }

    override fun createPresenter(): MinePresenter<MineViewMvp> {
        return MinePresenter()
    }

    /**
     * 初始化视图
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return container?.inflate(R.layout.fragment_mine, container, false)
    }

    /**
     * 初始化数据
     */
    override fun initPages() {
        context?.let {
            //注册广播
            LocalBroadcastManager.getInstance(it).registerReceiver(receiver, IntentFilter("MINE_FRAGMENT_RECEIVER"))
        }
        //初始化recyclerview
        initRv()
        //跳转消息
        requireView().findViewById<ImageView>(R.id.ivMsg).onClick {
            switchToMsg()
        }
        requireView().findViewById<ImageView>(R.id.ivMsg).post { }
    }

    override fun onDestroy() {
        context?.let {
            //移除广播
            LocalBroadcastManager.getInstance(it).unregisterReceiver(receiver)
        }
        super.onDestroy()
    }

    /**
     * 切换消息界面
     */
    private fun switchToMsg() {
        context?.let {
            val localBroadcastManager = LocalBroadcastManager.getInstance(it)
            //切换至消息tab
            localBroadcastManager.sendBroadcast(Intent().apply {
                action = "switch_syvinia_tab"
                putExtra("key", SyviniaHomeActivity.TAB_KEY_LIST[0])
            })
            //切换至消息通知子界面
            localBroadcastManager.sendBroadcast(Intent().apply {
                action = "switch_syvinia_home_tab"
                putExtra("index", 0)
            })
        }
    }

    /**
     * 初始化rv
     */
    @SuppressLint("WrongConstant")
    private fun initRv() {
        context ?: return
        //统计
        requireView().findViewById<RecyclerView>(R.id.rvStats).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvStats).adapter = MineStatsAdapter()
        //资产
        requireView().findViewById<RecyclerView>(R.id.rvAssets).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvAssets).adapter = MineAssetsAdapter()
        //我的列表
        requireView().findViewById<RecyclerView>(R.id.rvMine).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvMine).adapter = MineSettingAdapter()
        //下拉刷新
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlMine).setOnRefreshListener { update() }
    }

    /**
     * 刷新
     */
    private fun update() {
        //获取我的
        presenter.getMenuBar()
        //获取消息数量
        presenter.getUnreadMsgCount()
        //获取可切换用户
        presenter.getRelationUser()
    }

    override fun onResume() {
        super.onResume()
        //刷新
        update()
    }

    override fun onShown() {
        super.onShown()
        //刷新
        update()
    }

    /**
     * 更新可切换用户信息
     */
    override fun onUpdateSwitchUser(data: RelationUserResp) {
        val isHasSwitchUser = !data.users.isNullOrEmpty()
        //更新切换用户信息
        val rightDrawable = resources.getDrawable(R.drawable.ic_arrow_white)
        rightDrawable.setBounds(0, 0, rightDrawable.minimumWidth, rightDrawable.minimumHeight)
        requireView().findViewById<TextView>(R.id.tvSwitchUser).setCompoundDrawables(null, null, if (!isHasSwitchUser) null else rightDrawable, null)
        requireView().findViewById<TextView>(R.id.tvSwitchUser).compoundDrawablePadding = if (isHasSwitchUser) DensityUtils.dip2px(2f) else DensityUtils.dip2px(0f)
        //点击
        requireView().findViewById<View>(R.id.viewClickSwitchUser).onClick {
            if (isHasSwitchUser) {
                context?.let {
                    //可切换用户列表
                    val rvSwitchUser = RecyclerView(it)
                    rvSwitchUser.layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
                    val switchUserAdapter = SwitchUserAdapter { userId -> presenter.switchUser(userId) }
                    rvSwitchUser.adapter = switchUserAdapter
                    data.users?.let { users -> switchUserAdapter.data.addAll(users) }
                    switchUserAdapter.notifyDataSetChanged()
                    mSwitchUserDialog = Dialog(it, R.style.Theme_dialog).apply {
                        setContentView(rvSwitchUser)
                        show()
                    }
                }
            }
        }
    }

    /**
     * 切换用户
     */
    override fun onSwitchUser() {
        //关闭弹框
        mSwitchUserDialog?.dismiss()
    }

    /**
     * 网络错误
     */
    override fun onNetError() {
        //关闭刷新
        val srlMine = requireView().findViewById<SwipeRefreshLayout>(R.id.srlMine)
        if (srlMine.isRefreshing) {
            srlMine.isRefreshing = false
        }
    }

    /**
     * 更新我的
     */
    override fun onUpdateMenuBar(data: MenuBarEntity) {
        //关闭刷新
        val srlMine = requireView().findViewById<SwipeRefreshLayout>(R.id.srlMine)
        if (srlMine.isRefreshing) {
            srlMine.isRefreshing = false
        }
        //姓名
        requireView().findViewById<TextView>(R.id.tvName).text = data.info.name
        DataManager.getInstance().userName = data.info.name
        CrashManagerUtil.getInstance(context).setSentryUser()
        //部门
        requireView().findViewById<TextView>(R.id.tvTag).text = data.info.department
        //职位
        requireView().findViewById<TextView>(R.id.tvSwitchUser).text = data.info.profession
        //路由
        requireView().findViewById<ConstraintLayout>(R.id.clHead).onClick { JMRouter.create(data.info.scheme).open(context) }
        //扫一扫
        if (!data.info.buttons.isNullOrEmpty()) {
            requireView().findViewById<ImageView>(R.id.ivScan).onClick {
                JMRouter.create(data.info.buttons[0].scheme).open(context)
            }
            Glide.with(requireView().findViewById<ImageView>(R.id.ivScan)).load(data.info.buttons[0].icon).into(requireView().findViewById<ImageView>(R.id.ivScan))
        }
        //统计
        if (!data.my_stats.isNullOrEmpty()) {
            for (stats in data.my_stats) {
                stats.itemWidth = (DensityUtils.getWidth() - dp2px(context!!, 32f)) / data.my_stats.size
            }
            (requireView().findViewById<RecyclerView>(R.id.rvStats).adapter as MineStatsAdapter).data.clear()
            (requireView().findViewById<RecyclerView>(R.id.rvStats).adapter as MineStatsAdapter).data.addAll(data.my_stats)
            requireView().findViewById<RecyclerView>(R.id.rvStats).adapter?.notifyDataSetChanged()
        }
        //更新列表及头部参数
        val clParams = srlMine.layoutParams as ConstraintLayout.LayoutParams
        val clHeadParams = requireView().findViewById<ConstraintLayout>(R.id.clHead).layoutParams as ConstraintLayout.LayoutParams
        //资产
        if (!data.my_assets?.list.isNullOrEmpty()) {
            //父容器显示
            requireView().findViewById<ConstraintLayout>(R.id.clProperty).apply {
                setVisible(true, true)
                //拦截点击
                onClick { }
            }
            //列表距离top边距
            clParams.topMargin = DensityUtils.dip2px(330f)
            //头部高度
            clHeadParams.height = DensityUtils.dip2px(262f)
            data.my_assets?.let { myAssets ->
                //标题
                requireView().findViewById<TextView>(R.id.tvAssetsTag).text = myAssets.text
                //查看更多
                requireView().findViewById<TextView>(R.id.tvWatchMore).onClick { JMRouter.create(myAssets.scheme).open(context) }
                //列表
                if (!myAssets.list.isNullOrEmpty()) {
                    for (assets in myAssets.list) {
                        assets.itemWidth = (DensityUtils.getWidth() - dp2px(context!!, 32f)) / myAssets.list.size
                    }
                    (requireView().findViewById<RecyclerView>(R.id.rvAssets).adapter as MineAssetsAdapter).data.clear()
                    (requireView().findViewById<RecyclerView>(R.id.rvAssets).adapter as MineAssetsAdapter).data.addAll(myAssets.list)
                    requireView().findViewById<RecyclerView>(R.id.rvAssets).adapter?.notifyDataSetChanged()
                }
            }
        } else {
            //隐藏父容器
            requireView().findViewById<ConstraintLayout>(R.id.clProperty).setVisible(false)
            //重置列表距离top边距
            clParams.topMargin = DensityUtils.dip2px(228f)
            //重置头部高度
            clHeadParams.height = DensityUtils.dip2px(206f)
        }
        //重置列表及头部参数
        srlMine.layoutParams = clParams
        requireView().findViewById<ConstraintLayout>(R.id.clHead).layoutParams = clHeadParams
        //我的列表
        if (!data.settings.isNullOrEmpty() && !data.settings[0].isNullOrEmpty()) {
            (requireView().findViewById<RecyclerView>(R.id.rvMine).adapter as MineSettingAdapter).data.clear()
            (requireView().findViewById<RecyclerView>(R.id.rvMine).adapter as MineSettingAdapter).data.addAll(data.settings[0])
            requireView().findViewById<RecyclerView>(R.id.rvMine).adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 更新未读消息
     */
    override fun onUpdateUnreadMsgCount(count: Int) {
        requireView().findViewById<SimpleCornerTextView>(R.id.tvMsgCount).text = if (count > 99) "99+" else count.toString()
        requireView().findViewById<SimpleCornerTextView>(R.id.tvMsgCount).setVisible(count > 0)
    }

    /**
     * 更新红点数
     */
    override fun onUpdateRedCount(data: String) {
        val redJsonObject = JSON.parseObject(data)
        val adapter = requireView().findViewById<RecyclerView>(R.id.rvMine).adapter as MineSettingAdapter
        //遍历更新
        if (!adapter.data.isNullOrEmpty()) {
            for (data in adapter.data) {
                val item = data as MySettingEntity
                val redCount = redJsonObject.getString(item.key)
                item.redCount = 0
                if (!redCount.isNullOrEmpty()) {
                    item.redCount = parseStringToInt(redCount)
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 显示版本更新dialog
     */
    override fun showUpdateInfoDialog(data: DialogEntity) {
        context ?: return
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_version_update, null, false)
        val dialog = Dialog(context!!, R.style.Theme_dialog).apply {
            val layoutParams = window.attributes.apply {
                width = DensityUtils.getWidth() - dp2px(this@MineFragment.context!!, 64f)
                height = FrameLayout.LayoutParams.WRAP_CONTENT
            }
            setCancelable(false)
            setContentView(dialogView, layoutParams)
        }
        dialog.show()
        val tvTitle = dialogView.findViewById<TextView>(com.garrarix.baselib.R.id.tvTitle)
        val tvContent = dialogView.findViewById<TextView>(com.garrarix.baselib.R.id.tvContent)
        val tvEnsure = dialogView.findViewById<TextView>(R.id.tvEnsure)
        val tvDetail = dialogView.findViewById<TextView>(R.id.tvDetail)
        val lineCenter = dialogView.findViewById<View>(R.id.lineCenter)
        val ivCover = dialogView.findViewById<ImageView>(R.id.ivCover)
        tvTitle.text = data.title
        tvContent.text = Html.fromHtml(data.content)
        //更新内容，封面高度跟随内容
        tvContent.post {
            ivCover.layoutParams = ivCover.layoutParams.apply { height = tvContent.height }
        }
        //点击我知道了
        tvEnsure.onClick {
            presenter.setDialogReadState(data.id)
            dialog.dismiss()
        }
        //点击查看详情
        tvDetail.onClick {
            presenter.setDialogReadState(data.id)
            if (!data.jump_url.isNullOrEmpty()) {
                JMRouter.create(data.jump_url).open(context)
            }
            dialog.dismiss()
        }
        //dismiss
        dialog.setOnDismissListener { presenter.removeDialog() }
        //是否必跳  如果必跳  只显示查看详情
        if (data.is_must_jump) {
            tvEnsure.setVisible(false, true)
            lineCenter.setVisible(false, true)
            val detailParams = tvDetail.layoutParams as ConstraintLayout.LayoutParams
            detailParams.startToStart = 0
            tvDetail.layoutParams = detailParams
        } else {
            //查看详情为空时  只显示我知道了
            if (data.jump_url.isNullOrEmpty()) {
                tvDetail.setVisible(false, true)
                lineCenter.setVisible(false, true)
                val ensureParams = tvEnsure.layoutParams as ConstraintLayout.LayoutParams
                ensureParams.endToEnd = 0
                tvEnsure.layoutParams = ensureParams
            }
        }
    }

    /**
     * 显示续期对话框
     */
    override fun showRenewalDialog(data: ArrayList<RenewalEntity>) {
        context ?: return
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_renewal, null, false)
        val dialog = Dialog(context!!, R.style.Theme_dialog).apply {
            val layoutParams = window.attributes.apply {
                width = DensityUtils.getWidth() - dp2px(this@MineFragment.context!!, 64f)
                height = FrameLayout.LayoutParams.WRAP_CONTENT
            }
            setCancelable(false)
            setContentView(dialogView, layoutParams)
        }
        dialog.show()
        //赋值
        dialogView.findViewById<RecyclerView>(R.id.rvRenewal).apply {
            layoutManager = LinearLayoutManager(this@MineFragment.context, LinearLayoutManager.VERTICAL, false)
            adapter = RenewalAdapter()
            (adapter as RenewalAdapter).data.addAll(data)
            adapter?.notifyDataSetChanged()
        }
        //确定
        dialogView.findViewById<TextView>(R.id.tvConfirm).onClick { dialog.dismiss() }
    }

    /**
     * 字符串转int，解析失败返回0
     */
    private fun parseStringToInt(str: String): Int {
        var result = 0
        try {
            result = Integer.parseInt(str)
        } catch (e: Exception) {
        }
        return result
    }

    //我的统计列表adapter
    class MineStatsAdapter : BaseListAdapter() {
        override fun createItemView(context: Context): View {
            return MineStatsView(context)
        }
    }

    //我的统计列表item
    class MineStatsView(mContext: Context) : BaseCustomView<ItemMineStatsBinding, MyStats>(mContext) {
        override fun getViewLayoutId() = R.layout.item_mine_stats
        override fun onRootClick(v: View?) {}
        override fun setDataToView(data: MyStats?) {
            data ?: return
            val itemMineStatsBinding = getDataBinding()
            itemMineStatsBinding.clRoot.run {
                //item宽度
                layoutParams = (layoutParams as LinearLayout.LayoutParams).apply { width = data.itemWidth }
            }
            itemMineStatsBinding.tvStatsCount.text = data.count.toString()
            itemMineStatsBinding.tvStatsName.text = data.text
            //路由跳转
            itemMineStatsBinding.clRoot.onClick { JMRouter.create(data.scheme).open(context) }
        }
    }

    //我的资产列表adapter
    class MineAssetsAdapter : BaseListAdapter() {
        override fun createItemView(context: Context): View {
            return MineAssetsView(context)
        }
    }

    //我的资产列表item
    class MineAssetsView(mContext: Context) : BaseCustomView<ItemMineAssetsBinding, MineAssetEntity>(mContext) {
        override fun getViewLayoutId() = R.layout.item_mine_assets
        override fun onRootClick(v: View?) {}
        override fun setDataToView(data: MineAssetEntity?) {
            data ?: return
            val itemMineAssetsBinding = getDataBinding()
            itemMineAssetsBinding.clRoot.run {
                //item宽度
                layoutParams = (layoutParams as LinearLayout.LayoutParams).apply { width = data.itemWidth }
            }
            itemMineAssetsBinding.tvAssetsCount.text = data.count.toString()
            itemMineAssetsBinding.tvAssetsName.text = data.text
            itemMineAssetsBinding.line.setVisible(position != 0)
            //路由跳转
            itemMineAssetsBinding.clRoot.onClick { JMRouter.create(data.scheme).open(context) }
        }
    }

    //我的列表adapter
    class MineSettingAdapter : BaseListAdapter() {
        override fun createItemView(context: Context): View {
            return MineSettingView(context)
        }
    }

    //我的列表item
    class MineSettingView(mContext: Context) : BaseCustomView<ItemMineBinding, MySettingEntity>(mContext) {
        override fun getViewLayoutId() = R.layout.item_mine
        override fun onRootClick(v: View?) {}
        override fun setDataToView(data: MySettingEntity?) {}
        override fun setData(data: MySettingEntity?, pos: Int, size: Int) {
            data ?: return
            val itemMineBinding = getDataBinding()
            itemMineBinding.tvText.text = data.text
            itemMineBinding.clRoot.background = resources.getDrawable(
                when (pos) {
                    0 -> R.drawable.bg_top_8dp_ffffff
                    size - 1 -> R.drawable.bg_bottom_8dp_ffffff
                    else -> R.color.white
                }
            )
            //personal_warehouse根据本地记录决定是否显示NEW
            val isFirstUse = if (data.red_points) {
                if ("personal_warehouse" == data.key) SharedPreferencesHelper.getInstance().get("settings", data.key, true) as Boolean else true
            } else {
                false
            }
            itemMineBinding.tvCount.setVisible(data.redCount > 0 || isFirstUse)
            //红点
            itemMineBinding.tvCount.text = if (isFirstUse) "NEW" else data.redCount.toString()
            //点击
            itemMineBinding.clRoot.onClick {
                if ("personal_warehouse" == data.key) {
                    SharedPreferencesHelper.getInstance().put("settings", data.key, false)
                    setData(data, pos, size)
                }
                JMRouter.create(data.scheme).open(context)
            }
        }
    }

    //切换用户列表adapter
    class SwitchUserAdapter(private val listener: (String) -> Unit) : BaseListAdapter() {
        override fun createItemView(context: Context): View {
            return SwitchUserView(context, listener)
        }
    }

    //切换用户列表item
    class SwitchUserView(mContext: Context, private val listener: (String) -> Unit) : BaseCustomView<ItemSwitchUserBinding, RelationUser>(mContext) {
        override fun getViewLayoutId() = R.layout.item_switch_user
        override fun onRootClick(v: View?) {}
        override fun setDataToView(data: RelationUser?) {
            data ?: return
            val itemSwitchUserBinding = getDataBinding()
            itemSwitchUserBinding.llUser.run {
                //背景，最后一条使用底部圆角
                backgroundDrawable = resources.getDrawable(
                    if (position == size - 1) {
                        R.drawable.bg_bottom_16dp_ffffff
                    } else {
                        R.color.white
                    }
                )
            }
            //用户昵称
            itemSwitchUserBinding.tvUserName.text = data.name
            //点击
            itemSwitchUserBinding.llUser.onClick { listener(data.uuid) }
        }
    }

    //续期弹框列表adapter
    class RenewalAdapter : BaseListAdapter() {
        override fun createItemView(context: Context): View {
            return RenewalItemView(context)
        }
    }

    //续期弹框列表item
    class RenewalItemView(mContext: Context) : BaseCustomView<ItemRenewalBinding, RenewalEntity>(mContext) {
        override fun getViewLayoutId(): Int {
            return R.layout.item_renewal
        }

        override fun onRootClick(v: View?) {}

        override fun setDataToView(data: RenewalEntity?) {
            data ?: return
            val itemRenewalBinding = getDataBinding()
            //姓名
            itemRenewalBinding.tvName.text = data.merchant_name
            //时间
            itemRenewalBinding.tvTime.text = data.contract_end_date_text
            //续期
            itemRenewalBinding.tvRenewal.onClick { JMRouter.create(data.schema_url).open(context) }
        }

    }

}
