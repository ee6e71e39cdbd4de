/*
 * Shows the accounts linked to the signed-in user, lets the user switch to the selected one, and
 * offers logout. initPages attaches one shared adapter to the list and then calls getRelationUser,
 * whose success callback fills that adapter through onUpdateSwitchUser. The OK button reads the
 * adapter's data at its selectPos. If that uuid matches the current uid, the activity just closes;
 * otherwise switchUser posts it and passes the parsed LoginNewResponse to LoginManager. Logout
 * first asks for confirmation, then clears the activity stack, sends a local "go_to_login"
 * broadcast and finishes the activity.
 */
package com.syvinia.fragment.mine

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.renvodex.LoginManager
import com.renvodex.MainApplication
import com.renvodex.R
import com.google.gson.Gson
import com.garrarix.baselib.StringDefaultUtils
import com.garrarix.baselib.dialog.ConfirmDialog
import com.garrarix.baselib.dialog.DialogHelper
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.LoginNewResponse
import com.garrarix.baselib.entity.PlainParamsRequest
import com.garrarix.baselib.entity.RelationUser
import com.garrarix.baselib.entity.RelationUserResp
import com.garrarix.baselib.manager.ActivityStackHelper
import com.garrarix.baselib.manager.DataManager
import com.garrarix.baselib.mvp.BaseFragment
import com.garrarix.baselib.network.JDHttpRequest
import com.garrarix.baselib.view.SimpleCornerTextView
import com.syvinia.adpter.SwitchAccountAdapter

class SwitchAccountFragment : BaseFragment<Nothing>() {
    /**
     * Shared state: getRelationUser's callback fills its data, and the OK handler reads that data
     * together with selectPos.
     */
    private val mAccountRvAdapter = SwitchAccountAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_switch_account
    }

    override fun initPages() {
        // view!! assumes initPages runs after the layout is inflated; the layout manager and
        // adapter go on the same accountRv.
        view!!.findViewById<RecyclerView>(R.id.accountRv)?.layoutManager =
            LinearLayoutManager(context)

        view!!.findViewById<RecyclerView>(R.id.accountRv)?.adapter =
            mAccountRvAdapter

        // The request starts only after the adapter is attached, so the later notifyDataSetChanged
        // reaches a list that is already bound.
        getRelationUser()

        view!!.findViewById<SimpleCornerTextView>(R.id.okBt)?.setOnClickListener {
            // selectPos indexes the adapter's data, so tapping OK before the list has
            // loaded, or with no valid selection, does nothing.
            val selectedUser =
                mAccountRvAdapter.data.getOrNull(mAccountRvAdapter.selectPos) as? RelationUser
                    ?: return@setOnClickListener
            // 选中的用户
            val uuid = selectedUser.uuid
            // 当前登录的用户ID
            if (DataManager.getInstance().uid.equals(uuid)) {
                // Choosing the current account sends no request and only closes the host activity.
                requireActivity().finish()
                return@setOnClickListener
            }
            switchUser(uuid)
        }

        view!!.findViewById<TextView>(R.id.logout)?.setOnClickListener {
            DialogHelper.showAlertDialog(context, "提示", "确定要退出登录？", "取消", "确定",
                null, ConfirmDialog.IClickListener {
                    // The logout steps run only while StringDefaultUtils.isLogining is false;
                    // otherwise the listener does nothing.
                    if (!StringDefaultUtils.isLogining) {
                        // LocalBroadcastManager delivers "go_to_login" only to receivers in this
                        // app process; the stack is cleared before the broadcast and this activity
                        // finishes last.
                        ActivityStackHelper.layoutClear()
                        val localBroadcastManager =
                            LocalBroadcastManager.getInstance(MainApplication.getApplication())
                        localBroadcastManager.sendBroadcast(Intent("go_to_login"))
                        // go login
                        requireActivity().finish()
                    }
                })
        }
    }

    /**
     * 获取可切换的关联用户列表
     */
    fun getRelationUser() {
        val request = PlainParamsRequest().apply {
            methods = "get"
        }
        // Sends a GET with no parameters. The body is read as BaseRsp, and its data is parsed
        // again below into RelationUserResp.
        JDHttpRequest.request(
            MainApplication.getApplication(), "", request,
            "/bapi/jd_hero/user/switch/users",
            BaseRsp::class.java, 0, false,
            object : JDHttpRequest.INetworkListener {
                override fun onSuccess(baseResponseEntity: BaseResponseEntity<*>?) {
                    val gson = Gson()
                    // The !! means a null entity in the success callback throws instead of leaving
                    // the list unchanged.
                    val resp = gson.fromJson(
                        baseResponseEntity!!.data,
                        RelationUserResp::class.java
                    )
                    onUpdateSwitchUser(resp)
                }

                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {

                }

            })
    }

    /**
     * Replaces the data rather than appending to it, so reloading never duplicates accounts; the
     * whole list is then redrawn.
     */
    fun onUpdateSwitchUser(data: RelationUserResp) {
        mAccountRvAdapter.data.clear()
        mAccountRvAdapter.data.addAll(data.users)
        mAccountRvAdapter.notifyDataSetChanged()
    }

    /**
     * The chosen uuid is the only request parameter.
     */
    fun switchUser(uuid: String) {
        val request = PlainParamsRequest().apply {
            this.methods = "post"
            val params = HashMap<String, String>()
            params["uuid"] = uuid
            requestParams = params
        }
        JDHttpRequest.request(
            MainApplication.getApplication(),
            "",
            request,
            "/user_v1/relationUser/switch/login",
            BaseRsp::class.java, 0, true,
            object :
                JDHttpRequest.INetworkListener {
                override fun onSuccess(baseResponseEntity: BaseResponseEntity<*>?) {
                    val gson = Gson()
                    val response =
                        gson.fromJson(
                            baseResponseEntity!!.data,
                            LoginNewResponse::class.java
                        )
                    // onSwitchUser runs before LoginManager.processLoginResult receives the new
                    // login result with this fragment's context.
                    onSwitchUser()
                    LoginManager.processLoginResult(context, "", response)
                }

                override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {

                }
            })
    }

    /**
     * There is no presenter; the network calls are made directly from the fragment.
     */
    override fun createPresenter(): Nothing? {
        return null;
    }

    fun onSwitchUser() {

    }

    companion object {
        @JvmStatic
        fun newInstance(): SwitchAccountFragment {
            return SwitchAccountFragment()
        }
    }
}
