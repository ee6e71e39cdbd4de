/*
 * Request for a store's order data over a time window, with the caller's coordinates as doubles.
 */
package com.garrarix.baselib.entity;

public class StoresDetailStoreOrderV2Request extends BaseRequest {
    /**
     * time_sign : d（当日),w(当周),m(当月),y(当年)
     */

    public String store_id;
    public String time_sign;
    public double longitude;
    public double latitude;
}
