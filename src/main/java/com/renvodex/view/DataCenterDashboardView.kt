/*
 * Shows a two-level grid of dashboard tiles for one chosen day. setDayData stores the days, and
 * setCurrentData then fills the first grid with that day's groups and selects group 0. setTitles
 * shows the selected group's tiles in the second grid. Tapping a first-level tile runs setTitles
 * for its position, and tapping a second-level tile opens that tile's url through JMRouter. Tiles
 * flagged is_need_pull are fetched in one request and updated in place, so businessLine and
 * district should be set before setCurrentData.
 */
package com.renvodex.view

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.renvodex.R
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.DashboardItemRequest
import com.garrarix.baselib.entity.DashboardResponse.DayDataBean
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.inflate
import com.garrarix.baselib.network.JDHttpRequest
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.setVisible
import org.json.JSONObject

class DataCenterDashboardView(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * Position of the group whose tiles fill the second grid; the second adapter's click handler
     * reads it to find the tapped tile.
     */
    private var firstIndex: Int = 0
    var businessLineTv: TextView? = null
    var districtTv: TextView? = null
    private val firstDataAdapter: DataAdapter =
        DataAdapter(clickCall = { setTitles(index = it) })
    /**
     * Resolves the tile as tiles[it] of group firstIndex, so it relies on mCurrentTileDataList and
     * firstIndex matching what secondDataAdapter currently shows.
     */
    private val secondDataAdapter: DataAdapter = DataAdapter(clickCall = {
        JMRouter.create(mCurrentTileDataList[firstIndex].tiles[it].url).open(context)
    })
    /**
     * setDayData copies the caller's items into this list, so replacing or clearing the caller's
     * list later does not change it.
     */
    private val _dayDataList: ArrayList<DayDataBean> = ArrayList()
    /**
     * Groups of the day picked by setCurrentData; empty until then, so setTitles must not run
     * before a day is chosen.
     */
    private var mCurrentTileDataList: List<DayDataBean.DataBean> = ArrayList()
    /**
     * Panel border; setTitles moves its block index to the selected first-level position.
     */
    private val mBorderDrawable: SecondLevelBackgroundDrawable
    /**
     * Sent as business_line in every pull request; an empty string until the caller sets it.
     */
    var businessLine = ""
    var district = ""

    init {
        inflate(R.layout.layout_data_dashboard, this, true)
        orientation = VERTICAL
        findViewById<RecyclerView>(R.id.rvFirst).apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = firstDataAdapter
            setHasFixedSize(true)
        }

        findViewById<RecyclerView>(R.id.rvSecond).apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = secondDataAdapter
            setHasFixedSize(true)
        }
        // Block 0 matches the group that setTitles(0) selects when a day is shown.
        mBorderDrawable = SecondLevelBackgroundDrawable(0)
        findViewById<LinearLayout>(R.id.llSecond).background = mBorderDrawable
    }

    fun setDayData(dayDataList: List<DayDataBean>) {
        _dayDataList.clear()
        _dayDataList.addAll(dayDataList)
    }

    /**
     * Valid range is 0 until size minus 1. For example, with 3 stored days, index 3 throws.
     */
    fun setCurrentData(index: Int) {
        if (index < 0 || index >= _dayDataList.size) {
            throw IndexOutOfBoundsException("wrong index!")
        }
        firstDataAdapter.refreshData(_dayDataList[index].list)
        mCurrentTileDataList = _dayDataList[index].list
        // Indexes element 0, so the chosen day must have at least one group or this throws.
        setTitles(0)
        //处理待拉取数据
        updateNeedPulledData(mCurrentTileDataList, firstDataAdapter)
    }

    /**
     * A group whose tiles are null or empty empties the second grid, hides the panel and clears
     * the first-level selection. Otherwise it sets the title, shows the tiles, marks the
     * first-level item, moves the border and fetches that group's pending tiles.
     */
    private fun setTitles(index: Int) {
        firstIndex = index
        if (null == mCurrentTileDataList[index].tiles || mCurrentTileDataList[index].tiles?.isEmpty() == true) {
            secondDataAdapter.refreshData(listOf())
            findViewById<LinearLayout>(R.id.llSecond).setVisible(false, true)
            firstDataAdapter.clearSelected()
        } else {
            findViewById<TextView>(R.id.tvTitle).text = mCurrentTileDataList[index].group
            // The fallback only satisfies the type; null was already handled by the branch above.
            val tiles = mCurrentTileDataList[index].tiles ?: listOf()
            secondDataAdapter.refreshData(tiles)
            firstDataAdapter.setSelected(index)
            mBorderDrawable.setBlockIndex(index)
            findViewById<LinearLayout>(R.id.llSecond).setVisible(true)
            updateNeedPulledData(mCurrentTileDataList[index].tiles, secondDataAdapter)
        }
    }

    /**
     * Joins the types of pending items. For example, items of types a and b with is_need_pull 1
     * and c with 0 give "a,b". If nothing is pending, it returns without a request.
     */
    private fun updateNeedPulledData(dataList: List<DayDataBean.DataBean>, dataAdapter: DataAdapter) {
        val request = DashboardItemRequest()
        val builder = StringBuilder()
        dataList.forEach {
            if (it.is_need_pull == 1) {
                builder.append(it.type).append(",")
            }
        }
        if (builder.isEmpty()) {
            return
        }
        // Removes the trailing comma left by the loop.
        builder.deleteCharAt(builder.length - 1)
        request.types = builder.toString()
        request.business_line = businessLine
        request.district = district
        // The reply data is read as a JSON object keyed by type. Each key updates the first item
        // with that type, and keys without a match are skipped. Errors are ignored, so pending
        // tiles keep their placeholder.
        JDHttpRequest.request(context, "", request, "bapi/jd_hero/data_center/v1/dashboard/items", BaseRsp::class.java, 0, false, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                if (null != response) {
                    val mulDataObj = JSONObject(response.data)
                    val keys = mulDataObj.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        val index = dataList.indexOfFirst { dayDataBean -> dayDataBean.type == key }
                        if (index > -1) {
                            val item = JSON.parseObject(mulDataObj.getString(key), DayDataBean.DataBean::class.java)
                            // Merges the fetched values into the existing item, then asks the
                            // adapter to redraw that item.
                            dataList[index].update(item)
                            dataAdapter.notifyItemUpdated(dataList[index])
                        }
                    }
                }
            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
            }

        })
    }
}
