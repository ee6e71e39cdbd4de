/*
 * Response carrying two token strings, ac_token and rf_token, as public fields.
 */
package com.garrarix.baselib.entity;

public class TokenBean extends BaseRsp {
    public String ac_token;
    public String rf_token;
}
