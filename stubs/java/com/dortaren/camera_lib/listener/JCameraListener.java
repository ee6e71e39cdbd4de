// Stand-in for camera_lib (a JCameraView-style camera library): a taken photo or a finished recording.
package com.dortaren.camera_lib.listener;

import android.graphics.Bitmap;

public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
