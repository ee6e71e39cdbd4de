/*
 * Success and error callbacks for stamping, both empty unless overridden.
 */
package com.dortaren.camera_lib.watermark;

import android.graphics.Bitmap;

public abstract class StampWatcher {
    protected void onSuccess(Bitmap bitmap, int degree) {}
    protected void onError(String msg, int degree) {}
}
