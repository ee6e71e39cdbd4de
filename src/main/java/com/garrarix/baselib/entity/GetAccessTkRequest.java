/*
 * Request that carries only an rf_token value beyond BaseRequest's fields.
 */
package com.garrarix.baselib.entity;

public class GetAccessTkRequest extends BaseRequest {

    public String rf_token;
}
