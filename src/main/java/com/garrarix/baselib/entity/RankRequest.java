/*
 * Request with a type string, a version int and a dateType string.
 */
package com.garrarix.baselib.entity;

public class RankRequest extends BaseRequest {

    public String type;
    public int version;
    public String dateType;
}
