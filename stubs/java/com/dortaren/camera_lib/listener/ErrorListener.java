// Stand-in for camera_lib (a JCameraView-style camera library): camera and audio permission failures.
package com.dortaren.camera_lib.listener;

public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
