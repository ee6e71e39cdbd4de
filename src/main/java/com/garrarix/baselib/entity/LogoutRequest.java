/*
 * Holds ac_token and rf_token strings; it does not extend BaseRequest.
 */
package com.garrarix.baselib.entity;

public class LogoutRequest {
    public String ac_token;
    public String rf_token;
}
