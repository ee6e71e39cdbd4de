/*
 * Holds login settings in three groups, other, cn and kr. Each group is split into five
 * LoginInfoDetail entries that carry a login page list, draw settings and a forget-password value.
 * Each of the three classes overrides toString.
 */
package com.garrarix.baselib.entity;

import java.util.ArrayList;

public class LoginInfoEntity extends BaseRsp {
    public LoginEntityItem other;
    public LoginEntityItem cn;
    public LoginEntityItem kr;


    @Override
    public String toString() {
        return "LoginInfoEntity{" +
                "cn=" + cn +
                ", kr=" + kr +
                ", other=" + other +
                '}';
    }

    public static class LoginEntityItem {
        public LoginInfoDetail rd;
        public LoginInfoDetail dev;
        public LoginInfoDetail ci;
        public LoginInfoDetail pub;
        public LoginInfoDetail online;

        @Override
        public String toString() {
            return "LoginEntityItem{" +
                    "rd=" + rd +
                    ", dev=" + dev +
                    ", ci=" + ci +
                    ", pub=" + pub +
                    ", online=" + online +
                    '}';
        }
    }

    public static class LoginInfoDetail {
        public ArrayList login_page;
        public String use_draw;
        public int seconds_show_draw;
        public int draw_failed_limit;
        public String forget_password;

        /**
         * Wraps every printed value in quotes, numbers included, so a seconds_show_draw of 5
         * prints as seconds_show_draw='5'. login_page is a raw ArrayList and prints through its
         * own toString, such as login_page='[a, b]'.
         */
        @Override
        public String toString() {
            return "LoginInfoDetail{" +
                    "login_page='" + login_page + '\'' +
                    ", use_draw='" + use_draw + '\'' +
                    ", seconds_show_draw='" + seconds_show_draw + '\'' +
                    ", draw_failed_limit='" + draw_failed_limit + '\'' +
                    '}';
        }
    }
}
