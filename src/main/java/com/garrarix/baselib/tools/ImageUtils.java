/*
 * Reads images at reduced size, writes them as JPEG and encodes them as base64. compressBySize
 * decodes bounds only, passes the size to calculateInSampleSize, then decodes again with that
 * sample size. Both base64 methods share toJpegBytes at quality 100 and differ only in the
 * line-wrapping flag.
 */
package com.garrarix.baselib.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩、保存与 base64 编码
 */
public class ImageUtils {

    /**
     * 计算 inSampleSize（2 的幂），使解码后的宽高都不小于要求的宽高
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Expects outWidth/outHeight to be filled by a decode with inJustDecodeBounds set.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // A non-positive target turns sampling off and returns 1.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Doubling stops before either halved dimension would fall below its target. For
            // 4000x3000 with a 1000x1000 target, the halves are 2000x1500: sample 1 passes, so the
            // value becomes 2; at 2, 1500/2 = 750 < 1000, so the loop stops. The decode is
            // 2000x1500.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 按目标尺寸采样读取图片文件，文件不存在或无法解码时返回 null
     */
    public static Bitmap compressBySize(String pathName, int targetWidth, int targetHeight) {
        if (pathName == null || !new File(pathName).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        // A file that is not an image, or cannot be read, leaves the bounds at zero or below.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);
        options.inJustDecodeBounds = false;
        // May still return null if the full decode fails.
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * 把图片以 JPEG 写入文件（目录不存在时创建），成功返回 true
     */
    public static boolean saveBitmapFile(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked. A missing directory surfaces as the IOException
            // below, which returns false.
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The output is always JPEG at quality 100, whatever the file extension is, so any
            // transparency is lost.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * JPEG 压缩后的 base64（带换行，用于文件上传接口）
     */
    public static String base64Bitmap(Bitmap bitmap) {
        byte[] bytes = toJpegBytes(bitmap);
        // A null bitmap gives "" rather than null. Base64.DEFAULT breaks the output into lines.
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * JPEG 压缩后的 base64，不带换行（与 Apache Commons Codec 的 encodeBase64 结果相同，用于 OCR 接口）
     */
    public static String base64BitmapByApache(Bitmap bitmap) {
        byte[] bytes = toJpegBytes(bitmap);
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static byte[] toJpegBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The compress result is ignored, so a failed compression yields whatever bytes were
        // written, possibly an empty array, rather than null.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
