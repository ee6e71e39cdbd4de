/*
 * Loads a picture scaled down to at most 1024 pixels a side, copies its pixels and decodes them
 * with the shared hints plus TRY_HARDER, first with the hybrid binarizer and, if nothing is found,
 * with the global histogram one. A run that completes ends in one callback: unreadable file, no
 * code, or a result.
 */
package com.renvodex.zxing.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * Decodes a QR code or barcode from a picture file (an album pick). Run it on a worker thread;
 * the callback is called on that thread.
 */
public class DecodeImageThread implements Runnable {

    /** The file could not be read as a picture. */
    public static final int FAIL_READ = 1;
    /** The picture holds no readable code. */
    public static final int FAIL_DECODE = 2;

    /** Longest side the picture is scaled down to before decoding. */
    private static final int MAX_SIDE = 1024;

    private final String mPath;
    private final DecodeImageCallback mCallback;

    public DecodeImageThread(String path, DecodeImageCallback callback) {
        mPath = path;
        mCallback = callback;
    }

    @Override
    public void run() {
        Bitmap bitmap = loadBitmap(mPath);
        if (bitmap == null) {
            mCallback.decodeFail(FAIL_READ, "图片读取失败");
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // ARGB pixels, one int each, as RGBLuminanceSource expects.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The bitmap is freed as soon as its pixels are copied; decoding works only on the int
        // array.
        bitmap.recycle();

        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = DecodeFormats.hints(false);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            // The reader is reset between the two attempts so the second starts without state from
            // the first.
            reader.reset();
            try {
                result = reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
            } catch (NotFoundException e2) {
                result = null;
            }
        } finally {
            reader.reset();
        }
        if (result == null) {
            mCallback.decodeFail(FAIL_DECODE, "未识别到二维码或条码");
        } else {
            mCallback.decodeSucceed(result);
        }
    }

    private static Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until both sides fit: a 4000x3000 picture tries 1, 2 then 4 and
        // decodes to 1000x750. An unreadable file leaves the bounds at -1, so the loop ends at 1
        // and the second decodeFile returns null.
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
