/*
 * Request carrying only a store id, on top of the BaseRequest fields.
 */
package com.garrarix.baselib.entity;

public class StoresDetailPriceRuleRequest extends BaseRequest {
    public String store_id;
}
