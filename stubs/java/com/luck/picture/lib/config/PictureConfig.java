// Stand-in for com.luck.picture.lib.config.PictureConfig of the PictureSelector 2.x image picker, not served for support library 28.
package com.luck.picture.lib.config;

/**
 * Picker constants: selection modes and media kinds.
 */
public final class PictureConfig {

    /** Media kind: images. */
    public static final int TYPE_IMAGE = 1;

    /** One picture at a time. */
    public static final int SINGLE = 1;
    /** Several pictures, up to maxSelectNum. */
    public static final int MULTIPLE = 2;

    private PictureConfig() {
    }
}
