/*
 * Callbacks for a to-do list screen that receives list pages, counts, search results, filter and
 * statistics data, and error states.
 */
package com.syvinia.mvp.view

import com.garrarix.baselib.entity.BaseTodoBean
import com.garrarix.baselib.entity.TodoSearchBean
import com.garrarix.baselib.entity.TodoStatBean
import com.garrarix.baselib.mvp.BaseView

interface ToDoViewMvp : BaseView {

    /**
     * The out projection accepts a list of any BaseTodoBean subtype, and onLoadMore takes the same
     * kind of list.
     */
    fun onTodoListReady(list: ArrayList<out BaseTodoBean>)
    /**
     * Takes the count already formatted as a String.
     */
    fun updateTotalListCount(countStr: String)
    fun onLoadMore(list: ArrayList<out BaseTodoBean>)
    fun onStopLoading()
    fun onSearchResult(list: ArrayList<TodoSearchBean>)

    fun onFilterDataReady()
    fun loadListError()
    fun switch2BDView()

    fun onStatDataReady(statData: TodoStatBean)
    fun refresh()

    fun toastError(errorMsg: String)

}
