/*
 * Response adding a single proxy_addr string to the BaseRsp fields.
 */
package com.garrarix.baselib.entity;

public class UploadedVideoUrlRes extends BaseRsp {
    public String proxy_addr;
}
