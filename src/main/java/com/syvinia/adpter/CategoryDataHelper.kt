/*
 * Keeps the selection state of a two-level category picker in step with two StoreCategoryAdapter
 * lists: the first list shows the root items, and the second shows the children of whichever root
 * was clicked or chosen. Clicks come in through the actions wired in the adapter setters, and a
 * finished choice goes out through finishAction. Selection lives in the isSelect flags of the real
 * tree, while dataLastChoose keeps copied items of the last result so handlePopOpenBefore can
 * replay them after the tree is cleared. initOrUpdateData must run first, since it links
 * mDataTreeRoot to the real list that every reset walks.
 */
package com.syvinia.adpter

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView

open class CategoryDataHelper {
    var firstLevelAdapter: StoreCategoryAdapter? = null
        set(value) {
            field = value
            value?.let {
                // Assigning an adapter replaces its click action; a first-level click only reloads
                // the second list with the clicked item's children.
                it.setItemClickAction { category ->
                    handleFirstLevelChoose(category)
                }
            }
        }

    var secondLevelAdapter: StoreCategoryAdapter? = null
        set(value) {
            field = value
            value?.let { adapter ->
                adapter.setItemClickAction { category ->
                    handleSecondLevelChoose(category)
                }
            }
        }

    // 真实root数据
    var mRealRootData: List<CategoryItem>? = null

    // 选择过程中使用的模拟root数据
    val mDataTreeRoot by lazy { CategoryItem("root") }

    private fun handleFirstLevelChoose(categoryItem: CategoryItem) {
        secondLevelAdapter?.setData(categoryItem.children)
    }

    /**
     * Toggled by switchModel and recomputed by updateChooseData; it decides whether a second-level
     * tap finishes the choice at once.
     */
    var isMultiMode = false

    // 上次选择的数据，有可能空
    var dataLastChoose: MutableList<CategoryItem>? = null

    // 处理pop打开弹动画之前
    @SuppressLint("NotifyDataSetChanged")
    fun handlePopOpenBefore(recyclerView: RecyclerView) {
        // With nothing remembered, the tree is cleared and the initial view is restored; otherwise
        // every flag is cleared and each remembered copy is replayed onto the real tree by name.
        if (dataLastChoose.isNullOrEmpty()) {
            // 数据被重置了
            resetDataToNoChooseState(mDataTreeRoot)
            setDataToInitState()
        } else {
            resetDataToNoChooseState(mDataTreeRoot)
            dataLastChoose!!.forEach {
                queryDataTreeInternal(mRealRootData, it)
            }
            if (!isMultiMode) {
                // In single mode the second list shows the children of the first root that the
                // replay marked as selected, or nothing when no root was marked.
                secondLevelAdapter?.setData(mRealRootData?.filter { it.isSelect }.let {
                    if (it.isNullOrEmpty()) {
                        null
                    } else {
                        it[0].children
                    }
                })
            }

            // indexOf yields -1 when the last clicked item is not in the list; only a null root
            // list falls back to 0.
            val position = mRealRootData?.indexOf(firstLevelAdapter?.mLastClickItem) ?: 0
            recyclerView.scrollToPosition(position)
        }
        firstLevelAdapter?.notifyDataSetChanged()
        secondLevelAdapter?.notifyDataSetChanged()
    }

    // 获取到已选数据里面的第二层的数据，并设置到第一层
    private fun queryDataTreeInternal(
        temList: List<CategoryItem>?,
        targetData: CategoryItem
    ): Boolean {
        // 找不到
        if (temList.isNullOrEmpty()) {
            return false
        }
        // Depth-first search: a direct match takes the remembered flag and has the remembered
        // children replayed inside it; otherwise a match found deeper also gives this ancestor the
        // same flag, so a remembered child re-selects its root.
        for (category in temList) {
            // Names are compared by value (==), so a reloaded tree still matches; a remembered child
            // must also sit under a parent of the same name, since every parent has its own "不限".
            if (category.text == targetData.text &&
                (targetData.parent == null || category.parent?.text == targetData.parent?.text)) {
                category.isSelect = targetData.isSelect
                targetData.children?.forEach {
                    queryDataTreeInternal(category.children, it)
                }
                return true
            } else {
                // The remembered children are then replayed against this ancestor's children, not
                // against the deeper match's.
                if (queryDataTreeInternal(category.children, targetData)) {
                    category.isSelect = targetData.isSelect
                    targetData.children?.forEach {
                        queryDataTreeInternal(category.children, it)
                    }
                    return true
                }
            }
        }
        return false
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun handleSecondLevelChoose(categoryItem: CategoryItem) {
        // 非多选，直接选择完成
        if (!isMultiMode) {
            // In single mode one second-level tap ends the choice and reports what the second list
            // holds as chosen.
            finishAction?.invoke(getChooseData())
        } else {
            val lastClickItem = firstLevelAdapter?.mLastClickItem
            // 除了上次第一层选择的对象，其他对象都没选择
            if (lastClickItem != null) {
                // Top and non-top roots exclude each other: choosing under a top root clears the
                // children of every non-top root, and choosing under a non-top root clears the
                // children of every top root.
                if (lastClickItem.isTopItem) {
                    mRealRootData?.forEach {
                        if (!it.isTopItem) {
                            it.children?.forEach {
                                it.isSelect = false
                            }
                        }
                    }
                } else {
                    mRealRootData?.forEach {
                        if (it.isTopItem) {
                            it.children?.forEach {
                                it.isSelect = false
                            }
                        }
                    }
                }
            }
            firstLevelAdapter?.notifyDataSetChanged()
            secondLevelAdapter?.notifyDataSetChanged()
        }
    }

    // 外部点击非菜单区域，比如底下的确定按钮
    fun outSideConfirm() {
        // 多选需要刷新数据
        if (isMultiMode) {
            finishAction?.invoke(getChooseData())
        }
        firstLevelAdapter?.let {
            // Runs only when a last clicked root exists but is not selected, since a null item
            // yields true and skips the block; if none of its children is selected either, focus
            // moves to the last selected root.
            if (!(it.mLastClickItem?.isSelect ?: true)) {
                // 一定是第一层的某一个顶部选中，排除顶部后面选中了，
                val temp = firstLevelAdapter?.mLastClickItem?.children?.firstOrNull {
                    it.isSelect
                }
                if (temp == null) {
                    // lastOrNull gives null when no root item is selected, leaving no last
                    // clicked item.
                    val temp1 = mRealRootData?.lastOrNull {
                        it.isSelect
                    }
                    temp1?.let { selected ->
                        secondLevelAdapter?.setData(selected.children)
                    }
                    it.mLastClickItem = temp1
                }
            }
        }
    }

    // 初始化或者外部更新数据
    fun initOrUpdateData(ld: List<CategoryItem>?, selectLastData: Boolean = false) {
        mRealRootData = ld
        // The synthetic root shares this list instance, so resets that start from mDataTreeRoot
        // clear the flags of mRealRootData.
        mDataTreeRoot.children = mRealRootData as MutableList<CategoryItem>?
        setDataToInitState(selectLastData)
    }

    // selectLastData 为true时默认选中最后一项，否则选中第一项
    private fun setDataToInitState(selectLastData: Boolean = false) {
        firstLevelAdapter?.setData(mRealRootData)
        if (mRealRootData.isNullOrEmpty()) {
            secondLevelAdapter?.setData(null)
        } else {
            // Example: with three roots, selectLastData picks index 2 and otherwise index 0; the
            // root is marked and set as last clicked only when a first-level adapter is attached.
            val defaultSelectIndex = if (selectLastData) mRealRootData!!.lastIndex else 0
            firstLevelAdapter?.let {
                mRealRootData!![defaultSelectIndex].isSelect = true
                it.mLastClickItem = mRealRootData!![defaultSelectIndex]
            }
            val children = mRealRootData?.get(defaultSelectIndex)?.children
            secondLevelAdapter?.setData(children)
            // 选中数据的最后一个
            if (selectLastData) {
                // An empty children list has lastIndex -1, clamped to 0; getOrNull(0) on that empty
                // list then gives null.
                var secondSelectIndex = children?.lastIndex ?: 0
                if (secondSelectIndex < 0) {
                    secondSelectIndex = 0
                }
                secondLevelAdapter?.let { slAdapter ->
                    slAdapter.mLastClickItem = children?.getOrNull(secondSelectIndex)?.also {
                        it.isSelect = true
                    }
                }
            }
        }
    }

    // 切换筛选模式
    fun switchModel(): Boolean {
        // Forgetting the last choice means a later handlePopOpenBefore starts from the initial
        // view instead of replaying.
        dataLastChoose = null
        resetDataToNoChooseState(mDataTreeRoot)
        isMultiMode = !isMultiMode
        firstLevelAdapter?.setMultiSupport(isMultiMode)
        secondLevelAdapter?.setMultiSupport(isMultiMode)
        setDataToInitState()
        return isMultiMode
    }

    // 完成选择，结果
    private var finishAction: ((list: List<CategoryItem>?) -> Unit)? = null

    fun setFinishAction(action: (list: List<CategoryItem>?) -> Unit) {
        this.finishAction = action
    }

    // 将某一项加入或逐出已选集合
    fun updateChooseData(label: String, selected: Boolean) {
        // Roots are looked up by text; when several roots share a text, associateByTo keeps the
        // last one.
        val keyMap =
            mRealRootData?.associateByTo(kotlin.collections.LinkedHashMap<String, CategoryItem>()) {
                it.text
            }
        val contain = keyMap?.get(label)
        contain?.let {
            // 添加对象先选中
            it.isSelect = selected
            // 选中第一层，第二层也应该同样操作
            it.children?.also { list ->
                // 1级上的"全部"选择
                list[0].isSelect = selected
                // 第一层的其他层应该删除"选择状态"
                for (index in 1 until list.size) {
                    list[index].isSelect = false
                }
            }
            if (dataLastChoose == null) {
                dataLastChoose = kotlin.collections.ArrayList()
            }
            // 将所有的"此选项的子项"逐出
            if (selected) {
                // Selecting a root removes any remembered children of it, then stores a copy of
                // the root with its parent and a list of copied children.
                dataLastChoose!!.also {
                    for (index in it.size - 1 downTo 0) {
                        if (it[index].parent?.text == label) {
                            it.remove(it[index])
                        }
                    }
                }
                val first = it.copy()
                first.parent = it.parent
                first.children = it.children?.map { item -> item.copy() }?.toMutableList()
                dataLastChoose!!.add(first)
            } else {
                // 删除自己，则需要把所有的"子项"和自己一并删除
                dataLastChoose!!.also {
                    // Deselecting removes the root's own entries and every remembered child of it;
                    // walking backwards keeps the remaining indices valid while removing.
                    for (index in it.size - 1 downTo 0) {
                        if (it[index].parent?.text == label || it[index].text == label) {
                            it.remove(it[index])
                        }
                    }
                }
            }
        }
        // Elvis binds tighter than >, so this reads (size ?: 0) > 1: two remembered entries switch
        // to multi mode, while one or none switch to single.
        isMultiMode = dataLastChoose?.size ?: 0 > 1
        firstLevelAdapter?.setMultiSupport(isMultiMode)
        secondLevelAdapter?.setMultiSupport(isMultiMode)
        dataLastChoose?.apply {
            if (isNotEmpty()) {
                if (selected) {
                    // keyMap is read again, so an unknown label leaves the last clicked item null
                    // and the second list is given null data.
                    firstLevelAdapter?.mLastClickItem = keyMap?.get(label)
                } else {
                    firstLevelAdapter?.let { a ->
                        a.mLastClickItem = mRealRootData?.lastOrNull {
                            it.isSelect
                        }
                    }
                }
                secondLevelAdapter?.setData(firstLevelAdapter?.mLastClickItem?.children)
            }
        }
    }

    // 获取筛选结果
    private fun getChooseData(): List<CategoryItem>? {
        // In multi mode a selected top root is reported alone and clears the memory; each selected
        // non-top root instead reports itself when its top child is selected, or else its selected
        // children.
        if (isMultiMode) {
            val data = ArrayList<CategoryItem>()
            val chooseAllData =
                //(parent一般分为:子选项直接选顶部,顶部跟子选项都有选择(顶部按钮规则为只能选中一个元素))
                firstLevelAdapter?.getChooseData()

            chooseAllData?.apply {
                for (chooseParent in chooseAllData) {
                    if (chooseParent.isTopItem) {
                        data.clear()
                        data.add(chooseParent)
                        // 重置已选择数据：因为某一个父项被顶级选中将其他选择全部排除，对于multi未成line这个需要重置
                        dataLastChoose = null
                        // 选择顶级
                        return data
                    } else {
                        val isChangeTop = ArrayList<CategoryItem>()
                        chooseParent.children
                            ?.filter {
                                it.isSelect
                            }?.forEach { child ->
                                if (child.isTopItem) {
                                    // 清除对子选项的选择，并且加1级选择"选择所有"
                                    isChangeTop.clear()
                                    // 设置"选择所有"为选中
                                    chooseParent.children?.let {
                                        it[0].isSelect = true
                                    }
                                    isChangeTop.add(chooseParent)
                                    // return@forEach ends only this child's lambda; later children
                                    // are dropped by the contains check. Example: with 全部 and B
                                    // selected under P, 全部 gives [P] and B is skipped, so P alone
                                    // is reported; with only A and B selected, [A, B] is reported.
                                    return@forEach
                                }
                                if (!isChangeTop.contains(chooseParent)) {
                                    isChangeTop.add(child)
                                }
                            }
                        data.addAll(isChangeTop)
                    }
                }
            }
            // The result is remembered as copied items with their parent and copied children,
            // ready for handlePopOpenBefore to replay.
            dataLastChoose =
                data.map {
                    val first = it.copy()
                    first.parent = it.parent
                    first.children = it.children?.map { item -> item.copy() }?.toMutableList()
                    first
                }.toMutableList()
            return data
        } else {
            // A null result from the second list leaves the previous memory untouched.
            val chooseData = secondLevelAdapter?.getChooseData()
            chooseData?.let { list ->
                dataLastChoose = list.map {
                    val first = it.copy()
                    first.parent = it.parent
                    first.children = it.children?.map { item -> item.copy() }?.toMutableList()
                    first
                }.toMutableList()
            }
            return chooseData
        }
    }

    // 重置数据为没任何选择
    fun resetDataToNoChooseState(categoryItem: CategoryItem?) {
        // The recursion reaches every descendant and stops at a null item or at null children.
        categoryItem?.children?.forEach { node ->
            // 重置状态，所有的都应该未选择
            node.isSelect = false
            resetDataToNoChooseState(node)
        }
    }

    /**
     * Clears the flags and restores the initial view but keeps dataLastChoose, so the next
     * handlePopOpenBefore can still replay it; allReset forgets the memory first.
     */
    fun outSideReset() {
        resetDataToNoChooseState(mDataTreeRoot)
        setDataToInitState()
    }

    fun allReset() {
        dataLastChoose = null
        outSideReset()
    }
}
