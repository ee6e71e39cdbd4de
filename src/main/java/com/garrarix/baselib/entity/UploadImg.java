/*
 * Request that sends file content as a string together with a message id.
 */
package com.garrarix.baselib.entity;

public class UploadImg extends BaseRequest {
    public String file_content;
    public String msg_id;
}
