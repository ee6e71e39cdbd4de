/*
 * Response listing quick-entry and tab-bar entries, each with a name, key, two icons, a content
 * URL and an is_default int. It also holds a country code, current_env, a feature_old flag and a
 * search page description.
 */
package com.garrarix.baselib.entity;

import java.util.ArrayList;

public class GetTabRes extends BaseRsp {
    public String country_code;
    public ArrayList<TabBarEntity> quick_entry_list;
    public ArrayList<TabBarEntity> tabbar_list;
    public String current_env;
    public boolean feature_old;
    public SearchEntity search_page;

    public static class SearchEntity {
        public String native_url;
        public String url;
        public String placeholder;
    }

    public static class TabBarEntity {
        public String name;
        public String key;
        public String selected_icon;
        public String default_icon;
        public int is_default;//默认加载
        public String content_url;
    }
}
