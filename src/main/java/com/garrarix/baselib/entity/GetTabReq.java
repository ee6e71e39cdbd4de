/*
 * Request carrying one field, current_env, as a string.
 */
package com.garrarix.baselib.entity;

public class GetTabReq extends BaseRequest {
    public String current_env;
}
