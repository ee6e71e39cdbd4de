/*
 * Request whose only added field is an email address string.
 */
package com.garrarix.baselib.entity;

public class GetCodeReq extends BaseRequest {
    public String email;
}
