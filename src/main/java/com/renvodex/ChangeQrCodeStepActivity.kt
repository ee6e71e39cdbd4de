/*
 * Runs a multi-step screen for replacing a QR code. The presenter created in createPresenter
 * handles bottom-button clicks and scan results, then calls back into the showStateNView methods
 * to update the step icons, the SN text and the button label. initPages wires the button before
 * asking the presenter to load local page data. Each state method touches only the views that
 * change at that state, so the views it leaves alone keep whatever earlier states set.
 */
package com.renvodex

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.renvodex.bean.ChangeQrCodePageDesBean
import com.renvodex.mvp.presenter.ChangeQrCodeStepPresenter
import com.renvodex.mvp.view.ChangeQrCodeView
import com.garrarix.baselib.mvp.BaseActivity
import com.garrarix.baselib.tools.DensityUtils
import com.garrotra.nonview.router.anno.RouterRule

@RouterRule("renvodex://page/replace_v4_qr_code")
class ChangeQrCodeStepActivity : BaseActivity<ChangeQrCodeStepPresenter>(), ChangeQrCodeView {

    /**
     * Padding for unchecked step icons, computed once when the activity object is built, from 3F
     * through DensityUtils.dip2px.
     */
    val mPaddingPx = DensityUtils.dip2px(3F)

    override fun createPresenter(): ChangeQrCodeStepPresenter {
        return ChangeQrCodeStepPresenter(this)
    }

    override fun showErrorView(errorMsg: String?) {

    }

    override fun initPages() {
        setToolbarAndStatusTheme(false, true)
        setTitle(getString(R.string.anker_change_code_page_title))
        findViewById<TextView>(R.id.tv_bottom_function_btn).setOnClickListener {
            presenter.handleBottomClickLogic()
        }
        presenter.initLocalPageData()
    }

    /**
     * A checked step shows the check drawable with no padding, and an unchecked one shows the
     * color_main resource inset by mPaddingPx on every side. The checked branch therefore resets
     * padding to 0 when an icon switches back.
     */
    private fun changeStepState(check: Boolean, view: ImageView) {
        if (check) {
            view.setPadding(0, 0, 0, 0)
            view.setImageResource(R.drawable.ic_step_check)
        } else {
            view.setImageResource(R.color.color_main)
            view.setPadding(mPaddingPx, mPaddingPx, mPaddingPx, mPaddingPx)
        }
    }

    override fun showNetInitView(describePageDesBean: List<ChangeQrCodePageDesBean.DescriptionBean>, steps: List<ChangeQrCodePageDesBean.StepsBean>) {
        // Only the first three steps have text views. A fourth or later step is just printed with
        // the list size, and a list shorter than three leaves the remaining labels untouched.
        for (index in steps.indices) {
            val stepsBean = steps[index]
            when (index) {
                0 -> findViewById<TextView>(R.id.tv_step0).text = stepsBean.text
                1 -> findViewById<TextView>(R.id.tv_step1).text = stepsBean.text
                2 -> findViewById<TextView>(R.id.tv_step2).text = stepsBean.text
                else -> println("index error, step length = " + steps.size)
            }
        }

        // Each description gets a trailing newline, so entries "A" and "B" give "A\nB\n", and an
        // empty list clears the detail text.
        var allDetail = ""
        for (des in describePageDesBean) {
            allDetail += des.text + "\n"
        }
        findViewById<TextView>(R.id.tv_step_detail).text = allDetail
    }

    // 初始化步骤界面
    override fun showState1View() {
        findViewById<TextView>(R.id.tv_sn_info).text = ""
        var ivStep = findViewById<ImageView>(R.id.iv_step1)
        changeStepState(true, ivStep)
        ivStep = findViewById<ImageView>(R.id.iv_step2)
        changeStepState(false, ivStep)
        ivStep = findViewById<ImageView>(R.id.iv_step3)
        changeStepState(false, ivStep)

        findViewById<TextView>(R.id.tv_bottom_function_btn).text = getString(R.string.anker_change_code_step_1)
    }

    override fun showState2View() {
        // Unlike state 1, this leaves step 1's icon alone and resets only steps 2 and 3.
        findViewById<TextView>(R.id.tv_sn_info).text = ""
        var ivStep = findViewById<ImageView>(R.id.iv_step2)
        changeStepState(false, ivStep)
        ivStep = findViewById<ImageView>(R.id.iv_step3)
        changeStepState(false, ivStep)

        findViewById<TextView>(R.id.tv_bottom_function_btn).text = getString(R.string.anker_change_code_step_1)
    }

    /**
     * A null sn is concatenated as the text "null", giving "SN:null".
     */
    override fun showState3View(sn: String?) {
        var ivStep = findViewById<ImageView>(R.id.iv_step2)
        changeStepState(true, ivStep)
        ivStep = findViewById<ImageView>(R.id.iv_step3)
        changeStepState(false, ivStep)
        findViewById<TextView>(R.id.tv_sn_info).text = "SN:"+ sn

        findViewById<TextView>(R.id.tv_bottom_function_btn).text = getString(R.string.anker_change_code_scan_new_code)
    }

    override fun showState4View() {
        // Only step 3 and the button label change here, so steps 1 and 2 keep what earlier states
        // set.
        val ivStep = findViewById<ImageView>(R.id.iv_step3)
        changeStepState(false, ivStep)
        findViewById<TextView>(R.id.tv_bottom_function_btn).text = getString(R.string.anker_change_code_scan_new_code)
    }

    override fun showState5View() {
        val ivStep = findViewById<ImageView>(R.id.iv_step3)
        changeStepState(true, ivStep)
        findViewById<TextView>(R.id.tv_bottom_function_btn).text = getString(R.string.anker_change_code_step_bind)
    }

    /**
     * Only the label changes, so all three step icons stay as state 5 left them.
     */
    override fun showState6View() {
        findViewById<TextView>(R.id.tv_bottom_function_btn).text = getString(R.string.anker_change_code_step_finish)
    }

    override fun finishPage() {
        finish()
    }

    /**
     * Every result, whatever its request code, goes to the presenter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter.handleScanResult(requestCode, resultCode, data)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_change_qr_code_step
    }

    override fun hideToolbar(): Boolean {
        return false
    }
}
