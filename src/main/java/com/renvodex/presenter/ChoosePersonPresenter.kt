/*
 * Reads a preselected user list from the launching Intent and shows it, then broadcasts the users
 * the screen has checked.
 */
package com.renvodex.presenter

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.alibaba.fastjson.JSONObject
import com.renvodex.mvp_view.ChoosePersonView
import com.google.gson.Gson
import com.garrarix.baselib.entity.UserBean
import com.garrarix.baselib.mvp.BasePresenter

class ChoosePersonPresenter(private val choosePersonView: ChoosePersonView): BasePresenter<ChoosePersonView>(){

    /**
     * Copied from the "query" extra by parseInitData, and stays null when that extra is missing.
     */
    var mQuery: String? = null

    fun parseInitData(intent: Intent){
        mQuery = intent.extras?.getString("query")
        // The "default" extra holds a JSON array of users. A missing extra skips this block, and a
        // parse failure is only logged, which leaves the view unpopulated.
        intent.extras?.getString("default")?.let {
            try {
                choosePersonView.showInitData(Gson().fromJson(it,Array<UserBean>::class.java).toMutableList())
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }


    /**
     * Gathers checked users from both lists in order, first list first, and keeps any duplicates
     * found across the two lists.
     */
    fun commitResult(dataList1:ArrayList<UserBean>, dataList2:ArrayList<UserBean>):Boolean{
        val dataList:ArrayList<UserBean> = arrayListOf()
        for (data in dataList1) {
            if(data.isCheck){
                    dataList.add(data)
            }
        }
        for (data in dataList2) {
            if(data.isCheck){
                dataList.add(data)
            }
        }
        // With nothing checked, no broadcast is sent and false is returned.
        if (dataList.isNotEmpty()) {
            val localBroadcastManager = LocalBroadcastManager.getInstance(choosePersonView.context)
            val intent = Intent("choose_mention")
            intent.putExtra("code", 0)
            val value = JSONObject()
            value["choose_arr"] = dataList
            intent.putExtra("person_json", value.toJSONString())
            localBroadcastManager.sendBroadcast(intent)
            return true
        }
        return false
    }


}
