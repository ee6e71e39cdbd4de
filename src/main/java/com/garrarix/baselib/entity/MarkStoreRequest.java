/*
 * Request carrying a store_id and a boolean collect flag, which is false by default.
 */
package com.garrarix.baselib.entity;

public class MarkStoreRequest extends BaseRequest {
    
    public boolean collect;
    public String store_id;
}
