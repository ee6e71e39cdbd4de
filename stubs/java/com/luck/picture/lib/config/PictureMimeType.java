// Stand-in for com.luck.picture.lib.config.PictureMimeType of the PictureSelector 2.x image picker, not served for support library 28.
package com.luck.picture.lib.config;

/**
 * Media kinds the picker can open and the image format names it knows.
 */
public final class PictureMimeType {

    public static final String PNG = ".png";

    private PictureMimeType() {
    }

    /** Images only. */
    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }
}
