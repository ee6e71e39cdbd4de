/*
 * Login response carrying ac_token and rf_token strings, authorisation texts and switches, an
 * email, an is_maintainer int and a nested user_id.
 */
package com.garrarix.baselib.entity;

public class LoginNewResponse extends BaseRsp {

    public String ac_token;
    public String before_authorisation_text;
    public String authorisation_switch;
    public String login_authorisation;
    public String email;
    public int is_maintainer;
    public UserInfo user;
    public String rf_token;

    public static class UserInfo {

        public String user_id;
    }
}
