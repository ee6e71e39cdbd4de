/*
 * Carries a store id and boxed coordinates, which stay null until set.
 */
package com.garrarix.baselib.entity;

public class StoresDetailInfoRequest  extends BaseRequest {
    public String store_id;
    public Double latitude;
    public Double longitude;
}
