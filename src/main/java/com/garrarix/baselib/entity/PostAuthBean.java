/*
 * Request carrying a single email string beyond BaseRequest's fields.
 */
package com.garrarix.baselib.entity;

public class PostAuthBean extends BaseRequest {


    public String email;
}
