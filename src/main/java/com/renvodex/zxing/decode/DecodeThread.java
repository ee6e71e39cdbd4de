/*
 * Runs a looper thread whose DecodeHandler gets the capture handler and the barcode-only flag.
 * run() builds that handler on this thread and only then opens the latch, so getHandler() blocks
 * any caller until the handler exists.
 */
package com.renvodex.zxing.decode;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Worker thread that decodes camera frames; its handler is ready once {@link #getHandler()}
 * returns.
 */
final class DecodeThread extends Thread {

    private final CaptureActivityHandler mActivityHandler;
    private final boolean mOnlyBarcode;
    private final CountDownLatch mHandlerInitLatch = new CountDownLatch(1);
    private Handler mHandler;

    DecodeThread(CaptureActivityHandler activityHandler, boolean onlyBarcode) {
        super("qr-decode");
        mActivityHandler = activityHandler;
        mOnlyBarcode = onlyBarcode;
    }

    Handler getHandler() {
        try {
            // If this wait is interrupted, the method returns at once and mHandler can still be
            // null.
            mHandlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return mHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        mHandler = new DecodeHandler(mActivityHandler, mOnlyBarcode);
        mHandlerInitLatch.countDown();
        Looper.loop();
    }
}
