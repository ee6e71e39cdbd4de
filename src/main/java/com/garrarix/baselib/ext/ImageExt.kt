/*
 * Opens the image-only gallery of PictureSelector for the given activity. The picked images are
 * compressed but never cropped, and come back through that activity's onActivityResult under
 * resultCode.
 */
package com.garrarix.baselib.ext

import android.app.Activity

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType

/**
 * The receiver is never used, so this can be called on any value, null included.
 */
fun Any?.pictureSelector(
    activity: Activity,
    resultCode: Int,
    isCamera:Boolean=false,
    maxSelectNum: Int = 1,
    selectionMode: Int = 1
    ) {
    // At least one image must be chosen, and maxSelectNum sets the upper bound.
    PictureSelector.create(activity)
        .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
        .minSelectNum(1)
        .maxSelectNum(maxSelectNum)// 最大图片选择数量
        .imageSpanCount(4)// 每行显示个数
        .selectionMode(selectionMode)// 多选 or 单选
        .previewImage(true)// 是否可预览图片
        .isCamera(isCamera)// 是否显示拍照按钮
        .imageFormat(".png")
        .isZoomAnim(true)// 图片列表点击 缩放效果
        .sizeMultiplier(0.5f)
        .setOutputCameraPath("/CustomPath")
        .enableCrop(false)
        .compress(true)// 是否压缩 true or false
        .minimumCompressSize(100)// 小于多少kb的图片不压缩
        .synOrAsy(true) //同步true或异步false 压缩
        .isDragFrame(false)
        //结果回调onActivityResult code
        .forResult(resultCode)
}
