/*
 * Request carrying a single store_id on top of BaseRequest's fields.
 */
package com.garrarix.baselib.entity;

public class FastFindDevice extends BaseRequest {
    public String store_id;
}
