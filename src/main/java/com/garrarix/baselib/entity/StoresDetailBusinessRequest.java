/*
 * Carries only a store id beyond BaseRequest's own fields.
 */
package com.garrarix.baselib.entity;

public class StoresDetailBusinessRequest extends BaseRequest {
   public String store_id;
}
