/*
 * Request carrying a keyword, a latitude and longitude pair, and current_page and page_size paging
 * ints.
 */
package com.garrarix.baselib.entity;

public class GetHumanLocationReq extends BaseRequest{


    public String keyword;
    public double latitude;
    public double longitude;
    public int current_page;
    public int page_size;

}
