/*
 * Result holding res_code, message, session_id and action alongside a UserInfo of profile strings
 * such as name, email, job and department. It extends no base class, and every UserInfo field,
 * is_admin included, is a String.
 */
package com.garrarix.baselib.entity;

public class LoginRes {

    public int res_code;
    public String message;
    public UserInfo user;
    public String session_id;
    public String action;

    public static class UserInfo {

        public String status;
        public String user_id;
        public String type;
        public String city;
        public String email;
        public String job;
        public String mobile;
        public String name;
        public String is_admin;
        public String uid;

        public String department;
        public String district;
        public String job_name;
        public String job_code;

    }
}
