/*
 * Holds a left and top offset as two public floats.
 */
package com.dortaren.camera_lib.watermark;

public class StampPadding {
    public float left;
    public float top;

    public StampPadding(float left, float top) {
        this.left = left;
        this.top = top;
    }
}
