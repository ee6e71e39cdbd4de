/*
 * A request that carries one int id and keeps BaseRequest's default post method.
 */
package com.garrarix.baselib.entity;

/**
 * 特惠 我要抢 请求
 *
 */
public class ClaimRequest extends BaseRequest {
    public int id;

    public ClaimRequest() {
    }

}
