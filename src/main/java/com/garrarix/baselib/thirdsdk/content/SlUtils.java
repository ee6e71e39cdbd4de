/*
 * Converts bitmaps for sharing. getImageThumbByteArr shrinks an image to at most a 250 by 250
 * thumbnail and returns it as JPEG bytes at quality 85. saveLargeBitmap writes the full image as
 * JPEG at quality 100 to the path held in SlConfig.pathTemp and returns that path. Both return
 * null for a null bitmap.
 */
package com.garrarix.baselib.thirdsdk.content;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享数据转换工具类
 */
public class SlUtils {

  @Nullable
  public static byte[] getImageThumbByteArr(@Nullable Bitmap bm) {
    if (bm == null) {
      return null;
    }

    int mWidth = 250;
    int mHeight = 250;

    Bitmap bitmap = bm;

    // Only a side larger than 250 triggers resizing. extractThumbnail then center-crops and scales
    // to exactly 250x250, so a 1000x500 image becomes 250x250, while a 200x180 image is encoded
    // unchanged.
    if (bm.getWidth() > mWidth || bm.getHeight() > mHeight) {
      bitmap = ThumbnailUtils.extractThumbnail(bm, mWidth, mHeight);
    }

    ByteArrayOutputStream output = null;
    byte[] result = null;
    try {
      output = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
      result = output.toByteArray();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (output != null) {
        try {
          output.flush();
          output.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return result;
  }

  public static String saveLargeBitmap(Bitmap bm) {
    if (bm == null) {
      return null;
    }

    // The image is written straight to the configured path, and FileOutputStream truncates an
    // existing file, so each call overwrites the previous file there. An empty path, or a file
    // that cannot be opened, returns null.
    String tmpPath = SlConfig.pathTemp;
    FileOutputStream fos = null;
    if (!TextUtils.isEmpty(tmpPath)) {
      String fileName = tmpPath + "";
      try {
        fos = new FileOutputStream(fileName);
        bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
        return null;
      } finally {

        if (fos != null) {
          try {
            fos.flush();
            fos.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }

      }
      return fileName;
    }
    return null;
  }

}
