/*
 * Request whose only constructor takes store_id then batch_id and sets the inherited methods field
 * to "get".
 */
package com.garrarix.baselib.entity;

public class MapDeviceReq extends BaseRequest {

    public String store_id;
    public String batch_id;

    public MapDeviceReq(String store_id,String batch_id) {
        this.store_id = store_id;
        this.batch_id = batch_id;
        this.methods="get";
    }

}
