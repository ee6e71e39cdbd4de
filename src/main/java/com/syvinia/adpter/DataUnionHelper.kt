/*
 * Drives three cascading AreaChooseAdapter lists over one tree of AreaItemEntity, keeping the
 * choice state in each item's isSelect flag rather than in the adapters. mInternalRootItem wraps
 * the root list so the reset helpers can walk the whole tree from one node. Data is pushed by
 * initOrUpdateData, moved down by the click actions that setLevelAdapter installs, and read back
 * by getChooseData. getChooseData also remembers the third-level choice for
 * rollbackChooseDataIfNoConfirm. Adapters must be registered before data is pushed, or they
 * receive nothing.
 */
package com.syvinia.adpter

import android.annotation.SuppressLint
import com.garrarix.baselib.entity.AreaItemEntity

class DataUnionHelper {
    private var mFirstLevelAdapter: AreaChooseAdapter? = null
    private var mSecondLevelAdapter: AreaChooseAdapter? = null
    private var mThirdLevelAdapter: AreaChooseAdapter? = null

    private var mMemoryChooseData: List<AreaItemEntity>? = null
    var realRootData: List<AreaItemEntity>? = null

    private val mInternalRootItem: AreaItemEntity by lazy {
        AreaItemEntity()
    }

    /**
     * When isFresh is false, data replaces the stored root and also becomes the internal root's
     * children. When it is true, the stored root is only pushed again. Lower levels always show
     * branch 0, not the selected branch: root [A, B] shows A's children and the children of A's
     * first child.
     */
    fun initOrUpdateData(data: List<AreaItemEntity>?, isFresh: Boolean = false) {
        if (isFresh.not()) {
            this.realRootData = data
            mInternalRootItem.children = data
        }
        val rootData = this.realRootData
        if (rootData == null) {
            mFirstLevelAdapter?.setData(null)
            mSecondLevelAdapter?.setData(null)
            mThirdLevelAdapter?.setData(null)
            return
        } else {
            mFirstLevelAdapter?.setData(rootData)
            mSecondLevelAdapter?.setData(rootData.getOrNull(0)?.children)
            mThirdLevelAdapter?.setData(rootData.getOrNull(0)?.children?.getOrNull(0)?.children)

        }

    }

    fun resetData() {
        resetDataToDefaultState(mInternalRootItem)
        // Passing isFresh = true keeps the stored root instead of overwriting it with null.
        initOrUpdateData(null, true)
    }

    fun rollbackChooseDataIfNoConfirm() {
        // 回滚数据 ，路由处理模式，从上至下，使用递归选择数据
        val mMemoryChooseData = this.mMemoryChooseData
        // With nothing remembered, this falls back to the same defaults as resetData.
        if (mMemoryChooseData == null || mMemoryChooseData.isEmpty()) {
            resetDataToDefaultState(mInternalRootItem)
            initOrUpdateData(null, true)
        } else {
            // All flags are cleared first because marking only ever sets flags to true, so
            // selections from before would otherwise survive.
            resetDataToNoChooseState(mInternalRootItem)
            this.mMemoryChooseData?.forEach { item: AreaItemEntity ->
                markTreeDataChooseInternal(realRootData, item)
            }
            // 设置状态之后，模拟路由展示模式，主要找到数据对应的三级结构
            // 第一级，没有选中默认展示第一条
            val mFirstLevelItem = markRouteCheckOrDefaultZeroItem(realRootData)
            mFirstLevelAdapter?.setData(realRootData)
            // 第二级同逻辑
            val mSecondLevelItem = markRouteCheckOrDefaultZeroItem(mFirstLevelItem?.children)
            mSecondLevelAdapter?.setData(mFirstLevelItem?.children)
            // 通过上面两级数据，得到第三级数据
            mThirdLevelAdapter?.setData(mSecondLevelItem?.children)
        }
    }

    /**
     * 找出指定级别被选中的数据，如果没有，使用第一条
     */
    private fun markRouteCheckOrDefaultZeroItem(list: List<AreaItemEntity>?): AreaItemEntity? {
        // Returns the first selected item. If none is selected, item 0 is marked selected in place
        // and returned, so each level still shows a chain. An empty list gives null.
        if (list == null) return null
        // 先查找当前渲染的数据的选中态
        val selectData = list.filter {
            it.isSelect
        }
        return if (selectData.isEmpty()) {
            if (list.isNullOrEmpty()) {
                null
            } else {
                list[0].apply {
                    this.isSelect = true
                }

            }
        } else {
            selectData[0]
        }
    }


    /**
     * 递归查找根节点下面符合条件的元素，直接使用对象比较，这里数据结构比较复杂
     */
    private fun markTreeDataChooseInternal(list: List<AreaItemEntity>?, targetItem: AreaItemEntity): Boolean {
        // A depth-first search by reference (===), so an equal but distinct object never matches.
        // On a hit, every ancestor on the return path marks itself selected: target C under B
        // under A marks C, B and A. Siblings after a hit are not visited.
        if (list == null || list.isEmpty()) return false
        var result = false
        list.forEach { curItem ->
            println("cur = ${curItem.label}")
            if (curItem === targetItem) {
                result = true
                curItem.isSelect = true
                // 找到了就提前返回，减少执行
                return result
            } else {
                result = markTreeDataChooseInternal(curItem.children, targetItem)
                if (result) {
                    // 当子节点查找到后，父级也要设置为选中状态
                    curItem.isSelect = true
                    // 找到了就提前返回，减少执行
                    return result
                }
            }
        }

        return result
    }

    /**
     * 回到默认状态，选中第一条数据并递归选中下级第一条数据，
     * 不返回数据，直接设置到对象本身
     */
    private fun resetDataToDefaultState(item: AreaItemEntity?) {
        // At each level, index 0 is selected and the others are deselected. Only the first child
        // is descended into, so subtrees under the other children keep their old flags.
        item?.children?.forEachIndexed { index, item ->
            item.isSelect = index == 0
            if (item.isSelect) {
                if (!item.children.isNullOrEmpty()) {
                    resetDataToDefaultState(item)
                }
            }
        }
    }

    /**
     * Clears the flags in the whole subtree, at every depth.
     */
    private fun resetDataToNoChooseState(item: AreaItemEntity?) {
        item?.children?.forEach {
            it.isSelect = false
            if (!it.children.isNullOrEmpty()) {
                resetDataToNoChooseState(it)
            }
        }

    }

    /**
     * A level 1 click resets the clicked item's subtree to defaults, then shows its children and
     * its first child's children. A level 2 click does the same only when a third-level adapter is
     * set.
     */
    @SuppressLint("NotifyDataSetChanged")

    fun setLevelAdapter(level: UN, adapter: AreaChooseAdapter) {
        when (level) {
            UN.LEVEL_1 -> {
                mFirstLevelAdapter = adapter
                adapter.setItemClickAction {
                    resetDataToDefaultState(it)
                    mSecondLevelAdapter?.setData(it.children)
                    val children = it.children?.getOrNull(0)?.children
                    mThirdLevelAdapter?.setData(children)

                }
            }
            UN.LEVEL_2 -> {
                mSecondLevelAdapter = adapter
                adapter.setItemClickAction {
                    mThirdLevelAdapter?.let { adapter ->
                        resetDataToDefaultState(it)
                        adapter.setData(it.children)
                    }
                }
            }
            UN.LEVEL_3 -> {
                mThirdLevelAdapter = adapter
                adapter.setItemClickAction {
                    // This runs only when the clicked item ends up selected. A top item deselects
                    // every non-top chosen item; any other item deselects the top items. This
                    // keeps the "all" choice and specific places exclusive.
                    if (it.isSelect) {
                        // 终极只能单选全部 和  地点二选一
                        handlerDataInternalLogic(mThirdLevelAdapter!!.getChooseData().toMutableList(), it.isTopItem)
                        mThirdLevelAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    private fun handlerDataInternalLogic(list: MutableList<AreaItemEntity>, isMarkByTopItem: Boolean) {
        list.forEach {
            if (isMarkByTopItem) {
                if (it.isTopItem.not()) {
                    it.isSelect = false
                }
            } else {
                if (it.isTopItem) {
                    it.isSelect = false
                }
            }
        }
    }


    enum class UN {
        LEVEL_1, LEVEL_2, LEVEL_3
    }

    /**
     * 获取选中的最后一级内容
     */
    fun getChooseData(): List<AreaItemEntity> {
        // 用于回滚
        mMemoryChooseData = mThirdLevelAdapter?.getChooseData()
        // Levels are tried deepest first, and the first chosen list that is non-empty and holds no
        // selected top item is returned. For example, a selected "all" item on level 3 makes the
        // result fall back to level 2.
        mThirdLevelAdapter?.getChooseData()?.toList()?.getChooseInternalLogic()?.let {
            return it
        }
        mSecondLevelAdapter?.getChooseData()?.toList()?.getChooseInternalLogic()?.let {
            return it
        }
        mFirstLevelAdapter?.getChooseData()?.toList()?.getChooseInternalLogic()?.let {
            return it
        }
        return emptyList()
    }

    private fun List<AreaItemEntity>?.getChooseInternalLogic(): List<AreaItemEntity>? {
        // Gives null for a null or empty list, or when any item is both a top item and selected.
        if (this == null || this.isEmpty()) return null
        // 只要选中条目里面有一条是同级的顶级Item，那么整个都是无效数据
        val result = this.any {
            it.isTopItem && it.isSelect
        }
        return if (result) {
            // 当前数据无效
            null
        } else {
            // 当前数据有效，直接返回
            this
        }
    }
}
