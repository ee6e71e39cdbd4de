/*
 * Response with an int countdown, which defaults to 0, and a tips text.
 */
package com.garrarix.baselib.entity;

public class GetCodeRes extends BaseRsp {
    public int countdown;
    public String tips;

}
