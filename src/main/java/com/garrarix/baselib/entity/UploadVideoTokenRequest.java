/*
 * Request carrying an md5 string and a custom_arg string.
 */
package com.garrarix.baselib.entity;

public class UploadVideoTokenRequest extends BaseRequest {
    public String md5;
    public String custom_arg;
}
