/*
 * Shows one shop's details and its to-do tasks inside a card layout. showShopCard first blanks the
 * card with resetView, records the requested id, then fetches shop info; when that answer arrives
 * it fills the texts, favourite star, statistics grid and action buttons, and only then calls
 * getShopTodoTask to fetch and draw the to-do tags. Both callbacks compare their shop id with
 * mCurrentShopId, so answers for an earlier request are dropped. The reset flag and tempRvData
 * link the data-filling code to resetView, which blanks the card at most once between two loaded
 * shops.
 */
package com.syvinia.view.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.GridLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.renvodex.R
import com.garrarix.baselib.entity.HomeMapShopCardBean
import com.garrarix.baselib.entity.StoreListEntity
import com.garrarix.baselib.dpInt
import com.garrarix.baselib.navigation.NavigateChain
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.tools.DensityUtils
import com.garrarix.baselib.tools.JMToast
import com.garrarix.baselib.tools.intoImage
import com.garrarix.baselib.view.RadiusLinearLayout
import com.garrarix.baselib.view.SimpleCornerTextView
import com.syvinia.adpter.StoreDataAdapter
import com.syvinia.adpter.StoreDataSpaceItem
import com.syvinia.avtivity.SyviniaHomeActivity
import kotlinx.android.synthetic.main.view_home_map_shop_todo_card.view.*

class HomeMapShopTodoCard : ConstraintLayout {
    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(context, attrs, defStyle)
    }

    // All three constructors end here. Inflating with this as the root attaches the layout's
    // children to the card, which the synthetic view references such as rvData need before init
    // runs.
    private fun initView(context: Context, attrs: AttributeSet?, defStyle: Int) {
        LayoutInflater.from(context).inflate(R.layout.view_home_map_shop_todo_card, this)
        init()
    }

    private var mDataAdapter: StoreDataAdapter? = null
    fun init() {
        // Statistics are laid out four per row, with 2dp spacing added by the decoration on the
        // next line.
        rvData?.apply { layoutManager = GridLayoutManager(this@HomeMapShopTodoCard.context, 4) }
        rvData?.apply { addItemDecoration(StoreDataSpaceItem(2.dpInt, 2.dpInt)) }
        val adapter = StoreDataAdapter()
        mDataAdapter = adapter
        rvData?.adapter = adapter
        setOnClickListener {
            // Consumes clicks on the card itself
        }
    }

    // Id of the shop most recently requested; responses for any other id are ignored.
    private var mCurrentShopId: String? = null

    fun showShopCard(shopId: String?) {
        resetView()
        mCurrentShopId = shopId
        HomeMapShopTodoNetUtil.getShopInfo(context, shopId, {
            if (shopId != mCurrentShopId) return@getShopInfo
            // Stays empty when the shop info is null, so getShopTodoTask then gets an empty store
            // name.
            var storeName: String? = ""
            it?.let { shop ->
                reset = false
                shopLevelIv?.apply {
                    intoImage(this@HomeMapShopTodoCard.context, shop.store_level_icon)
                }
                storeName = shop.store_name
                tvStoreName?.apply {
                    text = storeName
                }
                tvStoreName?.apply {
                    setOnClickListener {
                        JMRouter.create(shop.store_detail_url).open(this@HomeMapShopTodoCard.context)
                    }
                }
                tvAddress?.apply { text = shop.full_address }
                tvDistance?.apply { text = shop.location_info?.distance }
                tvDistance?.apply {
                    setOnClickListener {
                        showGuideDialog(shop.location_info)
                    }
                }
                ivNavi?.apply {
                    setOnClickListener {
                        showGuideDialog(shop.location_info)
                    }
                }
                tvDeviceNum?.apply {
                    text = shop.device_num_text
                }
                tvDetailNumber?.apply {
                    text = shop.price_text
                }

                ivStar?.apply {
                    setImageResource(
                        if (shop.is_marked) R.drawable.ic_collection_selected
                        else R.drawable.ic_collection
                    )
                }
                ivStar?.apply {
                    setOnClickListener {
                        // Sends the opposite of the current state; the callback's value is written
                        // back to shop, so the next tap toggles from the server's answer rather
                        // than from the old flag.
                        HomeMapShopTodoNetUtil.storeMarkStore(this@HomeMapShopTodoCard.context, shopId, !shop.is_marked) {
                            shop.is_marked = it
                            this@HomeMapShopTodoCard.ivStar?.apply {
                                setImageResource(
                                    if (it) R.drawable.ic_collection_selected
                                    else R.drawable.ic_collection
                                )
                            }
                            // A toast is shown only when the shop becomes marked, not when
                            // unmarked.
                            if (it) {
                                JMToast.show("收藏成功")
                            }
                        }

                    }
                }
                // Kept so resetView can later replace these numbers with "-" while the next shop
                // loads.
                tempRvData = shop.statistics_data
                rvData?.apply {
                    // A null or empty list hides the grid; otherwise the adapter is refreshed, and
                    // the !! relies on this emptiness check.
                    visibility = if (shop.statistics_data.isNullOrEmpty()) {
                        View.GONE
                    } else {
                        mDataAdapter?.refreshData(shop.statistics_data!!)
                        View.VISIBLE
                    }
                }
                // Cleared first so buttons from an earlier shop are not kept when the new list is
                // built.
                buttonGroup?.removeAllViews()
                buttonGroup?.apply {
                    visibility =
                        if (shop.buttons.isNullOrEmpty()) {
                            View.GONE
                        } else {
                            shop.buttons?.let { buttons ->
                                buttons.forEach { button ->
                                    val itemView =
                                        LayoutInflater.from(this@HomeMapShopTodoCard.context).inflate(
                                            R.layout.homemap_todo_button,
                                            this@HomeMapShopTodoCard.buttonGroup,
                                            false
                                        ) as RadiusLinearLayout
                                    // Each style field is optional; an empty colour, text or icon
                                    // keeps the default from homemap_todo_button. Each view is
                                    // inflated with attachToRoot false and then added by hand on
                                    // the last step of the loop.
                                    if (!button.bg_color.isNullOrEmpty()) {
                                        itemView.setBackgroundColor(Color.parseColor(button.bg_color))
                                    }
                                    if (!button.border_color.isNullOrEmpty()) {
                                        itemView.setBorder(
                                            DensityUtils.dip2px(1f),
                                            Color.parseColor(button.border_color)
                                        )
                                    }
                                    if (!button.text_color.isNullOrEmpty()) {
                                        itemView.findViewById<SimpleCornerTextView>(R.id.todoTxt)
                                            ?.setTextColor(
                                                Color.parseColor(button.text_color)
                                            )
                                    }
                                    if (!button.value.isNullOrEmpty()) {
                                        itemView.findViewById<SimpleCornerTextView>(R.id.todoTxt)
                                            ?.text =
                                            button.value
                                    }
                                    if (!button.icon.isNullOrEmpty()) {
                                        itemView.findViewById<ImageView>(R.id.todoIcon)?.apply {
                                            intoImage(this@HomeMapShopTodoCard.context, button.icon)
                                        }
                                    }
                                    itemView.setOnClickListener {
                                        JMRouter.create(button.jumpUrl).open(this@HomeMapShopTodoCard.context)
                                    }
                                    this@HomeMapShopTodoCard.buttonGroup?.addView(itemView)
                                }
                            }
                            View.VISIBLE
                        }
                }
            }
            // Runs after the info callback whether or not shop data came back, so the to-do
            // request always follows the info request.
            getShopTodoTask(shopId, storeName)
        })
    }

    private fun getShopTodoTask(shopId: String?, storeName: String?) {
        HomeMapShopTodoNetUtil.getShopTodo(context, shopId, {
            // Same stale-response check as in showShopCard, since the user may pick another shop
            // while this request is open.
            if (shopId != mCurrentShopId) return@getShopTodo
            todoGroup?.apply {
                // The group shows only for a non-empty list, and the count badge only when total
                // is above zero. For example, total 0 with two listed tasks shows the tags but
                // hides the count.
                visibility = if (it != null && !it.list.isNullOrEmpty()) {
                    this@HomeMapShopTodoCard.todoCount?.apply {
                        visibility = if (it.total > 0) {
                            this@HomeMapShopTodoCard.todoCount?.text = it.total.toString()
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }

                    this@HomeMapShopTodoCard.moreTodo?.apply { visibility = if (it.is_show_more) View.VISIBLE else View.GONE }

                    this@HomeMapShopTodoCard.moreTodo?.apply {
                        setOnClickListener {
                            // Two local broadcasts, in this order: the first names the chosen
                            // store for the to-do screen, the second asks for a switch to the tab
                            // at TAB_KEY_LIST[3].
                            LocalBroadcastManager.getInstance(this@HomeMapShopTodoCard.context)
                                .sendBroadcast(Intent("TODO_SELECT_STORE")
                                    .apply {
                                        putExtra("storeId", shopId)
                                        putExtra("storeName", storeName)
                                    })

                            LocalBroadcastManager.getInstance(this@HomeMapShopTodoCard.context)
                                .sendBroadcast(Intent().apply {
                                    action = "switch_syvinia_tab"
                                    putExtra(
                                        "key",
                                        SyviniaHomeActivity.TAB_KEY_LIST[3]
                                    )
                                })
                        }
                    }

                    // Both the views and the container's tagList are cleared, so tags from the
                    // previous response do not pile up before the new ones are added.
                    this@HomeMapShopTodoCard.todoTagContainer?.removeAllViews()
                    this@HomeMapShopTodoCard.todoTagContainer?.tagList?.clear()
                    it.list?.forEach {
                        this@HomeMapShopTodoCard.todoTagContainer?.addTag(it.task_type_text)
                    }

                    this@HomeMapShopTodoCard.todoTagContainer?.apply {
                        // Tags are added in list order, so the clicked index maps straight back
                        // into the same list. Here it is the to-do response from the outer
                        // callback, not the loop variable above.
                        setTagClickListener { index ->
                            val todoTask = it.list?.get(index)
                            JMRouter.create(todoTask?.jump_url).open(this@HomeMapShopTodoCard.context)
                        }
                    }

                    // The divider is shown and hidden together with the to-do group.
                    this@HomeMapShopTodoCard.middleDivider?.apply { visibility = View.VISIBLE }
                    View.VISIBLE
                } else {
                    this@HomeMapShopTodoCard.middleDivider?.apply { visibility = View.GONE }
                    View.GONE
                }
            }


        })
    }

    // The statistics list last given to the adapter, kept so its values can be blanked.
    private var tempRvData: List<StoreListEntity.ListBean.StatisticsDataBean>? = null
    // True once the card shows placeholders; set back to false only when shop data is drawn.
    private var reset = false
    fun resetView() {
        // Skips the work when the card is already blank, so calling this again before any data
        // arrives has no effect.
        if (reset) return
        tvStoreName?.apply { text = "-" }
        tvAddress?.apply { text = "-" }
        tvDistance?.apply { text = "-" }
        // Three dash slots, matching the three-part texts these views show once loaded.
        tvDeviceNum?.apply { text = "- | - | -" }
        tvDetailNumber?.apply { text = "- | - | -" }
        buttonGroup?.removeAllViews()
        todoTagContainer?.removeAllViews()
        middleDivider?.apply { visibility = View.GONE }
        todoGroup?.apply { visibility = View.GONE }
        todoCount?.apply { text = "" }
        todoCount?.apply { visibility = View.GONE }
        // Writes "-" into each statistic of the last list, then notifies the adapter so the grid
        // redraws with placeholders.
        tempRvData?.forEach { tempData ->
            tempData.number_val = "-"
        }
        mDataAdapter?.notifyDataSetChanged()
        reset = true
    }

    /**
     * 展示快速导航
     */
    private fun showGuideDialog(info: HomeMapShopCardBean.LocationInfoBean?) {
        // The navigation dialog needs an Activity, so on any other context a tap on distance or
        // the navigation icon does nothing. The store name is passed twice, as the code lists it.
        if (context is Activity) {
            NavigateChain.showNavDlg(
                info?.latitude?.toString(),
                info?.longitude?.toString(),
                info?.store_name,
                context as Activity,
                info?.store_name
            )
        }
    }
}
