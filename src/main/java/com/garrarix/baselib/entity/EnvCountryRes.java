/*
 * Holds a config URL and a list of regions. Each region carries its own list of environment
 * settings with login-page, draw-limit and URL values, plus an optional reset-login-device text
 * and link.
 */
package com.garrarix.baselib.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class EnvCountryRes extends BaseRsp {
    public String config_url;

    public ArrayList<CountryEntity> config_list;

    /**
     * Prints config_url in quotes and config_list through ArrayList's toString. CountryEntity does
     * not override toString, so its elements appear as class name and hash code.
     */
    @Override
    public String toString() {
        return "EnvCountryRes{" +
                "config_url='" + config_url + '\'' +
                ", config_list=" + config_list +
                '}';
    }

    public static class CountryEntity implements Serializable {
        public String region_code;
        public String region_name;
        public ArrayList<CountryEnvEntity> env;
        /**
         * localChoose starts false and force_location starts as the string "0"; both keep these
         * values unless assigned.
         */
        public boolean localChoose = false;
        public String force_location = "0";

    }

    public static class CountryEnvEntity implements Serializable {
        public String env_key;
        public int draw_failed_limit;
        public String use_draw;
        public ArrayList<String> login_page;
        public int seconds_show_draw;
        public String domain_url;
        public ResetLoginDeviceBean reset_login_device;
        public String upload_url;
        public boolean txc;
        public String message_url;

        public String forget_password;
    }

    public static class ResetLoginDeviceBean implements Serializable {
        private String text;
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

}
