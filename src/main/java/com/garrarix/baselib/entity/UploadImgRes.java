/*
 * Image upload reply with action, code, message and ImgInfo urls; unlike UploadFileRes, the outer
 * class does not extend BaseRsp.
 */
package com.garrarix.baselib.entity;

public class UploadImgRes {

    public String action; // 执行跳转 eg: jdx://aaa
    public String code;
    public String message;
    public ImgInfo data;

    public static class ImgInfo extends BaseRsp{
        public String thumbnail_url;
        public String file_url;
    }

}
