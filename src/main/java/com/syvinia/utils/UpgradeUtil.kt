/*
 * Asks the Pgyer SDK whether a newer build of the app has been published. When one exists, the
 * callback builds a UiConfig for the dialog's look and an UpdateConfig for the download. It then
 * hands both, with the build's URL, title and notes, to UpdateAppUtils, which shows the dialog and
 * downloads the package. When there is no new version or the check fails, the result is only
 * logged.
 */
package com.syvinia.utils

import android.app.Activity
import android.graphics.Color
import android.util.Log

import com.renvodex.R
import com.pgyer.pgyersdk.PgyerSDKManager
import com.pgyer.pgyersdk.callback.CheckoutCallBack
import com.pgyer.pgyersdk.model.CheckSoftModel

import model.UiConfig
import model.UpdateConfig

import update.UpdateAppUtils

/**
 * 升级工具包
 */
object UpgradeUtil {

    fun checkAppVersion(activity: Activity) {
        PgyerSDKManager.checkVersionUpdate(activity, object : CheckoutCallBack {
            override fun onNewVersionExist(model: CheckSoftModel) {
                Log.i("UpgradeUtil info", model.toString())

                //UI设置
                val uiConfig = UiConfig()
                uiConfig.uiType = "PLENTIFUL"
                uiConfig.cancelBtnText = "下次再说"
                uiConfig.updateLogoImgRes = R.mipmap.ic_launcher
                uiConfig.updateBtnBgRes = R.drawable.syvinia_green_shape_4dp
                uiConfig.titleTextColor = Color.BLACK
                uiConfig.titleTextSize = 18f
                uiConfig.contentTextColor = Color.BLACK
                //自定义下载设置
                val updateConfig = UpdateConfig()
                // Whether the user may skip this update comes from the server-side build record.
                updateConfig.isForce = model.isNeedForceUpdate
                updateConfig.isShowNotification = true
                updateConfig.notifyImgRes = R.mipmap.ic_launcher
                // The package is saved in the app's external cache directory.
                updateConfig.apkSavePath = activity.externalCacheDir?.absolutePath.toString() + ""
                // The file name includes the build version, so downloads of different builds get
                // different file names.
                updateConfig.apkSaveName = "AnkerMan${model.buildVersion}"

                //下载链接
                UpdateAppUtils.getInstance()
                    .apkUrl(model.downloadURL)
                    .updateTitle("发现新版本V" + model.buildVersion)
                    .updateContent(model.buildUpdateDescription)
                    .updateConfig(updateConfig)
                    .uiConfig(uiConfig)
                    .update()
            }

            // Called when no newer build exists; nothing is shown to the user.
            override fun onNonentityVersionExist(error: String) {
                Log.i("UpgradeUtil", "onNonentityVersionExist $error")
            }

            override fun onFail(error: String) {
                Log.i("UpgradeUtil onFail", error)
            }
        })
    }
}
