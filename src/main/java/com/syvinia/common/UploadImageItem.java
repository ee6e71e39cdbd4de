/*
 * Holds one image's upload state, with Gson mapping timestamp, location and urlPath to the JSON
 * keys named in the annotations.
 */
package com.syvinia.common;

import com.google.gson.annotations.SerializedName;

public class UploadImageItem {

    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("location")
    public String location;
    /**
     * transient keeps the local path out of Gson's JSON, both when writing and when reading.
     */
    public transient String filePath;

    @SerializedName("url_path")
    public String urlPath;

    public String id;
    public String key;
    public long progress;
    public String compress_status;
    public long total;

    public UploadImageItem(String filePath, long timestamp, String location) {
        this.timestamp = timestamp;
        this.location = location;
        this.filePath = filePath;
    }

    public UploadImageItem(){

    }

    /**
     * The output shows urlPath, timestamp, location and filePath only, and leaves out id, key,
     * progress, compress_status and total.
     */
    @Override
    public String toString() {
        return "UploadImageItem{" +
                "urlPath='" + urlPath + '\'' +
                ", timestamp=" + timestamp +
                ", location='" + location + '\'' +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
