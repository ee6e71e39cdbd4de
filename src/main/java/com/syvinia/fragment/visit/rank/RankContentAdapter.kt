/*
 * Binds the first column of a rank table, one ListBean per row, and lets a row with sub-levels
 * open or fold when its first cell is clicked. Opening writes the row's id into the shared
 * requestParams and fetches through VisitRankNetUtil with mFormUrl. The children get level+1 and
 * are inserted below the row. mChildMapList records them under the parent id so that folding can
 * remove them and their descendants. Each change notifies the adapter and then calls the callback
 * from setFormTableRefreshListener. setChildFormUrl must run before the first expand, because
 * reading an unset lateinit throws.
 */
package com.syvinia.fragment.visit.rank

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import com.renvodex.R
import com.garrarix.baselib.customview.BaseCustomView
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.VisitRankFormBean
import com.garrarix.baselib.recyclerview.BaseListAdapter
import com.garrarix.baselib.tools.JMToast
import com.syvinia.view.rankform.RankFormView
import com.syvinia.view.visit.RankFormFirstColumnView

class RankContentAdapter(private val requestParams:HashMap<String,String>):BaseListAdapter() {
    private val TAG="RankContentAdapter_hy"

    private lateinit var mFormUrl : String
    var mBizCode : String? = null

    /**
     * Runs after every expand or fold that changed the list.
     */
    private var mFormTableRefreshCallback: (()->Unit)? = null
    fun setFormTableRefreshListener(childAddedCallback:() ->Unit) {
        mFormTableRefreshCallback = childAddedCallback
    }
    override fun createItemView(context: Context): RankContentView {
        return RankContentView(context)
    }

    fun setChildFormUrl(url:String) {
        mFormUrl = url
    }

    /**
     * Maps a parent's id to the child rows inserted for it. Insertion order is kept.
     */
    private val mChildMapList = LinkedHashMap<String,List<VisitRankFormBean.RankDataBean.ListBean>>()
    inner class RankContentView(mContext:Context): BaseCustomView<ViewDataBinding, BaseRsp>(mContext) {

        @SuppressLint("SetTextI18n")
        override fun setDataToView(data: BaseRsp?) {

            if(data is VisitRankFormBean.RankDataBean.ListBean) {


                // Below zero means not yet set. Rows with sub-levels start folded (0), and leaf
                // rows become 2.
                if(data.isOpened<0)data.isOpened = if(data.hasSubLevel)0 else 2

                // The divider is hidden on the first row and on every child row, so it only
                // separates top-level rows.
                findViewById<View>(R.id.contentDivider)?.visibility = if (position==0||data.levelLocal>0){GONE}else{VISIBLE}

                data.department?.let {
                    findViewById<RankFormFirstColumnView>(R.id.formFirstColumn)?.addPaddingLeft(data.levelLocal)

                    findViewById<RankFormFirstColumnView>(R.id.formFirstColumn)?.setTopText(it.value)

                    var defaultBottomText = it.user
                    // For example, a user "A" with bdNum 3 shows "A.3". A bdNum of zero or less
                    // leaves the user text alone.
                    if(it.bdNum >0){defaultBottomText += ".${it.bdNum}"}

                    findViewById<RankFormFirstColumnView>(R.id.formFirstColumn)?.setBottomText(defaultBottomText)

                    findViewById<RankFormFirstColumnView>(R.id.formFirstColumn)?.setColumnTipIv(data.isOpened)

                    findViewById<RankFormFirstColumnView>(R.id.formFirstColumn)?.showRankNo(it.sortNum)

                }

                findViewById<LinearLayout>(R.id.rowGroup)?.layoutParams?.let {
                    // These are the same height constants RankFormAdapter uses, so a row in each
                    // column gets the same height.
                    it.height = if(data.levelLocal>0){RankFormView.childRowHeight}else{RankFormView.rootRowHeight}
                }

                // The listener is set again on every bind because item views are recycled across
                // rows.
                if (data.isOpened>-1)findViewById<RankFormFirstColumnView>(R.id.formFirstColumn)?.setOnClickListener(object :OnClickListener{
                    override fun onClick(p0: View?) {
                        if(!data.hasSubLevel)return
                        // In VISIT mode the id is levelId, otherwise it is deptCode, with "" when
                        // missing. The id is both sent with the request and used as the
                        // mChildMapList key.
                        val levelId =
                            when(this@RankContentAdapter.mBizCode){
                                "VISIT" ->{requestParams["levelId"] = data.levelId ?: "";data.levelId ?: "" }
                                else ->{requestParams["deptCode"] = data.deptCode ?: "";data.deptCode ?: ""}
                            }
                        when (data.isOpened){
                        0-> {//没展开
                            // The row is marked open before the reply arrives. A second click
                            // while loading therefore takes the fold branch, and the check inside
                            // the callback then drops the late reply.
                            data.isOpened = 1
                            VisitRankNetUtil.getVisitRankForm(context,requestParams,mFormUrl) {
                                // Dropped when the row was folded meanwhile or is no longer in the list.
                                if(data.isOpened != 1 || getData()?.contains(data) != true) return@getVisitRankForm
                                if(!it?.rankData?.list.isNullOrEmpty()){
                                    it?.rankData?.list?.forEach { it.levelLocal = data.levelLocal+1 }
                                    // Children of an earlier reply for this row, or left from before
                                    // a reload, go first, so the row holds one set.
                                    removeDataById(levelId)
                                    mChildMapList[levelId] = it?.rankData?.list!!
                                    // Children are inserted just below the clicked row, at
                                    // its current index + 1.
                                    getData()?.let { rows -> rows.addAll(rows.indexOf(data)+1,it?.rankData?.list!!) }
                                    notifyDataSetChanged()
                                    mFormTableRefreshCallback?.invoke()
                                }else JMToast.show("没有子数据")


                            }

                        }
                        1->{//已经展开了，收起
                            data.isOpened = 0
                            // This returns false when nothing was stored for the id, such as a
                            // fold before the reply came, and then nothing is refreshed.
                            if(removeDataById(levelId)) {
                                notifyDataSetChanged()
                                mFormTableRefreshCallback?.invoke()
                            }
                        }
                        2->{
                            //已经是最底，啥都不做
                        }
                    }

                    }
                })
            }
        }

        // Removes the children stored under levelId, forgets the entry, then recurses on each
        // child's own id. For example, with A opened to B and B opened to C, removing A also
        // removes C. Returns true only when levelId had an entry.
        fun removeDataById(levelId:String):Boolean{

            mChildMapList.get(levelId)?.let {
                getData()?.removeAll(it)
                mChildMapList.remove(levelId)
                it.forEach {
                    val subLevelId=
                        when(mBizCode){
                             "VISIT" ->{it.levelId ?: "" }
                            else ->{ it.deptCode ?: ""}
            }
                    removeDataById(subLevelId)
                }
                return true
            }
            return false
        }

        override fun getViewLayoutId(): Int {
            return R.layout.item_rank_content
        }

        override fun onRootClick(v: View?) {
        }
    }

}
