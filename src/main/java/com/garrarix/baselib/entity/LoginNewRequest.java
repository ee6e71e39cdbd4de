/*
 * Login request with a login_way int, a code, a passwd and an email.
 */
package com.garrarix.baselib.entity;

public class LoginNewRequest extends BaseRequest {

    public int login_way;
    public String code;
    public String passwd;
    public String email;
}
