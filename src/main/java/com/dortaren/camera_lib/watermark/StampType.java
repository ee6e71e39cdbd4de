/*
 * Lists the two stamp kinds: image or text.
 */
package com.dortaren.camera_lib.watermark;

public enum StampType {
    IMAGE,
    TEXT
}
