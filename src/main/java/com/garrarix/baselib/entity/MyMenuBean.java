/*
 * Response holding a MenuBarInfo and a list of settings entries, each with image, scheme, key and
 * text strings and a red_points flag.
 */
package com.garrarix.baselib.entity;

import java.util.List;

public class MyMenuBean extends BaseRsp {

    public MenuBarInfo info;
    public List<SettingsBean> settings;


    public static class SettingsBean extends BaseRsp {

        public String image;
        public String scheme;
        public String key;
        public String text;

        public boolean red_points;
    }
}
