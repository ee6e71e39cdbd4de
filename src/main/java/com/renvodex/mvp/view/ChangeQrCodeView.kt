/*
 * Declares the callbacks a presenter uses to drive a page through described steps, six numbered
 * display states, an error message, and closing the page.
 */
package com.renvodex.mvp.view

import com.renvodex.bean.ChangeQrCodePageDesBean
import com.garrarix.baselib.mvp.BaseView

interface ChangeQrCodeView:BaseView{
    fun showNetInitView(describePageDesBean:List<ChangeQrCodePageDesBean.DescriptionBean> , steps:List<ChangeQrCodePageDesBean.StepsBean> )
    fun finishPage()
    fun showState1View()
    fun showState2View()
    fun showState3View(sn:String?)
    fun showState4View()
    fun showState5View()
    fun showState6View()
    fun showErrorView(errorMsg:String?)
}
