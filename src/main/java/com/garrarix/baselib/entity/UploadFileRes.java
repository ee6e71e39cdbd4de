/*
 * Upload response with an action link, a code and a message, plus a nested FileInfo giving the
 * thumbnail and view urls and the file name.
 */
package com.garrarix.baselib.entity;

public class UploadFileRes extends BaseRsp{

    public String action; //执行跳转 eg: jdx://aaa
    public String code;
    public String message;
    public FileInfo data;

    public static class FileInfo extends BaseRsp{
        public String thumb_view_url;
        public String view_url;
        public String file_name; //文件名 eg: 123.mp4
    }

}
