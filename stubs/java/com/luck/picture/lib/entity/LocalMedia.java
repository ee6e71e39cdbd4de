// Stand-in for com.luck.picture.lib.entity.LocalMedia of the PictureSelector 2.x image picker (with this app's upload fields key and canUpload), not served for support library 28.
package com.luck.picture.lib.entity;

import java.io.Serializable;
import java.util.UUID;

/**
 * One picked picture: its local file path, a key that identifies it during upload, and whether it may still be uploaded.
 */
public class LocalMedia implements Serializable {

    private String path;
    private String key = UUID.randomUUID().toString();
    private boolean canUpload = true;

    public LocalMedia() {
    }

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean getCanUpload() {
        return canUpload;
    }

    public void setCanUpload(boolean canUpload) {
        this.canUpload = canUpload;
    }
}
