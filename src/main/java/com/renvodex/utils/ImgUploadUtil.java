/*
 * Turns each scanned code, plus an optional bitmap, into one entry of the results list. A bitmap
 * is Base64-encoded by ImageUtils and posted to path, and the file_url of the reply becomes the
 * entry's URL. No bitmap, a failed post or an empty body all store an empty URL. The running
 * counter tracks posts still in flight and drives uploadCallback, so a caller can wait until every
 * post has answered before reading getRetJson. Entries follow the order in which replies arrive,
 * not the order of the calls.
 */
package com.renvodex.utils;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.entity.ErrorResponseEntity;
import com.garrarix.baselib.entity.UploadImg;
import com.garrarix.baselib.entity.UploadImgRes;
import com.garrarix.baselib.network.JDHttpRequest;
import com.garrarix.baselib.tools.ImageUtils;
import com.garrarix.baselib.tools.SingleContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the camera frame taken for each scanned SN (asset inventory: support_upload_image) to
 * the page's upload API and collects SN and picture URL pairs for the scan result.
 */
public class ImgUploadUtil {

    /**
     * Told true when an upload starts and false once none is running any more.
     */
    public UploadCallback uploadCallback;

    private final String path;
    /**
     * Guarded by its own lock, because the reply callbacks may add entries while getRetJson reads
     * the list.
     */
    private final List<SnImgUploadResult> results = new ArrayList<>();
    /**
     * Posts still waiting for an answer; guarded by this object's lock, which is separate from the
     * results lock.
     */
    private int running = 0;

    /**
     * @param path the API path the pictures are posted to
     */
    public ImgUploadUtil(String path) {
        this.path = path;
    }

    /**
     * Posts the picture of one scanned code; without a picture the SN is kept with an empty URL.
     */
    public void uploadSnImg(final String sn, Bitmap bitmap) {
        // A missing bitmap never touches running, so it adds its entry without any callback.
        if (bitmap == null) {
            synchronized (results) {
                results.add(new SnImgUploadResult(sn, ""));
            }
            return;
        }
        UploadImg uploadImg = new UploadImg();
        uploadImg.file_content = ImageUtils.base64Bitmap(bitmap);
        uploadImg.msg_id = "";
        // Counted before the request goes out, so an early answer cannot drive the count below
        // zero. With two uploads the callback hears +1 true, +1 true, -1 true, then -1 false.
        changeRunning(1);
        JDHttpRequest.request(SingleContainer.getApplicationContext(), "", uploadImg, path, UploadImgRes.ImgInfo.class, 0, false,
                new JDHttpRequest.INetworkListener() {
                    @Override
                    public void onSuccess(BaseResponseEntity response) {
                        UploadImgRes.ImgInfo info = (UploadImgRes.ImgInfo) response.bodyEntity;
                        synchronized (results) {
                            results.add(new SnImgUploadResult(sn, info == null ? "" : info.file_url));
                        }
                        changeRunning(-1);
                    }

                    @Override
                    public void onError(int code, ErrorResponseEntity error) {
                        synchronized (results) {
                            results.add(new SnImgUploadResult(sn, ""));
                        }
                        changeRunning(-1);
                    }
                });
    }

    /**
     * The callback is told on every change, not only on transitions, so it may hear true several
     * times in a row.
     */
    private void changeRunning(int delta) {
        boolean uploading;
        synchronized (this) {
            running += delta;
            uploading = running > 0;
        }
        // The callback runs outside the lock, on whichever thread made the change.
        if (uploadCallback != null) {
            uploadCallback.uploading(uploading);
        }
    }

    /**
     * The pairs uploaded so far as a JSON array of {sn, pictureUrl}.
     */
    public String getRetJson() {
        synchronized (results) {
            return JSON.toJSONString(results);
        }
    }
}
