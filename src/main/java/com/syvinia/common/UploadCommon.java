/*
 * Lets an activity pick gallery images and upload them one at a time. showImagePickDialog
 * remembers the id and callback and opens the picker. The host must forward its onActivityResult
 * here, which keys each picked item and hands the list to selectCount. uploadFiles queues each
 * uploadable item on one background thread that decodes and Base64-encodes it, while the request
 * and every callback run on the main thread. id and callBack are shared fields that each new pick
 * overwrites, so pending uploads report with the latest id.
 */
package com.syvinia.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.garrarix.baselib.callback.ChooseImageCallBack;
import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.entity.ErrorResponseEntity;
import com.garrarix.baselib.entity.UploadImg;
import com.garrarix.baselib.entity.UploadImgRes;
import com.garrarix.baselib.network.JDHttpRequest;
import com.garrarix.baselib.tools.ImageUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 选图并上传：showImagePickDialog 打开相册选图，选中的图片经 onActivityResult 交给 ChooseImageCallBack.selectCount；
 * uploadFiles 逐张压缩后上传到 /Device/File/Upload，进度与结果通过 selectUploading / postImgInfo 回调。
 */
public class UploadCommon {
    /**
     * The request code the picker returns with. onActivityResult ignores every other code.
     */
    public static final int REQUEST_CODE_CHOOSE_IMAGE = 0x1211;

    private final AppCompatActivity activity;
    /**
     * A single worker thread, so images are decoded one after another and only one full-size
     * decode happens at a time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ChooseImageCallBack callBack;
    private String id = "";

    public UploadCommon(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the picker. Only the id, the allowed count and the callback matter here; the other arguments describe
     * the upload (version, token address, sources, compression) as the caller's server expects them.
     */
    public void showImagePickDialog(String version, String tokenUrl, String id, String[] sources, int maxCount,
                                    String compress, String maxSize, String bizType, String extra, boolean isVideo,
                                    ChooseImageCallBack callBack) {
        this.id = id;
        this.callBack = callBack;
        // A maxCount of 0 or below still allows one image in single mode. A maxCount of 3 gives
        // multi-select with up to 3 images.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(Math.max(1, maxCount))
                .selectionMode(maxCount > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .forResult(REQUEST_CODE_CHOOSE_IMAGE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_CHOOSE_IMAGE || resultCode != Activity.RESULT_OK || callBack == null) {
            return;
        }
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        // Items without a key get a random UUID so that later upload callbacks can be matched back
        // by key. Marking them uploadable lets uploadFiles pick them up.
        for (LocalMedia media : selectList) {
            if (media.getKey() == null || media.getKey().isEmpty()) {
                media.setKey(UUID.randomUUID().toString());
            }
            media.setCanUpload(true);
        }
        callBack.selectCount(id, selectList.size(), selectList);
    }

    /** Uploads every file that still needs it; each one reports through postImgInfo. */
    public void uploadFiles(Vector<LocalMedia> files) {
        if (files == null || callBack == null) {
            return;
        }
        for (final LocalMedia media : files) {
            if (!media.getCanUpload()) {
                continue;
            }
            // Cleared before queueing, so calling uploadFiles again while an upload is pending
            // does not send the same item twice.
            media.setCanUpload(false);
            executor.execute(() -> upload(media));
        }
    }

    private void upload(final LocalMedia media) {
        final String key = media.getKey();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image bounds, not the pixels, so the sample size can be
        // chosen before any memory is spent on pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(media.getPath(), options);
        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves the
        // bitmap's memory. It drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // The target bounds are 1440 by 1920. ImageUtils picks the reduction factor from the
        // bounds read above.
        options.inSampleSize = ImageUtils.calculateInSampleSize(options, 720 * 2, 960 * 2);
        options.inJustDecodeBounds = false;
        final Bitmap bitmap = BitmapFactory.decodeFile(media.getPath(), options);
        // decodeFile returns null for an unreadable path or a non-image. That case is reported
        // with code -2 on the main thread, and no request is made.
        if (bitmap == null) {
            mainHandler.post(() -> callBack.postImgInfo(-2, key, "", "图片读取失败", media.getPath(), "", "", "", 0, 0, ""));
            return;
        }
        final UploadImg uploadImg = new UploadImg();
        uploadImg.file_content = ImageUtils.base64Bitmap(bitmap);
        uploadImg.msg_id = key;
        // The length of the Base64 text. It is reported as the total size, and on success also as
        // the progress value.
        final long total = uploadImg.file_content.length();
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        // Everything after decoding is posted to the main thread, so callbacks and the request
        // never start from the worker.
        mainHandler.post(() -> {
            callBack.selectUploading(id, key, total, 0, "1");
            JDHttpRequest.request(activity, "", uploadImg, "/Device/File/Upload", true, UploadImgRes.ImgInfo.class,
                    0, false, new JDHttpRequest.INetworkListener() {
                        @Override
                        public void onSuccess(BaseResponseEntity response) {
                            // The cast matches the ImgInfo class passed to the request. A null
                            // body yields empty urls instead of a crash.
                            UploadImgRes.ImgInfo info = (UploadImgRes.ImgInfo) response.bodyEntity;
                            callBack.selectUploading(id, key, total, total, "1");
                            // Code 0 marks success. The width and height are those of the sampled
                            // bitmap, not of the original file.
                            callBack.postImgInfo(0, key, key, "", media.getPath(), info == null ? "" : info.file_url,
                                    info == null ? "" : info.thumbnail_url, "0", width, height, "");
                        }

                        @Override
                        public void onError(int errorCode, ErrorResponseEntity errResponse) {
                            // Makes the item uploadable again, so a later uploadFiles call resends
                            // it.
                            media.setCanUpload(true);
                            callBack.postImgInfo(-2, key, "", errResponse == null ? "" : errResponse.errorMsg,
                                    media.getPath(), "", "", "", 0, 0, "");
                        }
                    }, false);
        });
    }
}
