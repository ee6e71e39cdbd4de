/*
 * Runs a user search by name over HTTP and routes the outcome to the SearchView as results, an
 * empty message, or an error.
 */
package com.renvodex.presenter

import com.renvodex.mvp_view.SearchView
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.PlainParamsRequest
import com.garrarix.baselib.entity.UserBean
import com.garrarix.baselib.mvp.BasePresenter
import com.garrarix.baselib.network.JDHttpRequest

class SearchPresenter(searchView: SearchView): BasePresenter<SearchView>(){

    var searchView:SearchView=searchView



    /**
     * The optional query is sent only when non-null, so a null leaves it out of the request rather
     * than sending an empty value.
     */
    fun getPageData(keywords:String,query:String?){
        JDHttpRequest.request(
                searchView.context,
                "",
                PlainParamsRequest().apply {
                    this.requestParams["name"] = keywords
                    if (query != null) {
                        this.requestParams["query"] = query
                    }
                    this.methods="get"
                },
                "/Crm/User/SearchValidUserListByNameV2",
                UserBean::class.java ,
                1 ,
                true ,
                object : JDHttpRequest.INetworkListener{
                    override fun onSuccess(response: BaseResponseEntity<*>?) {
                        (response?.bodysEntity as? List<UserBean>).apply {
                            // A null body, a body that is not a List, or an empty list all count
                            // as no results, and the message quotes the typed keywords.
                            if(this.isNullOrEmpty()){
                                searchView.showEmptyView("找不到关于\"${keywords}\"的结果")
                            }else{
                                searchView.showInitView(this)
                            }
                        }
                    }

                    // Any failure shows the error view, and the code and message are not passed
                    // on.
                    override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                        searchView.showErrorView()
                    }
                })
    }
}
