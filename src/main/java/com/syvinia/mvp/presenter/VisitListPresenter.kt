/*
 * Presenter for a visit list screen. getInfo fetches search configuration, which fills the filter
 * option lists, quick filters, explanation items and create/scan URLs, then tells the view to
 * rebuild filters and refresh. getList sends a paged POST built from the department, keyword,
 * selected target/type options and every extra filter, and on a first-page load also requests
 * stats filtered by department. getList depends on config, and without it fetches config instead.
 * syncQuickFilter copies selection flags between quick filters and the full filter lists in either
 * direction. Every callback dereferences view with !!, so the view must still be attached when
 * responses arrive.
 */
package com.syvinia.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.CommentResponse
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.ItemBean
import com.garrarix.baselib.entity.JSONObjectRequest
import com.garrarix.baselib.entity.PlainParamsRequest
import com.garrarix.baselib.entity.TodoConfigBean
import com.garrarix.baselib.entity.TodoFilterBean
import com.garrarix.baselib.entity.TodoFilterType
import com.garrarix.baselib.entity.VisitListBean
import com.garrarix.baselib.entity.VisitPageListBean
import com.garrarix.baselib.entity.VisitStatBean
import com.garrarix.baselib.entity.getMoreFilterArrayString
import com.garrarix.baselib.entity.getMoreFilterString
import com.garrarix.baselib.mvp.BasePresenter
import com.garrarix.baselib.network.JDHttpRequest
import com.syvinia.mvp.view.VisitListViewMvp

class VisitListPresenter<T : VisitListViewMvp> : BasePresenter<T>() {
	/**
	 * Only getInfo sets this flag.
	 */
	var isLoaded = false

	fun getInfo() {
		isLoaded = true
		getConfig()
	}

	// 待办配置
	private var mVisitConfig: TodoConfigBean? = null
	var mExplainData = ArrayList<ItemBean>()// 说明数据

	// 搜索
	var mDepartmentJSONObject: JSONObject? = null// 部门


	// 快速筛选
	var mQuickFilterData = ArrayList<TodoFilterBean>()

	// 拜访列表
	var mList = ArrayList<VisitListBean>()
	/**
	 * A null keyword leaves the "keyword" key out of the filters.
	 */
	var mKeyword: String? = null

	companion object {
		private const val PAGE_COUNT = 20
	}

	/**
	 * Holds the page number the server last returned, with 0 meaning none loaded yet; requests ask
	 * for mPage + 1.
	 */
	var mPage = 0

	/**
	 * 获取配置
	 */
	private fun getConfig(isShowDialog: Boolean = true) {
		val request = PlainParamsRequest()
		request.methods = "get"
		JDHttpRequest.request(
			view!!.context,
			"",
			request,
			"/bapi/jd_hero/visit_v2/search_config",
			TodoConfigBean::class.java,
			0,
			isShowDialog,
			object : JDHttpRequest.INetworkListener {
				override fun onSuccess(response: BaseResponseEntity<*>) {
					response.bodyEntity?.let {
						(it as TodoConfigBean).apply {
							// getList checks that mVisitConfig is non-null before it lists, so
							// setting it here stops further config fetches from getList.
							mVisitConfig = this
							// A null or empty list from the server leaves the previous target
							// options in place instead of clearing them.
							this.visit_object.list?.takeIf { it.isNotEmpty() }?.let {
								mTargetFilterData = it
							}
							this.task_type.list?.takeIf { it.isNotEmpty() }?.let {
								mTypeFilterData = it
							}
							// This assigns the config's own filters list, so the date filter added
							// below also lands in mVisitConfig.filters.
							mMoreFilterList = this.filters
							/**
							 * 时间筛选器
							 */
							mMoreFilterList.add(
								TodoFilterType(
									"拜访时间",
									"create_time",
									"date",
									ArrayList()
								)
							)
							mQuickFilterData = this.list_quick_filters
							mExplainData = this.task_list_description
							mNewVisitUrl = this.create_visit
							mScanVisitUrl = this.scan_visit
							// The view is called only after every field above is set, so its
							// handlers see the new data.
							view!!.let {
								it.onFilterData()
								it.onQuickFilterData()
								it.refresh()
							}
						}
					}
				}

				override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
					view!!.onStopLoading()
					// For code 30003 only the loading indicator stops and no list error is shown.
					if (code != 30003) view!!.loadListError()
				}
			}
		)
	}

	var mTargetFilterData = ArrayList<TodoFilterBean>()
	var mTypeFilterData = ArrayList<TodoFilterBean>()
	var mNewVisitUrl: String? = null
	var mScanVisitUrl: String? = null

	var mMoreFilterList = ArrayList<TodoFilterType>()


	var mIsHadMore = true

	/**
	 * 根据筛选条件获取拜访列表
	 *
	 * @param isLoadMore boolean 是否加载更多
	 */
	fun getList(isLoadMore: Boolean = false) {
		// Without config this only fetches it, with no dialog, and returns. The list is not
		// requested here, and the view's refresh after config arrives follows instead.
		if (mVisitConfig == null) {
			getConfig(false)
			return
		}
		// A refresh resets paging and the more-data flag and reloads stats. Load-more keeps mPage
		// so the next page is asked for.
		if (!isLoadMore) {
			mPage = 0
			mIsHadMore = true
			getStatData()
		}
		val request = JSONObjectRequest()
		/**
		 * page
		 */
		request.requestParams["page"] = JSONObject().apply {
			// For example, mPage 2 requests current 3 with size 20.
			put("current", mPage + 1)
			put("size", PAGE_COUNT)
		}
		/**
		 * filter
		 */
		request.requestParams["filters"] = JSONObject().apply {
			mDepartmentJSONObject?.let {
				put("department", it)
			}
			mKeyword?.let {
				put("keyword", it)
			}
			getVisitObject()?.let {
				put("visit_object", it)
			}
			getVisitType()?.let {
				put("visit_type", it)
			}
			/**
			 * 自定义筛选器
			 */
			mMoreFilterList.filter { it.isCustomFilter() }
				.apply {
					forEach {
						// Custom filters send an array string when they allow multiple choices and
						// a single string otherwise, keyed by their type.
						if (it.isMultipleCustom()) {
							mMoreFilterList.getMoreFilterArrayString(it.type).apply {
								put(it.type, this)
							}
						} else {
							mMoreFilterList.getMoreFilterString(it.type).apply {
								put(it.type, this)
							}
						}

					}
				}
			// Only the first time filter counts, and only when both start and end dates are
			// positive.
			mMoreFilterList.firstOrNull { it.isTimeFilter() && it.startTimeDate > 0 && it.endTimeDate > 0 }
				?.let {
					put("create_time", arrayOf(it.startTime, it.endTime))
				}
			mMoreFilterList.filter { it.isRange() }
				.takeIf { it.isNotEmpty() }
				?.apply {
					forEach {
						// Range filters send [left, right] as two strings under their type.
						put(it.type, arrayOf<String>(it.getCurrentLeft().toString(), it.getCurrentRight().toString()))
					}
				}
			mMoreFilterList.filter { it.isDurationSelected() }
				.takeIf { it.isNotEmpty() }
				?.apply {
					forEach {
						// Duration filters are added only when selected, each under its own type.
						put(it.type, it.getDurationData())
					}
				}
		}
		request.methods = "post"
		JDHttpRequest.request(
			view!!.context,
			"",
			request,
			"/bapi/jd_hero/visit_v2/list",
			VisitPageListBean::class.java,
			0,
			isLoadMore,
			object : JDHttpRequest.INetworkListener {
				override fun onSuccess(response: BaseResponseEntity<*>?) {
					response?.bodyEntity?.let {
						(it as VisitPageListBean).run {
							// Only a refresh stops the loading indicator here. Load-more leaves
							// that to the view.
							if (isLoadMore) {
								view!!.onLoadMoreData(this.list)
							} else {
								view!!.onRefreshData(this.list)
								view!!.onStopLoading()
							}
							view!!.updateTotalListCount("共${this@run.page.total}个")
							mPage = this.page.current
							// For example, current 2 with total 45 gives 40 < 45, so more remain.
							// Current 3 gives 60 < 45, so none remain. A null total counts as 0
							// and ends paging.
							mIsHadMore = mPage * PAGE_COUNT < (this.page.total ?: 0)
						}
					}
					// An empty body passes null to onRefreshData even during load-more.
					response?.bodyEntity ?: view!!.run {
						onRefreshData(null)
					}
				}

				override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
					view!!.onStopLoading()
					if (code != 30003) view!!.loadListError()
				}
			}
		)
	}

	/**
	 * 获取拜访统计数据
	 *
	 */
	private fun getStatData() {

		val request = JSONObjectRequest()

		/**
		 *  部门
		 */
		mDepartmentJSONObject?.let {
			// Stats are filtered only by department, not by keyword or the other filters.
			request.requestParams["department"] = it
		}

		request.methods = "post"
		JDHttpRequest.request(
			view!!.context,
			"",
			request,
			"/bapi/jd_hero/visit_v2/stats",
			VisitStatBean::class.java,
			0,
			false,
			object : JDHttpRequest.INetworkListener {
				override fun onSuccess(response: BaseResponseEntity<*>?) {
					val view = view!!
					val data = response?.bodyEntity?.let {
						it as VisitStatBean
					}
					// A missing body reaches the view as null stats. Errors below are ignored, and
					// the view is not told.
					view.onStatData(data)
				}

				override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
				}
			}
		)
	}


	/**
	 * 添加评论
	 *
	 * @param visitId String 拜访id
	 * @param content String 评论内容
	 * @param pos Int 哪条数据
	 */
	fun addComment(visitId: String, content: String, pos:Int) {
		val request = PlainParamsRequest()
		request.requestParams["visit_id"] = visitId
		request.requestParams["content"] = content
		request.methods = "post"
		JDHttpRequest.request(
			view!!.context,
			"",
			request,
			"/bapi/jd_hero/visit_v2/comment",
			CommentResponse::class.java,
			0,
			true,
			object : JDHttpRequest.INetworkListener {
				override fun onSuccess(response: BaseResponseEntity<*>?) {
					response?.bodyEntity?.let {
						(it as CommentResponse).run {
							// pos is passed back so the view can locate the commented row.
							view!!.addCommentSuc(pos,this)
						}
					}
					// This toast shows even when the response body is empty.
					view!!.toastMsg("评论成功")
				}

				override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
				}
			}
		)
	}


	/**
	 * 同步快捷选项
	 *
	 * @param isByQuick Boolean true 快捷选项同步筛选器 ，false 筛选器同步快捷选项
	 */
	fun syncQuickFilter(isByQuick: Boolean = true) {
		// With isByQuick false, the filter lists set the quick filters. The "BAT" quick item is
		// selected only if every option whose label contains A, B or T is selected and at least
		// one exists. For example, 3 matching options with 2 selected leaves it unselected.
		if (!isByQuick) {
			var successCount = 0
			var allCount = 0
			mQuickFilterData.forEach { qtem ->
				mMoreFilterList.firstOrNull { it.type == qtem.type }?.list?.forEach {
					if (qtem.label == "BAT") {
						if (Regex("[ABT]").containsMatchIn(it.label)) {
							allCount++
							if (it.default_select) {
								successCount++
							}
						}
					} else {
						if (it.value == qtem.value) {
							qtem.default_select = it.default_select
						}
					}
				}
				// For visit_object and visit_type, the target and type lists are read after
				// mMoreFilterList, so a match here overrides the earlier value.
				if (qtem.type == "visit_object") {
					mTargetFilterData.forEach {
						if (it.value == qtem.value) {
							qtem.default_select = it.default_select
						}
					}
				}
				if (qtem.type == "visit_type") {
					mTypeFilterData.forEach {
						if (it.value == qtem.value) {
							qtem.default_select = it.default_select
						}
					}
				}
			}

			mQuickFilterData.firstOrNull { it.label == "BAT" }?.apply {
				default_select = successCount == allCount && successCount != 0
			}
		} else {
			// With isByQuick true, the quick filters set the filter lists. The "BAT" item's state
			// is copied onto every option whose label contains A, B or T.
			mQuickFilterData.forEach { qtem ->
				mMoreFilterList.firstOrNull { it.type == qtem.type }?.list?.forEach {
					if (qtem.label == "BAT") {
						if (Regex("[ABT]").containsMatchIn(it.label)) {
							it.default_select = qtem.default_select
						}
					} else {
						if (it.value == qtem.value) {
							it.default_select = qtem.default_select
						}
					}
				}
				if (qtem.type == "visit_object") {
					mTargetFilterData.forEach {
						if (it.value == qtem.value) {
							it.default_select = qtem.default_select
						}
					}
				}
				if (qtem.type == "visit_type") {
					mTypeFilterData.forEach {
						if (it.value == qtem.value) {
							it.default_select = qtem.default_select
						}
					}
				}
			}
		}
		// The view rebuilds its filters after either direction of sync.
		view!!.onFilterData()
		view!!.refreshFilterData()
	}

	/**
	 * 获取选中拜访目标筛选参数
	 */
	private fun getVisitObject(): Array<String>? {
		// This returns null rather than an empty array when nothing is selected, so getList leaves
		// "visit_object" out.
		return mTargetFilterData.filter {
			it.default_select
		}.takeIf {
			it.isNotEmpty()
		}?.map {
			it.value
		}?.toTypedArray()
	}

	/**
	 * 获取选中拜访类型筛选参数
	 */
	private fun getVisitType(): Array<String>? {
		// Like getVisitObject, this returns null when no type is selected, so "visit_type" is left
		// out.
		return mTypeFilterData.filter {
			it.default_select
		}.takeIf {
			it.isNotEmpty()
		}?.map {
			it.value
		}?.toTypedArray()
	}
}
