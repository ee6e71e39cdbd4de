/*
 * Uploads a batch of local images and reports back once each one has finished or failed. submit
 * hands the batch to a cached thread pool, where one task per item is queued and a CountDownLatch
 * sized to the list blocks until every item has counted down once. Each item task downscales and
 * decodes its file, Base64-encodes it and posts it to the upload endpoint, and the response fills
 * in the item's remote URL and size. The callback then receives the same list, updated in place,
 * on a pool thread rather than the caller's thread.
 */
package com.syvinia.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.entity.ErrorResponseEntity;
import com.garrarix.baselib.entity.StoreUploadBean;
import com.garrarix.baselib.entity.UploadImg;
import com.garrarix.baselib.entity.UploadImgRes;
import com.garrarix.baselib.network.JDHttpRequest;
import com.garrarix.baselib.tools.ImageUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadImag {

    private  ExecutorService mExecutorService;
    public int concurrency_task_number = 5;
    private Context context;
    private static UploadImag uploadImag;


    /**
     * The cached pool gives the batch coordinator and each per-item task a thread as needed.
     */
    public UploadImag(Context context,int concurrency_task_number) {
        mExecutorService = Executors.newCachedThreadPool();
        this.context = context;
        this.concurrency_task_number = concurrency_task_number;
    }



    /**
     * 任务提交结果的回调对象
     */
    public interface CallResult {
        void result(List<StoreUploadBean> uploadImageItemList);
    }

    /**
     * Returns at once because the blocking wait runs on a pool thread. With an empty list the
     * latch starts at zero, so await returns immediately and the callback gets the empty list.
     */
    public void submit(List<StoreUploadBean> uploadImageItemList, CallResult callResult) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // The callback waits for one countdown per list item.
                CountDownLatch countDownLatch = new CountDownLatch(uploadImageItemList.size());
                for (StoreUploadBean item : uploadImageItemList) {
                    mExecutorService.submit(new IoRunnableV2(item,countDownLatch));
                }
                try {
                    // If the wait is interrupted, it ends early and the callback still fires,
                    // possibly before some uploads have finished.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (callResult != null) {
                    callResult.result(uploadImageItemList);
                }
            }
        });
    }

    private class IoRunnableV2 implements Runnable {

        public StoreUploadBean mUploadImageItem;
        public CountDownLatch mCountDownLatch;

        public IoRunnableV2(StoreUploadBean mUploadImageItem, CountDownLatch mCountDownLatch) {
            this.mUploadImageItem = mUploadImageItem;
            this.mCountDownLatch = mCountDownLatch;
        }

        @Override
        public void run() {
            addUploadImage(mUploadImageItem,mCountDownLatch);
        }
    }



    /**
     * Each outcome handled here counts the latch down once: missing path, failed decode, success
     * with or without a request body, a parse failure, or a request error. For example, with three
     * items where one has a null path, the latch drops to 2 right away and reaches 0 once both
     * remaining requests have called back.
     */
    private void addUploadImage(final StoreUploadBean mUploadImageItem,final CountDownLatch mCountDownLatch) {
        final String path = mUploadImageItem.getImg_path();
        if (path == null) {
            mCountDownLatch.countDown();
            return;
        }
        // The work moves to a fresh single-thread executor, so this pool task ends as soon as the
        // work is queued.
        Executor executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.d("DemoLog","addUploadImage path="+path);

                ExifInterface exifInterface = null;
                try {
                    exifInterface = new ExifInterface(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (exifInterface != null) {
                    exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first pass reads only the image dimensions into options, so the sample size
                // can be chosen before any pixels are allocated.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // The sample size is computed against a 1440 by 1920 target, and RGB_565 uses 2
                // bytes per pixel instead of 4.
                options.inSampleSize = ImageUtils.calculateInSampleSize(options, 720 * 2, 960 * 2);
                options.inJustDecodeBounds = false;

                Bitmap bitmap = null;
                try {
                    bitmap = BitmapFactory.decodeFile(path, options);
                    // fails here when the file could not be decoded
                    bitmap.getWidth();
                    bitmap.getHeight();
                }catch (Exception ex){
                    ex.printStackTrace();
                    mCountDownLatch.countDown();
                    return;
                }

                UploadImg uploadImg = new UploadImg();
                uploadImg.file_content = ImageUtils.base64Bitmap(bitmap);
                uploadImg.msg_id = "";
                JDHttpRequest.request(context, "", uploadImg, "/Device/File/Upload", true, UploadImgRes.ImgInfo.class,
                        0, false, new JDHttpRequest.INetworkListener() {
                            @Override
                            public void onSuccess(BaseResponseEntity response) {
                                UploadImgRes.ImgInfo entity = (UploadImgRes.ImgInfo) response.bodyEntity;
                                if (!TextUtils.isEmpty(response.baseRequestString)){
                                    // The sent request body is parsed back to recover the Base64
                                    // content that was uploaded.
                                    UploadImg uploadImg = JSON.parseObject(response.baseRequestString,UploadImg.class);
                                    try {
                                        mUploadImageItem.setUploadImg(entity.file_url);
                                        // This stores the length of the Base64 string, not the
                                        // file's byte count, as decimal text; for example, a
                                        // 1200-character encoding gives "1200".
                                        mUploadImageItem.setImgFileSize(uploadImg.file_content.length()+"");
                                        mCountDownLatch.countDown();
                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                        mCountDownLatch.countDown();
                                    }

                                } else {
                                    mCountDownLatch.countDown();
                                }
                            }

                            @Override
                            public void onError(int errorCode, ErrorResponseEntity errResponse) {
                                // An error leaves the item unchanged but still releases its latch
                                // count.
                                mCountDownLatch.countDown();
                            }
                        }, false);
            }
        });

    }
}
