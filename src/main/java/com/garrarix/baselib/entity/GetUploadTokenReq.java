/*
 * Request with space_name, space_path, watermark and business_flag strings.
 */
package com.garrarix.baselib.entity;

public class GetUploadTokenReq extends BaseRequest {
    public String space_name;
    public String space_path;
    public String watermark;
    public String business_flag;
}
