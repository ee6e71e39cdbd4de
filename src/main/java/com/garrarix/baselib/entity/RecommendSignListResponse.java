/*
 * Lists recommended sign entries, each with place and contact details, claim flags, image and tag
 * lists and action buttons. A my_claim string sits beside the list. Entries order themselves by
 * distance, so a sort puts the nearest first.
 */
package com.garrarix.baselib.entity;

import android.support.annotation.NonNull;

import java.util.List;

public class RecommendSignListResponse extends BaseRsp {
    public String my_claim;
    public List<ListBean> list;

    public static class ListBean implements Comparable<ListBean> {
        public String address;
        public float distance;
        public String lon;
        public String name;
        public String score;
        public String main_name;
        public String lat;
        public String telephone;
        public String create_time;
        public int is_can_claim;
        public String claim_status;
        public int id;
        public String created_store_id;
        public String sub_name;
        public int is_history_cooperation;
        public List<String> images;
        public List<String> tags;
        public List<ButtonsBean> buttons;
        public boolean showHistoryImage;

        /**
         * Compares distances with Float.compare, ascending: 2.5 and 1.0 sort as 1.0 then 2.5, NaN
         * sorts after every number, and -0.0 before 0.0. Two entries at equal distance compare as
         * 0, though equals isn't overridden, so they still aren't equal.
         */
        @Override
        public int compareTo(@NonNull ListBean o) {
            return Float.compare(this.distance, o.distance);
        }

        public static class ButtonsBean {
            public String value;
            public String color;
            public String action;
            public String schema;
        }
    }
}
