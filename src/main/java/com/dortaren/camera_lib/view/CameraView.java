/*
 * Defines the callbacks a camera screen implements to reset or confirm capture state, show a
 * picture or video, show a tip and handle focus taps.
 */
package com.dortaren.camera_lib.view;

import android.graphics.Bitmap;

public interface CameraView {
    void resetState(int type);
    void confirmState(int type);
    void showPicture(Bitmap bitmap, boolean isVertical);
    void setTip(String tip);
    void stopVideo();
    void playVideo(Bitmap firstFrame, String url);
    boolean handlerFoucs(float x, float y);
    void startPreviewCallback();
}
