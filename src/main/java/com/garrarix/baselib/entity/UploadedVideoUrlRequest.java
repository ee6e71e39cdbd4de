/*
 * Request that pairs a video md5 with its url and its cover url.
 */
package com.garrarix.baselib.entity;

public class UploadedVideoUrlRequest extends BaseRequest {
    public String video_md5;
    public String url;
    public String cover_url;
}
