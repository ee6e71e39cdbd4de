/*
 * Login request with email, password and android_id fields, plus a system field preset to a fixed
 * value.
 */
package com.garrarix.baselib.entity;

public class LoginBean extends BaseRequest {
    public String email;
    public String password;
    public String system = "CRM";
    public String android_id;
}
