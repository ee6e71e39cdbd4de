/*
 * A request with types, business line and district that switches the default post method to get.
 */
package com.garrarix.baselib.entity;

public class DashboardItemRequest extends BaseRequest {

    public String types;

    /**
     * 业务线
     */
    public String business_line;
    /**
     * 区域
     */
    public String district;

    public DashboardItemRequest() {
        methods = HTTP_METHODS_GET;
    }

}
