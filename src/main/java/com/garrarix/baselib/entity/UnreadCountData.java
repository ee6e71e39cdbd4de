/*
 * Response with a code string and an integer count, 0 in the sample.
 */
package com.garrarix.baselib.entity;

public class UnreadCountData extends BaseRsp {

    /**
     * code : 200
     * count : 0
     */

    public String code;
    public int count;
}
