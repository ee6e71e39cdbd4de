// Stand-in for camera_lib (a JCameraView-style camera library): tap on one of the camera screen's side buttons.
package com.dortaren.camera_lib.listener;

public interface ClickListener {
    void onClick();
}
