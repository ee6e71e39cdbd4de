/*
 * Request with lat and lng doubles, a keyword, a business_type, and current_page and page_size
 * paging values.
 */
package com.garrarix.baselib.entity;

//地址
public class  GetLocationReq extends BaseRequest {

    public double lat;
    public int current_page;
    public int page_size;
    public double lng;
    public String keyword;
    public String business_type;
}
