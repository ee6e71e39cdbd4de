/*
 * Builds the location-picking screen in code with Anko: a map with a fixed centre pin, a slide-up
 * list of nearby positions below it, an optional second tab with a separate list, a full-screen
 * search mode, a loading/status overlay and confirm buttons. Map events such as location fixes and
 * hand-made pans call loadPosition. loadPosition clears the current selection and asks the
 * presenter for positions around a coordinate, and the presenter's callbacks fill the adapters.
 * Tapping a row stores its index and enables confirming when the row's enableSelect is "1".
 * Confirming hands the chosen item to the presenter's onJsCallback and finishes the activity.
 * createView must run before any other method because it assigns every lateinit view and the
 * activity. The presenter should be set before start(), since visibility and hints read its bridge
 * parameters.
 */
package com.renvodex.locationselect

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.AMapGestureListener
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garrarix.baselib.UserLocation
import com.garrarix.baselib.getDpInt
import com.garrarix.baselib.setVisible
import com.garrarix.baselib.ext.drawableLeft
import com.garrarix.baselib.ext.setDrawablePadding
import com.garrarix.baselib.mvp.UserInterfaceModule
import com.renvodex.R

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.sdk27.coroutines.onEditorAction
import org.jetbrains.anko.sdk27.coroutines.textChangedListener

/**
 * Acts as both the Anko UI builder and the presenter's view; savedInstanceState is kept only so
 * the map view can be registered with the owner's lifecycle while the layout is built.
 */
class LocationSelectLayout(val savedInstanceState: Bundle?) : AnkoComponent<LocationSelectActivity>, LocationSelectConstraint.View {

    companion object {
        const val CREATE_STORE = "create_store"
        const val CREATE_VISIT_STORE = "create_visit_store"
        const val HIND_BOTTOM_BUTTON = "0"
        /**
         * These status codes are passed to setLoadingViewStatus, which also stores them in
         * loadingText.tag so the overlay's tap handler can tell the error state apart.
         */
        const val STATUS_LOADING_NO_MORE = 1
        const val STATUS_LOADING_ERROR = 2
        const val STATUS_LOADING = 3
        const val STATUS_LOADING_GONE = 4
    }

    lateinit var activity: LocationSelectActivity
    /**
     * Lazy and read through activity, so it may only be touched after createView has assigned
     * activity; the first read fixes the value for this layout's lifetime.
     */
    val screenHeight by lazy {
        activity.resources.displayMetrics.heightPixels
    }
    /**
     * Distance the list, map and buttons slide when the list expands. For example, with
     * heightPixels 1920 and getDpInt(60) returning 180, it is 1920 / 5 - 180 = 204 px; the list
     * and loading overlay are four times this tall.
     */
    private val animationDistance: Int by lazy {
        screenHeight / 5 - getDpInt(60)
    }
    /**
     * When nonzero, loadPosition slides the list back down and resets this to 0.
     */
    var listY = 0f
    /**
     * True while the list is in its slid-up position; the touch and scroll listeners read it so
     * each direction is triggered only once.
     */
    var listAnimated = false
    /**
     * Set while a slide is running so animateUp/animateDown ignore new requests until the list's
     * own animator ends or is cancelled.
     */
    var blockAnimation = false

    lateinit var createBtn: ImageView
    lateinit var titleTv: TextView
    lateinit var searchEditLayout: LinearLayout
    lateinit var searchBtnLayout: LinearLayout
    lateinit var searchKeyEdit: EditText
    lateinit var searchClearImage: ImageView
    lateinit var searchHintText: TextView
    lateinit var locationList: RecyclerView
    lateinit var locationListAdapter: LocationSelectListAdapter
    lateinit var llHuman: RelativeLayout
    lateinit var humanRv: RecyclerView
    lateinit var humanListAdapter: LocationSelectListAdapter
    /**
     * Index of the tapped row in the map-tab list, or -1 for none; it is reset to -1 whenever
     * loadPosition replaces the list.
     */
    var selectPosition = -1
    var selectHumanPosition = -1
    lateinit var shopSelectLl: LinearLayout
    lateinit var bottomConfirm: TextView
    lateinit var searchList: RecyclerView
    lateinit var notFountLocation: ViewGroup
    lateinit var bottomButtonsContainer: ViewGroup
    lateinit var searchListAdapter: LocationSelectSearchListAdapter
    lateinit var mapWrapperLayout: RelativeLayout
    lateinit var mapView: TextureMapView
    lateinit var cameraLocationIv: ImageView
    lateinit var myLocationIv: ImageView
    lateinit var titleBar: ViewGroup
    lateinit var loadingView: ViewGroup
    lateinit var loadingImage: ProgressView
    lateinit var loadingText: TextView
    lateinit var confirmBtn: TextView
    lateinit var tvTips: TextView
    lateinit var indicatorMap: View
    lateinit var indicatorCreated: View

    /**
     * Nullable and always called with ?., so every presenter call made before setPresenter does
     * nothing and returns null.
     */
    var mPresenter: LocationSelectConstraint.Presenter? = null
    private var mUserInterfaceModule: UserInterfaceModule? = null
    /**
     * True while the second tab is shown; both confirm buttons and the search-item handler read it
     * to decide which list and selection to use.
     */
    private var mIsSelectHuman = false
    private var mSearchHumanKeyWord: String? = ""
    private var jsItemClickStr = ""

    override fun setPresenter(presenter: LocationSelectConstraint.Presenter) {
        this.mPresenter = presenter
    }

    /**
     * Assigns activity first, because the lazy sizes, initAMap and the listeners all read it. It
     * then adds children in drawing order, so later views such as the bottom bar, overlays and
     * search list are drawn over the list and map.
     */
    override fun createView(ui: AnkoContext<LocationSelectActivity>): RelativeLayout = with(ui) {
        activity = owner
        relativeLayout {
            mUserInterfaceModule = UserInterfaceModule(context)
            backgroundResource = android.R.color.white
            relativeLayout {
                mapView = ankoView({ TextureMapView(it) }, theme = 0) {
                    id = R.id.mapView
                    backgroundResource = android.R.color.holo_blue_bright
                    registerLifecycle(ui.owner, savedInstanceState)
                }.lparams(matchParent, matchParent)

                // Must follow the mapView assignment, since initAMap reaches the map through
                // getAMap(), which reads mapView.
                initAMap()

                // A fixed pin at the centre of the map area; camera-target reloads use the map
                // point under this pin.
                cameraLocationIv = imageView {
                    imageResource = R.drawable.icon_move_location
                }.lparams {
                    centerInParent()
                }

                myLocationIv = imageView {
                    imageResource = R.drawable.icon_location
                    // Animates the camera back to the stored user location. No reload follows from
                    // the gesture listener, because gestureUp is only set by a touch on the map
                    // itself.
                    onClick {
                        val location = UserLocation.getInstance()
                        getAMap()?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(location.latitude, location.longitude)))
                    }
                }.lparams {
                    alignParentBottom()
                    alignParentRight()
                }
            }.lparams(matchParent, matchParent) {
                // Fills the space between the tab row and the top of the position list, so the map
                // shrinks and grows as the list is laid out.
                below(R.id.shopSelectLl)
                above(R.id.locationList)
            }.apply {
                mapWrapperLayout = this
            }

            verticalLayout {
                id = R.id.titleBar
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                backgroundResource = android.R.color.white
                setPadding(dip(10), dip(0), dip(10), dip(0))
                imageView {
                    id = R.id.backBtn
                    imageResource = R.drawable.icon_back2
                    onClick {
                        activity.finish()
                    }
                }

                verticalLayout {
                    id = R.id.searchBtnLayout
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    titleTv = textView {
                        text = "位置"
                        textSize = 16f
                        textColor = Color.BLACK
                        gravity = Gravity.CENTER
                    }.lparams {
                        weight = 1f
                        leftMargin = dip(30)
                    }
                    confirmBtn = textView {
                        id = R.id.confirmBtn
                        isEnabled = false
                        visibility = View.INVISIBLE
                        backgroundResource = R.drawable.location_confirm_disable_bg
                        text = "确认"
                        textColor = Color.WHITE
                        // Reads the selection of whichever tab is active. With no selection the
                        // index is -1, the adapter returns null and the tap does nothing;
                        // otherwise the item goes to the presenter with index 0 and the screen
                        // closes.
                        onClick {
                            val item = if (mIsSelectHuman) humanListAdapter.getItem(selectHumanPosition) else locationListAdapter.getItem(selectPosition)
                            if (item != null) {
                                mPresenter?.onJsCallback(0, item)
                                activity.finish()
                            }
                        }
                        setPadding(dip(15), dip(5), dip(15), dip(5))
                    }.lparams {
                        leftMargin = dip(5)
                        weight = 0f
                    }
                }.lparams(matchParent, wrapContent) {
                    margin = dip(5)
                }.apply {
                    searchBtnLayout = this
                }

                verticalLayout {
                    id = R.id.searchEditLayout
                    visibility = View.GONE
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL

                    searchKeyEdit = editText {
                        id = R.id.searchEdit
                        backgroundResource = 0
                        isFocusable = true
                        isFocusableInTouchMode = true
                        maxLines = 1
                        singleLine = true
                        textSize = 14f
                        imeOptions = EditorInfo.IME_ACTION_SEARCH
                        // Searches around the stored user location rather than the map camera, and
                        // replaces the search list with the result.
                        onEditorAction { _, _, _ ->
                            this@editText.hideKeyboard()
                            val keyword = this@editText.text.toString()
                            val location = UserLocation.getInstance()
                            mPresenter?.getPositionsByLocation(location.latitude, location.longitude, true, keyword, null) { list ->
                                searchListAdapter.setNewData(list)
                            }
                        }
                        textChangedListener {
                            afterTextChanged {
                                // The clear icon is visible only while the box holds text.
                                searchClearImage.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
                            }
                        }
                    }.lparams(0, wrapContent) {
                        weight = 1f
                    }

                    searchClearImage = imageView {
                        id = R.id.searchEditClear
                        imageResource = R.drawable.close_icon
                        visibility = View.GONE
                        onClick {
                            // Clearing the text also fires afterTextChanged above, which hides
                            // this icon again.
                            searchKeyEdit.text = null
                        }
                    }.lparams {
                        margin = dip(5)
                    }
                }.lparams(matchParent, wrapContent).apply {
                    searchEditLayout = this
                }
            }.lparams(matchParent, wrapContent) {
                alignParentTop()
            }.apply {
                titleBar = this
            }

            verticalLayout {
                id = R.id.searchHintLayout
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                backgroundResource = R.drawable.location_search_bg
                setPadding(dip(3), dip(3), dip(3), dip(3))
                // Tapping the hint bar switches to search mode, which focuses the edit box and
                // opens the keyboard.
                onClick {
                    showSearchLayout(true)
                }
                imageView {
                    id = R.id.searchBtn
                    imageResource = R.drawable.icon_search
                    backgroundResource = 0
                    val dip = context.dip(3)
                    padding = dip
                }.lparams {
                    weight = 0f
                }
                searchHintText = textView {
                    textSize = 12f
                }
            }.lparams(matchParent, wrapContent) {
                below(R.id.titleBar)
                topMargin = dip(3)
                bottomMargin = dip(10)
                leftMargin = dip(15)
                rightMargin = dip(15)
            }

            recyclerView {
                id = R.id.locationList
                backgroundColor = Color.WHITE
                // The tag false means location fixes still move the camera and reload; onMapStable
                // sets it to true after the first hand-made pan, and no later code sets it back.
                tag = false
                layoutManager = LinearLayoutManager(activity)
                locationListAdapter = LocationSelectListAdapter(this@LocationSelectLayout)
                adapter = locationListAdapter
                // Stores the index and enables both confirm buttons only when the row's
                // enableSelect is "1"; notifyDataSetChanged redraws the rows so the adapter can
                // mark the new selection.
                locationListAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                    selectPosition = position
                    val enable = locationListAdapter.getItem(position)?.enableSelect == "1"
                    confirmBtn.isEnabled = enable
                    confirmBtn.backgroundResource = if (enable) R.drawable.bg_4dp_00d17f else R.drawable.location_confirm_disable_bg
                    bottomConfirm.isEnabled = enable
                    bottomConfirm.backgroundResource = if (enable) R.drawable.bg_4dp_00d17f else R.drawable.location_confirm_disable_bg
                    locationListAdapter.notifyDataSetChanged()
                }

                locationListAdapter.setEnableLoadMore(true)
                // Pages are requested around the current camera target with an empty keyword and
                // false as the third argument, unlike the true passed by loadPosition. An empty or
                // null page ends paging; otherwise rows are appended and the loader is reset.
                locationListAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                    getAMap()?.cameraPosition?.target?.let { target ->
                        mPresenter?.getPositionsByLocation(target.latitude, target.longitude, false, "", null) { list ->
                            if (list.isNullOrEmpty()) {
                                locationListAdapter.loadMoreEnd(true)
                            } else {
                                locationListAdapter.addData(list)
                                locationListAdapter.loadMoreComplete()
                            }
                        }
                    }
                }, this)

                val dip10 = dip(10)
                // On finger lift, expands the list once it has scrolled more than 10 dp, for
                // example 31 px at 3.1 px per dp. Returning false lets the RecyclerView still
                // handle the touch.
                setOnTouchListener { _, event ->
                    if (event.actionMasked == MotionEvent.ACTION_UP) {
                        if (computeVerticalScrollOffset() > dip10 && !listAnimated) {
                            animateUp()
                        }
                    }
                    false
                }

                // Collapses the list again once scrolling brings the offset back under 10 dp while
                // it is expanded.
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (computeVerticalScrollOffset() < dip10 && listAnimated) {
                            animateDown()
                        }
                    }
                })
            }.lparams(matchParent, animationDistance * 4) {
                bottomMargin = -animationDistance * 1
                above(R.id.bottomConfirmLl)
            }.apply {
                locationList = this
            }

            linearLayout {
                id = R.id.shopSelectLl
                orientation = LinearLayout.HORIZONTAL
                backgroundColorResource = R.color.white
                relativeLayout {
                    textView {
                        id = R.id.tvSelectShopByMap
                        text = "第三方地图"
                        textSize = 14f
                        textColorResource = R.color.black
                    }.lparams {
                        centerInParent()
                    }
                    // Only the indicator under the active tab is visible; switchList toggles this
                    // one and indicatorCreated in opposite directions.
                    indicatorMap = view {
                        id = R.id.indicatorSelectShopByMap
                        backgroundResource = R.drawable.bg_2dp_green
                    }.lparams(getDpInt(32), getDpInt(4)) {
                        alignParentBottom()
                        centerHorizontally()
                        bottomMargin = getDpInt(2)
                    }
                    // The first tab shows the map and its position list; the second, via
                    // switchList(false), shows the llHuman panel.
                    onClick {
                        switchList(true)
                    }
                }.lparams(matchParent, matchParent, 1f)
                relativeLayout {
                    textView {
                        id = R.id.tvSelectShopByMap
                        text = "云桥公海"
                        textSize = 14f
                        textColorResource = R.color.black
                    }.lparams {
                        centerInParent()
                    }
                    indicatorCreated = view {
                        id = R.id.indicatorSelectShopByCreated
                        visibility = View.GONE
                        backgroundResource = R.drawable.bg_2dp_green
                    }.lparams(getDpInt(32), getDpInt(4)) {
                        alignParentBottom()
                        centerHorizontally()
                        bottomMargin = getDpInt(2)
                    }
                    onClick {
                        switchList(false)
                    }
                }.lparams(matchParent, matchParent, 1f)
            }.lparams(matchParent, getDpInt(36)) {
                below(R.id.searchHintLayout)
            }.apply {
                shopSelectLl = this
            }

            // Hidden until switchList(false) makes it visible; it stacks the tip banner over
            // humanRv, between the tab row and the bottom bar.
            relativeLayout {
                visibility = View.GONE
                id = R.id.llSelectByCreated
                view {
                    id = R.id.viewSelectShopTips
                    backgroundColorResource = R.color.color_1a00d17f
                }.lparams(matchParent, getDpInt(36))
                tvTips = textView {
                    text = "云桥公海里门店的信息若有变动暂未自动更新，请优先从第三方地图选择门店"
                    textSize = 12f
                    textColorResource = R.color.color_15c782
                }.lparams(matchParent, getDpInt(36)) {
                    marginStart = getDpInt(16)
                    marginEnd = getDpInt(16)
                    topMargin = getDpInt(2)
                }
                tvTips.drawableLeft(R.drawable.icon_select_shop_tips)
                tvTips.setDrawablePadding(getDpInt(4))

                humanRv = recyclerView {
                }.lparams(matchParent, matchParent) {
                    below(R.id.viewSelectShopTips)
                }
                humanListAdapter = LocationSelectListAdapter(this@LocationSelectLayout, true).apply {
                    // Unlike the map-tab list, this updates only bottomConfirm, leaving confirmBtn
                    // as it was.
                    setOnItemClickListener { _, _, position ->
                        selectHumanPosition = position
                        val enable = humanListAdapter.getItem(position)?.enableSelect == "1"
                        bottomConfirm.isEnabled = enable
                        bottomConfirm.backgroundResource = if (enable) R.drawable.bg_4dp_00d17f else R.drawable.location_confirm_disable_bg
                        humanListAdapter.notifyDataSetChanged()
                    }
                    setEnableLoadMore(true)
                    // Paging here uses the stored user location and mSearchHumanKeyWord, falling
                    // back to an empty string when it is null. An empty page ends paging;
                    // otherwise rows are appended.
                    setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                        val location = UserLocation.getInstance()
                        mPresenter?.getHumanList(location.latitude, location.longitude, false, mSearchHumanKeyWord ?: "", true) { list ->
                            if (list.isNullOrEmpty()) {
                                humanListAdapter.loadMoreEnd(true)
                            } else {
                                humanListAdapter.addData(list)
                                humanListAdapter.loadMoreComplete()
                            }
                        }
                    }, humanRv)
                }
                humanRv.adapter = humanListAdapter
                humanRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            }.lparams(matchParent, matchParent) {
                below(R.id.shopSelectLl)
                above(R.id.bottomConfirmLl)
            }.apply {
                llHuman = this
            }

            linearLayout {
                id = R.id.bottomConfirmLl
                backgroundResource = R.color.white
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                bottomConfirm = textView {
                    id = R.id.bottomConfirm
                    isEnabled = false
                    backgroundResource = R.drawable.location_confirm_disable_bg
                    text = "确认"
                    textSize = 16f
                    textColor = Color.WHITE
                    gravity = Gravity.CENTER
                    onClick {
                        // Same rule as the title-bar confirm: it acts only when the active tab's
                        // selected index yields an item, then reports it with index 0 and closes.
                        val item = if (mIsSelectHuman) humanListAdapter.getItem(selectHumanPosition) else locationListAdapter.getItem(selectPosition)
                        if (item != null) {
                            mPresenter?.onJsCallback(0, item)
                            activity.finish()
                        }
                    }
                }.lparams(matchParent, getDpInt(40)) {
                    marginStart = getDpInt(10)
                    marginEnd = getDpInt(10)
                }
            }.lparams(matchParent, getDpInt(60)) {
                alignParentBottom()
            }

            verticalLayout {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                visibility = View.GONE
                backgroundResource = R.color.gray
                onClick {
                    // a tap retries only after a failed load
                    if (loadingText.tag == STATUS_LOADING_ERROR) {
                        getAMap()?.cameraPosition?.target?.let {
                            loadPosition(it.latitude, it.longitude)
                        }
                    }
                }

                loadingImage = ankoView({ ProgressView(it) }, theme = 0) {
                    imageResource = R.drawable.loading_no_more
                }.lparams {
                    bottomMargin = dip(10)
                }
                loadingText = textView {
                    textSize = 15f
                    textColor = Color.parseColor("#FF4D25")
                }.lparams()
            }.lparams(matchParent, animationDistance * 4) {
                alignParentBottom()
            }.apply {
                loadingView = this
            }

            notFountLocation = verticalLayout {
                orientation = LinearLayout.HORIZONTAL
                // Evaluated while the layout is built, when the presenter may not be set yet;
                // start() computes this visibility again.
                visibility = if (needShowManualCreateButton()) View.VISIBLE else View.GONE
                backgroundResource = R.drawable.location_not_found_bg
                textView {
                    text = "未找到门店？"
                    textSize = 11f
                    textColor = Color.parseColor("#9C9B9B")
                }.lparams {
                    margin = dip(3)
                }
                textView {
                    text = "手动创建"
                    textSize = 11f
                    textColor = Color.WHITE
                    backgroundResource = R.drawable.location_create_manually_bg
                    setPadding(dip(15), dip(3), dip(15), dip(3))
                    // Switches to search mode and reveals the create button, which reports with a
                    // null item.
                    onClick {
                        showSearchLayout(true)
                        createBtn.visibility = View.VISIBLE
                    }
                }.lparams {
                    margin = dip(3)
                }
            }.lparams {
                alignParentBottom()
                centerHorizontally()
                bottomMargin = dip(10)
            }

            bottomButtonsContainer = verticalLayout {
                orientation = LinearLayout.HORIZONTAL
                // Filled with TextViews by start() from the bridge parameters; its visibility
                // follows needShowBottomButtons both here and after filling.
                visibility = if (needShowBottomButtons()) View.VISIBLE else View.GONE
            }.lparams {
                alignParentBottom()
                centerHorizontally()
                bottomMargin = dip(10)
            }

            recyclerView {
                id = R.id.searchList
                visibility = View.GONE
                backgroundResource = android.R.color.white
                addItemDecoration(DividerItemDecoration(owner, DividerItemDecoration.VERTICAL))
                layoutManager = LinearLayoutManager(owner)
                searchListAdapter = LocationSelectSearchListAdapter(this@LocationSelectLayout)
                searchListAdapter.setEnableLoadMore(true)
                // Paging ends on the first request, so search results stay a single page.
                searchListAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                    searchListAdapter.loadMoreEnd(true)
                }, this)
                // Leaves search mode and returns to the active tab; passing !mIsSelectHuman makes
                // showSearchLayout switch back to the second tab when that was active. It then
                // reloads around the camera target with the tapped item as searchItem.
                searchListAdapter.setOnItemClickListener { _, _, position ->
                    val item = searchListAdapter.getItem(position)
                    this@recyclerView.hideKeyboard()
                    showSearchLayout(false, !mIsSelectHuman)
                    getAMap()?.cameraPosition?.target?.let {
                        loadPosition(it.latitude, it.longitude, "", item)
                    }
                }
                adapter = searchListAdapter
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        Log.d("lx", "onScrollStateChanged, newState=" + newState)
                        // Dragging the results closes the keyboard so more rows are visible.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            searchKeyEdit.hideKeyboard()
                        }
                    }
                })
            }.lparams(matchParent, matchParent) {
                below(R.id.titleBar)
            }.apply {
                searchList = this
            }

            imageView {
                id = R.id.createBtn
                visibility = View.GONE
                imageResource = R.drawable.create_icon
                // Reports index 0 with a null item, unlike the confirm buttons, then closes the
                // screen.
                onClick {
                    mPresenter?.onJsCallback(0, null)
                    activity.finish()
                }
            }.lparams {
                alignParentEnd()
                alignParentBottom()
                bottomMargin = dip(20)
                rightMargin = dip(20)
            }.apply {
                createBtn = this
            }
        }
    }

    /**
     * Runs after createView and once the presenter is available. It applies the
     * presenter-dependent visibility and hints, then builds one bottom button per shown entry of
     * the bridge's bottomButtons array.
     */
    override fun start() {
        shopSelectLl.visibility = if (isApiMode()) View.VISIBLE else View.GONE
        notFountLocation.visibility = if (needShowManualCreateButton()) View.VISIBLE else View.GONE
        setSearchText()

        mPresenter?.getJsBridgeParams()?.bottomButtons?.let {
            for (i in 0 until it.size) {
                val jsonObj = it.getJSONObject(i)
                // An entry whose is_show is "0" gets no view; its index is still written to
                // jsItemClickStr, and the loop index is not compacted. The literal sits on the
                // left of == so a null value compares false instead of throwing.
                if ("0" == jsonObj.getString("is_show")) {
                    jsItemClickStr = "{\"bottomButtonIndex\":\"" + i + "\"}"
                    continue
                }

                TextView(activity).apply {
                    text = jsonObj.getString("title")
                    textSize = 11f
                    var color = Color.WHITE
                    // A missing or unparsable color leaves the text white; a bad bg_color likewise
                    // keeps the drawable's own fill.
                    try {
                        color = Color.parseColor(jsonObj.getString("color"))
                    } catch (e: Exception) {
                    }
                    textColor = color
                    // mutate() gives this button its own drawable state, so setColor does not
                    // recolor other users of the same resource.
                    val drawabl = resources.getDrawable(R.drawable.location_create_manually_bg)?.mutate() as GradientDrawable
                    try {
                        drawabl.setColor(Color.parseColor(jsonObj.getString("bg_color")))
                    } catch (e: Exception) {
                    }
                    background = drawabl
                    setPadding(dip(15), dip(3), dip(15), dip(3))
                    // Sends the button's position in the full array. With entries [hidden, shown],
                    // the shown button reports index 1.
                    onClick {
                        mPresenter?.onJsCallback(i, null)
                        activity.finish()
                    }
                    layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        setMargins(dip(3), dip(3), dip(3), dip(3))
                    }
                    bottomButtonsContainer.addView(this)
                }
            }
            bottomButtonsContainer.setVisible(needShowBottomButtons())
        }
    }

    /**
     * True only when the presenter and its bridge parameters exist and type is 1; otherwise false.
     */
    fun isApiMode(): Boolean {
        return mPresenter?.getJsBridgeParams()?.let {
            it.type == 1
        } ?: false
    }

    /**
     * Always true on the second tab; on the map tab it is true only when notNeedCheckClaim is "0",
     * and false when the parameters are missing.
     */
    private fun needShowCheckClaimDialog(): Boolean {
        return if (mIsSelectHuman) {
            true
        } else {
            mPresenter?.getJsBridgeParams()?.notNeedCheckClaim == "0"
        }
    }

    override fun getAMap(): AMap? {
        return mapView.map
    }

    /**
     * Locks rotation and tilt, hides zoom and scale controls, and keeps zooming on the screen
     * centre so the centre pin stays over the loaded point. The min zoom level is 4.
     */
    private fun initAMap() {
        getAMap()?.let { aMap ->
            aMap.uiSettings.apply {
                isZoomControlsEnabled = false
                isScaleControlsEnabled = false
                isRotateGesturesEnabled = false
                isTiltGesturesEnabled = false
                setZoomInByScreenCenter(true)
                setGestureScaleByMapCenter(true)
            }
            aMap.showIndoorMap(true)
            aMap.setMinZoomLevel(4f)
            val myLocationStyle = MyLocationStyle()
            myLocationStyle.apply {
                // With this location type the SDK does not centre the camera itself; the change
                // listener below moves it by hand instead.
                myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER)
                myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                        activity.resources, R.drawable.gps_point)))
                // Requests fixes every 30 * 1000 ms. The accuracy circle's stroke and fill are
                // transparent, so only the gps_point icon shows.
                interval(30 * 1000)
                strokeColor(activity.resources.getColor(android.R.color.transparent))
                radiusFillColor(activity.resources.getColor(android.R.color.transparent))
            }
            aMap.setMyLocationStyle(myLocationStyle)

            aMap.isMyLocationEnabled = true
            aMap.setOnMyLocationChangeListener { location ->
                // follow the user's position until the map has been moved by hand
                if (location != null && locationList.tag == false) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(location.latitude, location.longitude)))
                    // Each fix handled while following runs loadPosition, which clears the list
                    // and any selection before the new results arrive.
                    loadPosition(location.latitude, location.longitude)
                }
            }

            aMap.setAMapGestureListener(object : AMapGestureListener {
                // Set by onUp and consumed by onMapStable. Camera moves made by code, with no
                // finger lift before them, therefore never trigger a reload here.
                var gestureUp = false
                override fun onDoubleTap(x: Float, y: Float) {
                    Log.d("lx", "onDoubleTap")
                }

                override fun onSingleTap(x: Float, y: Float) {
                    Log.d("lx", "onSingleTap")
                }

                override fun onFling(x: Float, y: Float) {
                    Log.d("lx", "onFling")
                }

                override fun onScroll(x: Float, y: Float) {
                }

                override fun onLongPress(x: Float, y: Float) {
                    Log.d("lx", "onLongPress")
                }

                override fun onDown(x: Float, y: Float) {
                    Log.d("lx", "onDown")
                }

                override fun onUp(x: Float, y: Float) {
                    Log.d("lx", "onUp")
                    gestureUp = true
                }

                // Fires when the map stops moving. After a touch ended, it switches off location
                // following and reloads around the new camera target under the centre pin.
                override fun onMapStable() {
                    Log.d("lx", "onMapStable")
                    if (gestureUp) {
                        getAMap()?.let { aMap ->
                            aMap.cameraPosition?.target?.let {
                                locationList.tag = true
                                loadPosition(it.latitude, it.longitude)
                            }
                        }
                        gestureUp = false
                    }
                }
            })
        }
    }

    /**
     * Resets the view state, then issues two requests. Positions come around the given coordinates
     * with the keyword and optional searchItem; the second list comes around the stored user
     * location with the same keyword.
     */
    private fun loadPosition(latitude: Double, longitude: Double, keyword: String = "",
                             searchItem: LocationSelectPositionItem? = null) {
        // The old results and selection are cleared and confirm is disabled before the request, so
        // an item from a previous load cannot be confirmed while the new one is pending.
        setLoadingViewStatus(STATUS_LOADING)
        locationListAdapter.setNewData(null)
        selectPosition = -1
        confirmBtn.isEnabled = false
        confirmBtn.backgroundResource = R.drawable.location_confirm_disable_bg
        bottomConfirm.isEnabled = false
        bottomConfirm.backgroundResource = R.drawable.location_confirm_disable_bg
        // A nonzero listY means a collapse is still pending, so the list slides back down before
        // the new data arrives.
        listY.let {
            if (it != 0f) {
                animateDown()
                listY = 0f
            }
        }
        // An empty or null result shows the overlay's no-result state; otherwise the overlay is
        // hidden and the rows replace the cleared list.
        mPresenter?.getPositionsByLocation(latitude, longitude, true, keyword, searchItem) { list ->
            if (list.isNullOrEmpty()) {
                setLoadingViewStatus(STATUS_LOADING_NO_MORE)
            } else {
                setLoadingViewStatus(STATUS_LOADING_GONE)
                locationListAdapter.setNewData(list)
            }
        }

        // Uses the stored user location, not the latitude and longitude passed in.
        mPresenter?.getHumanList(UserLocation.getInstance().latitude, UserLocation.getInstance().longitude, true, keyword) { list ->
            showHumanList(list)
        }
    }

    /**
     * Empty or null results are ignored, so the previous rows and selectHumanPosition stay in
     * place; only a non-empty list clears the selection.
     */
    fun showHumanList(list: List<LocationSelectPositionItem>?) {
        if (!list.isNullOrEmpty()) {
            selectHumanPosition = -1
            humanListAdapter.setNewData(list)
        }
    }

    /**
     * Swaps the map and list for the edit box and result list. Leaving search mode clears the
     * keyword and results and makes the map and position list visible again; isMap false then
     * calls switchList(false) to re-hide them for the second tab.
     */
    fun showSearchLayout(show: Boolean, isMap: Boolean = true) {
        searchEditLayout.visibility = if (show) View.VISIBLE else View.GONE
        searchList.visibility = if (show) View.VISIBLE else View.GONE
        searchBtnLayout.visibility = if (show) View.GONE else View.VISIBLE

        mapView.visibility = if (show) View.GONE else View.VISIBLE
        locationList.visibility = if (!show) View.VISIBLE else View.GONE

        if (show) {
            titleBar.backgroundResource = R.color.gray
            searchKeyEdit.requestFocus()
            searchKeyEdit.showKeyboard()
        } else {
            titleBar.backgroundResource = 0
            searchKeyEdit.setText("")
            searchKeyEdit.hideKeyboard()
            searchListAdapter.setNewData(null)
        }

        if (!isMap) {
            switchList(isMap)
        }
    }

    /**
     * The edit hint depends only on API mode. The hint bar shows mSearchHumanKeyWord instead when
     * the second tab is active and the keyword is non-empty.
     */
    private fun setSearchText() {
        searchKeyEdit.hint = if (isApiMode()) "搜索门店" else "搜索地点"
        searchHintText.hint = if (mIsSelectHuman) {
            if (!mSearchHumanKeyWord.isNullOrEmpty()) {
                mSearchHumanKeyWord
            } else {
                if (isApiMode()) {
                    "搜索门店"
                } else {
                    "搜索地点"
                }
            }
        } else {
            if (isApiMode()) {
                "搜索门店"
            } else {
                "搜索地点"
            }
        }
    }

    /**
     * Toggles the two panels, then recomputes bottomConfirm from the newly active list. confirmBtn
     * is not touched.
     */
    fun switchList(isMap: Boolean) {
        indicatorMap.setVisible(isMap)
        indicatorCreated.setVisible(!isMap)
        mapWrapperLayout.setVisible(isMap)
        locationList.setVisible(isMap)
        mapWrapperLayout.setVisible(isMap)

        llHuman.setVisible(!isMap)

        mIsSelectHuman = !isMap

        var posotion2sellectTmp: LocationSelectPositionItem? = null
        if (mIsSelectHuman && selectHumanPosition >= 0) {
            posotion2sellectTmp = humanListAdapter.getItem(selectHumanPosition)
        } else if (!mIsSelectHuman && selectPosition >= 0) {
            posotion2sellectTmp = locationListAdapter.getItem(selectPosition)
        }
        // For example, switching to the second tab with selectHumanPosition 2 whose enableSelect
        // is "0" leaves bottomConfirm disabled, as does a selection index of -1.
        val enable = posotion2sellectTmp != null && posotion2sellectTmp.enableSelect == "1"
        bottomConfirm.isEnabled = enable
        bottomConfirm.backgroundResource = if (enable) {
            R.drawable.bg_4dp_00d17f
        } else {
            R.drawable.location_confirm_disable_bg
        }
        setSearchText()
    }

    /**
     * "0" hides and "1" shows; any other value, including a missing presenter or parameters, falls
     * back to isApiMode().
     */
    fun needShowManualCreateButton(): Boolean {
        return when (mPresenter?.getJsBridgeParams()?.show_manu_button) {
            "0" -> false
            "1" -> true
            else -> {
                isApiMode()
            }
        }
    }

    private fun needShowBottomButtons(): Boolean {
        return false
    }

    /**
     * Records the status in the tag before branching, so the tap-to-retry check reads the latest
     * state. A value outside the four constants changes only the tag.
     */
    fun setLoadingViewStatus(status: Int) {
        loadingText.tag = status
        when (status) {
            STATUS_LOADING_NO_MORE -> {
                loadingText.text = "未找到门店，请选择手动创建"
                loadingText.textColor = Color.parseColor("#37A7E1")
                loadingImage.let {
                    it.imageResource = R.drawable.loading_no_more
                    it.clearAnimation()
                }
                loadingView.visibility = View.VISIBLE
            }
            STATUS_LOADING_ERROR -> {
                loadingText.text = "加载失败，请点击重试"
                loadingText.textColor = Color.parseColor("#FF4D25")
                loadingImage.let {
                    it.imageResource = R.drawable.loading_error
                    it.clearAnimation()
                }
                loadingView.visibility = View.VISIBLE
            }
            STATUS_LOADING -> {
                loadingText.text = "加载中..."
                loadingText.textColor = Color.parseColor("#37A7E1")
                loadingImage.let {
                    it.imageResource = R.drawable.ic_loading
                    it.setAnimation(15, 1000)
                }
                loadingView.visibility = View.VISIBLE
            }
            STATUS_LOADING_GONE -> {
                loadingView.visibility = View.GONE
            }
        }
    }

    /**
     * Returns the list, both icons and the map from the slid-up offset to 0. animateUp passes the
     * same two values in the opposite order.
     */
    fun animateDown() {
        if (blockAnimation) {
            return
        }
        // The flags are set before the animation starts, so listener calls arriving mid-slide
        // cannot start the opposite move.
        listAnimated = false
        blockAnimation = true

        // Only the list's animator releases blockAnimation on end or cancel; the other three
        // animations run alongside it untracked.
        val distance = -animationDistance.toFloat()
        locationList.animatorTranslationY(distance, 0f, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                blockAnimation = false
            }

            override fun onAnimationCancel(animation: Animator?) {
                blockAnimation = false
            }
        })
        myLocationIv.animatorTranslationY(distance, 0f)
        cameraLocationIv.animatorTranslationY(distance, 0f)

        mapView.animatorTranslationY(distance, 0f)
    }

    /**
     * Slides the list, both icons and the map up by animationDistance, from 0 to
     * -animationDistance, under the same blocking rules as animateDown.
     */
    fun animateUp() {
        if (blockAnimation) {
            return
        }
        listAnimated = true
        blockAnimation = true
        val distance = -animationDistance.toFloat()
        locationList.animatorTranslationY(0f, distance, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                blockAnimation = false
            }

            override fun onAnimationCancel(animation: Animator?) {
                blockAnimation = false
            }
        })
        myLocationIv.animatorTranslationY(0f, distance)
        cameraLocationIv.animatorTranslationY(0f, distance)

        mapView.animatorTranslationY(0f, distance)
    }

    /**
     * Outside search mode, back closes the screen and reports -1 with a null item. In search mode
     * it only leaves search and returns to the active tab.
     */
    override fun onBackPressed() {
        if (searchBtnLayout.isShown) {
            activity.finish()
            mPresenter?.apply {
                onJsCallback(-1, null)
            }
        } else {
            showSearchLayout(false, !mIsSelectHuman)
        }
        // Runs on both paths, so the create button revealed by manual creation is hidden whenever
        // back is pressed.
        createBtn.visibility = View.GONE
    }
}
