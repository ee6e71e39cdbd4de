/*
 * Response with an action_toke string and an after_authorisation_text string.
 */
package com.garrarix.baselib.entity;

public class PostAuthResponse extends BaseRsp {

    public String action_toke;
    public String after_authorisation_text;
}
