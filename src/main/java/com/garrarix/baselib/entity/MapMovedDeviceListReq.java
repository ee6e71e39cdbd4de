/*
 * Request whose only constructor takes batch_id then store_id, in that order, and sets methods to
 * "get".
 */
package com.garrarix.baselib.entity;

public class MapMovedDeviceListReq extends BaseRequest {

    public String batch_id;
    public String store_id;

    public MapMovedDeviceListReq(String batch_id, String store_id) {
        super();
        this.batch_id = batch_id;
        this.store_id = store_id;
        this.methods="get";
    }


}
