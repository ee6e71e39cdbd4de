/*
 * Runs on the decode thread's looper: each DECODE message carries one NV21 frame, which is turned
 * upright for the portrait screen when needed, decoded with a reader limited by the shared hints,
 * and answered with exactly one success or failure message. QUIT stops the looper, and any
 * messages still queued are then ignored.
 */
package com.renvodex.zxing.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.renvodex.zxing.camera.CameraManager;

/**
 * Decodes one camera frame per message on the decode thread and reports back to the
 * {@link CaptureActivityHandler}.
 */
final class DecodeHandler extends Handler {

    private final CaptureActivityHandler mActivityHandler;
    private final MultiFormatReader mReader = new MultiFormatReader();
    /**
     * Goes false on QUIT and stays false; every later message is ignored.
     */
    private boolean mRunning = true;

    DecodeHandler(CaptureActivityHandler activityHandler, boolean onlyBarcode) {
        mActivityHandler = activityHandler;
        mReader.setHints(DecodeFormats.hints(onlyBarcode));
    }

    @Override
    public void handleMessage(Message message) {
        if (!mRunning) {
            return;
        }
        switch (message.what) {
            case CaptureActivityHandler.MSG_DECODE:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case CaptureActivityHandler.MSG_QUIT:
                mRunning = false;
                Looper looper = Looper.myLooper();
                if (looper != null) {
                    looper.quit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The frame is NV21 in sensor (landscape) order; it is turned to how the portrait screen
     * shows it, so barcodes read along the screen's width.
     */
    private void decode(byte[] data, int width, int height) {
        if (CameraManager.get() != null && CameraManager.get().getDisplayOrientation() % 180 != 0) {
            // Only the first width*height bytes, the luminance plane, are copied; the chroma bytes
            // are dropped because the luminance source reads only brightness.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Turns the plane 90 degrees clockwise: with width 4 and height 3, the pixel
                    // at x 0, y 0 lands at index 0*3+3-0-1 = 2, the end of the new first row.
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            int tmp = width;
            width = height;
            height = tmp;
            data = rotated;
        }
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            result = null;
        } finally {
            // Reset after every frame so the reader keeps no state from one frame to the next.
            mReader.reset();
        }
        if (result != null) {
            mActivityHandler.obtainMessage(CaptureActivityHandler.MSG_DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            mActivityHandler.sendEmptyMessage(CaptureActivityHandler.MSG_DECODE_FAILED);
        }
    }
}
