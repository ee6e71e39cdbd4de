/*
 * Runs a step-by-step flow that replaces a device's QR code: scan the old code, let the server
 * resolve it to a device SN, scan the new code, let the server check it, then confirm and bind the
 * new code to the SN. The current step is kept in mPageState, along with three nullable values
 * filled in as the flow advances. handleBottomClickLogic and handleScanResult read the step and
 * act, and every network callback moves the flow on through updatePageToState. On failure the flow
 * is rolled back to an earlier step instead of being left half-done.
 */
package com.renvodex.mvp.presenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.renvodex.R
import com.renvodex.bean.ChangeQrCodePageDesBean
import com.renvodex.bean.CheckCodeResult
import com.renvodex.mvp.view.ChangeQrCodeView
import com.garrarix.baselib.dialog.ConfirmDialog
import com.garrarix.baselib.dialog.DialogHelper
import com.garrarix.baselib.entity.BaseResponseEntity
import com.garrarix.baselib.entity.BaseRsp
import com.garrarix.baselib.entity.ErrorResponseEntity
import com.garrarix.baselib.entity.PlainParamsRequest
import com.garrarix.baselib.mvp.BasePresenter
import com.garrarix.baselib.network.JDHttpRequest
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.tools.JMToast

class ChangeQrCodeStepPresenter(private val mView: ChangeQrCodeView) : BasePresenter<ChangeQrCodeView>() {
    /**
     * Used both when opening the scanner and as the filter in handleScanResult, so these two must
     * stay the same value.
     */
    private val mRequestCode: Int = 1000
    /**
     * Steps are numbered 0 to 5 in flow order, and this order matters because jumpToScanPage and
     * checkNewQrCode compare steps with >= and <.
     */
    private val STATE_1: Int = 0
    private val STATE_2: Int = 1
    private val STATE_3: Int = 2
    private val STATE_4: Int = 3
    private val STATE_5: Int = 4
    private var STATE_6: Int = STATE_5 + 1

    private var mPageState: Int = STATE_1

    /**
     *  老二维码的扫描信息
     */
    private var mFirstQrCode: String? = null

    /**
     *  新二维码的扫描信息
     */
    private var mSecondQrCode: String? = null

    /**
     * Filled only when checkOldQrCode succeeds with a non-blank SN, and cleared again whenever the
     * flow returns to STATE_1.
     */
    private var mDeviceSn: String? = null

    /**
     * 界面的静态数据，本地拼装，不走网络接口
     */
    fun initLocalPageData() {
        // Shows the first step's view without touching mPageState or the stored codes.
        mView.showState1View()
    }

    /**
     * 从网络接口获取页面说明和步骤数据
     */
    fun initNetPageData() {

        val request = PlainParamsRequest()
        request.methods = "get"
        val requestTag = ""
        // Sends a GET to the config endpoint and parses the body as ChangeQrCodePageDesBean.
        JDHttpRequest.request(mView.context, requestTag, request, "/bapi/jd_hero/device_qr_code_v4/config", ChangeQrCodePageDesBean::class.java, 0, true, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                // A null response or a body of another type both fail the safe cast and show the
                // error view.
                val responseData = response?.bodyEntity as? ChangeQrCodePageDesBean
                if (responseData == null) {
                    mView.showErrorView("")
                    return
                } else {
                    mView.showNetInitView(responseData.description, responseData.steps)
                }
            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
            }

        });
    }


    /**
     * 处理点击底部按钮时的各个状态下的逻辑
     */
    fun handleBottomClickLogic() {
        // STATE_1 and STATE_3 only open the scanner, and the scanned code comes back through
        // handleScanResult. The other steps resend the check that step is waiting on.
        if (mPageState == STATE_1) {
            println("STEP1,bottom click")
            jumpToScanPage()
        } else if (mPageState == STATE_2) {
            println("STEP2,bottom click")
            // checkStateException returns true after it has already rolled the step back, so the
            // non-null assertion below is reached only when the needed value passed its check.
            if (checkStateException()) {
                return
            }
            // Re-runs the old-code check; the first attempt is started in handleScanResult right
            // after scanning.
            checkOldQrCode(mFirstQrCode!!)

        } else if (mPageState == STATE_3) {
            println("STEP3,bottom click")
            jumpToScanPage()
        } else if (mPageState == STATE_4) {
            println("STEP4,bottom click")
            if (checkStateException()) {
                return
            }
            checkNewQrCode(mSecondQrCode!!)
        } else if (mPageState == STATE_5) {
            println("STEP5,bottom click")
            // For STATE_5 both mDeviceSn and mSecondQrCode are checked, and these are the two
            // values the confirm listener reads.
            if (checkStateException()) {
                return
            }
            /**
             * 弹框提示，取消的话就停留在当前页面，确定的话进行绑定接口调用
             */

            DialogHelper.showAlertDialog(mView.context, "", "请确认扫码获取的SN与背板SN一致",
                    ConfirmDialog.IClickListener { dialog ->
                        bindCode(mDeviceSn!!, mSecondQrCode!!)
                    }, ConfirmDialog.IClickListener { dialog ->
                println("STEP5-cancel")
                dialog.dismiss()
            })
        } else {
            // Reached for STATE_6 and for any step value not matched above.
            println("STEP6,bottom click, finish page")

            mView.finishPage()
        }
    }

    /**
     * 状态回退情况：
     * 1.第二步进入的时候二维码信息为空
     * 2.第四步进入的时候二维码信息为空
     * 3.第五步的时候设备SN或二维码信息为空
     */
    private fun checkStateException(): Boolean {
        // Each step rolls back to the step that produces its missing value. STATE_2 without the
        // old code goes to STATE_1, STATE_4 without the new code goes to STATE_3, and STATE_5 goes
        // to STATE_2 if the SN is missing or STATE_3 if the new code is missing.
        when (mPageState) {
            STATE_2 -> {
                if (mFirstQrCode == null) {
                    JMToast.show("数据异常，回退步骤，请重新扫描二维码");
                    updatePageToState(STATE_1)
                    println("state error, state rollback to STATE_1")

                    return true
                }

            }
            STATE_4 -> {
                if (mSecondQrCode == null || mSecondQrCode!!.isEmpty()) {
                    println("state error, state rollback to STATE_3")
                    updatePageToState(STATE_3)
                    return true
                }
            }
            STATE_5 -> {
                if (mDeviceSn == null) {
                    println("state error, state rollback to STATE_2")

                    // STATE_2 keeps mFirstQrCode, so the next bottom click resends the old-code
                    // check.
                    updatePageToState(STATE_2)
                    return true
                }
                if (mSecondQrCode == null || mSecondQrCode!!.isEmpty()) {
                    println("state error, state rollback to STATE_3")
                    updatePageToState(STATE_3)
                    return true
                }
            }
        }
        // STATE_1, STATE_3 and STATE_6 never roll back.
        return false

    }

    private fun jumpToScanPage() {
        val params = Bundle()
        params.putString("type", "1")
        params.putString("limit_num", "1")
        params.putString("scan_title", "")
        // mPageState >= STATE_3 means the new code is being scanned. In STATE_1 (0) manual input
        // and the album are both allowed. In STATE_3 (2) input is disabled and the album is turned
        // off.
        params.putString("page_title", if (mPageState >= STATE_3) mView.context.getString(R.string.anker_change_code_scan_new_code) else mView.context.getString(R.string.anker_change_code_step_1))
        params.putString("disable_input", if (mPageState >= STATE_3) "1" else "0")
        params.putString("enable_album", if (mPageState >= STATE_3) "0" else "1")
        params.putString("error_message", "error")
        // 0 为只返回url，1为url+format混合信息
        params.putInt("resultMode", 1)
        // 0 扫一扫模式，1为自由模式，可以切换成扫条码
        params.putInt("mode", 1)


        // handleScanResult accepts only results that carry mRequestCode.
        JMRouter.create("dortaren://page/scan").let {
            it.requestCode(mRequestCode)
            it.addExtras(params)
            it.open(context)
        }

    }

    /**
     * 更新页面
     */
    public fun updatePageToState(state: Int) {
        // Entering STATE_1 clears all three stored values so a fresh flow starts. The other steps
        // keep whatever values were already collected.
        mPageState = state
        when (mPageState) {
            STATE_1 -> {
                mFirstQrCode = null
                mSecondQrCode = null
                mDeviceSn = null
                mView.showState1View()
            }

            STATE_2 -> {
                mView.showState2View()
            }

            STATE_3 -> {
                // mDeviceSn is passed as is and may be null if this step was set from outside the
                // normal flow.
                mView.showState3View(mDeviceSn)
            }
            STATE_4 -> {
                mView.showState4View()
            }
            STATE_5 -> {
                mView.showState5View()
            }
            STATE_6 -> {
                mView.showState6View()
            }
            else -> {
                println("no support view state to display, please check your own logic")
            }
        }
    }

    /**
     * Posts the old code as device_url. A non-blank device_sn is stored and moves the flow to
     * STATE_3. A missing or blank SN, or a request error, resets to STATE_1, which also clears the
     * stored codes.
     */
    private fun checkOldQrCode(qrCodeInfo: String) {
        val request = PlainParamsRequest()
        request.requestParams.put("device_url", qrCodeInfo)
        request.methods = "post"
        val requestTag = ""
        JDHttpRequest.request(mView.context, requestTag, request, "/bapi/jd_hero/device_qr_code_v4/info", CheckCodeResult::class.java, 0, true, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                val responseData = response?.bodyEntity as? CheckCodeResult
                if (responseData == null || responseData.device_sn == null || responseData.device_sn!!.isBlank()) {
                    updatePageToState(STATE_1)
                } else {
                    mDeviceSn = responseData.device_sn
                    updatePageToState(STATE_3)
                }
            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                updatePageToState(STATE_1)
            }

        })

    }

    private fun checkNewQrCode(qrCodeInfo: String) {
        // Example: called in STATE_3 (2), the check 2 < 3 returns at once. handleScanResult sets
        // STATE_4 before calling this, so that path passes.
        if (mPageState < STATE_4) {
            println("checkNewQrCode, state error,can not call this method ")
            return
        }

        val request = PlainParamsRequest()
        request.requestParams.put("device_url", qrCodeInfo)
        request.methods = "post"

        val requestTag = ""
        JDHttpRequest.request(mView.context, requestTag, request, "/bapi/jd_hero/device_qr_code_v4/check_new_code", BaseRsp::class.java, 0, true, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                // A non-null response with a null or empty action counts as accepted. Any action
                // text sends the user back to STATE_3 to scan again, and the next scan then
                // overwrites mSecondQrCode.
                if (response != null && (response.action == null || response.action!!.isEmpty())) {
                    updatePageToState(STATE_5)
                } else {
                    updatePageToState(STATE_3)
                }
            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                updatePageToState(STATE_3)
            }

        });
    }

    /**
     * Posts the SN and the new code together to the bind endpoint.
     */
    private fun bindCode(deviceSn: String, newCodeInfo: String) {
        println("bindCode start")
        val request = PlainParamsRequest()
        request.requestParams.put("device_sn", deviceSn)
        request.requestParams.put("device_url", newCodeInfo)
        request.methods = "post"

        val requestTag = ""
        JDHttpRequest.request(mView.context, requestTag, request, "/bapi/jd_hero/device_qr_code_v4/bind_new_code", BaseRsp::class.java, 0, true, object : JDHttpRequest.INetworkListener {
            override fun onSuccess(response: BaseResponseEntity<*>?) {
                // Only a non-null response with no action shows the success dialog.
                if (response != null && response.action.isNullOrEmpty()) {
                    // 绑定成功，确认后返回第一步
                    println("bindCode success")

                    // The dialog cannot be cancelled. Confirming returns to STATE_1, which clears
                    // every stored value for the next device.
                    DialogHelper.showAlertDialog(mView.context, "", "绑定成功", "确定", null, ConfirmDialog.IClickListener {
                        updatePageToState(STATE_1)
                    }, ConfirmDialog.IClickListener {
                        println("nothing need to do")
                    }).setCancelable(false)
                }

            }

            override fun onError(code: Int, errorMsg: ErrorResponseEntity?) {
                // The step stays STATE_5, so pressing the bottom button shows the confirm dialog
                // again.
                println("bindCode error, code ${code}, error message=${errorMsg?.errorMsg}")
            }

        });


    }

    /**
     * Reads the scanned text from the "code" extra, and only for this presenter's request code
     * with RESULT_OK and non-null data.
     */
    public fun handleScanResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == mRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            var qrCodeInfo = data.getStringExtra("code")
            if (qrCodeInfo == null || qrCodeInfo!!.isEmpty()) {
                JMToast.show("扫描二维码为空，请重新扫描");
            } else {
                // Steps not listed here, and STATE_2 while its check is pending, ignore the scan.
                when (mPageState) {
                    STATE_1 -> {
                        println("handleScanResult, change state to STATE_2")

                        mFirstQrCode = qrCodeInfo
                        // The step is set before the request goes out, so the view shows STATE_2
                        // while waiting, and the check's callback then moves the flow on from
                        // there.
                        updatePageToState(STATE_2)
                        checkOldQrCode(qrCodeInfo)

                    }
                    STATE_2 -> {
                        println("handleScanResult, nothing need to do when state is STATE_2")

                    }
                    STATE_3 -> {
                        println("handleScanResult, change state to STATE_4")

                        mSecondQrCode = qrCodeInfo
                        updatePageToState(STATE_4)
                        checkNewQrCode(qrCodeInfo)
                    }

                }

            }

        }
    }


}
