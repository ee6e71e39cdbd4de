/*
 * Request with a store id and a position; latitude and longitude are strings here.
 */
package com.garrarix.baselib.entity;

public class TodoBatteryRequest extends BaseRequest {
    public String store_id;
    public String latitude;
    public String longitude;
}
