/*
 * Pages through store rows. Each row holds identity, level, address, distance and coordinates, tag
 * lists, battery, device and maintainer info, buttons, statistics entries and revenue text. A row
 * can also hold a whole device-list response and an extra-data response, so a single row can carry
 * the data of both without further objects.
 */
package com.garrarix.baselib.entity;

import java.util.List;

public class StoreListEntity extends BaseRsp {


    public PageBean page;
    public List<ListBean> list;

    /**
     * All three counters are boxed Integers, so any of them can be null; comparing current against
     * total without a null check would throw when unboxed.
     */
    public static class PageBean {
        public Integer current;
        public Integer size;
        public Integer total;
    }

    public static class ListBean {
        public String store_id;
        public String store_name;
        public String store_level;
        public String store_level_icon;
        public String full_address;
        public String distance;
        /**
         * Boxed Doubles, so a row without coordinates has null here rather than 0.0.
         */
        public Double longitude;
        public Double latitude;
        public String store_detail_url;
        public List<String> anomaly_tag_texts;
        public BatteryInfoBean battery_info;
        /**
         * Embeds full response objects, StoreListDeviceInfoListResp here and StoreMoreDataEntity
         * below, so one row can hold a device list and extra data without further lookup.
         */
        public StoreListDeviceInfoListResp deviceInfoListResp;
        public DeviceInfoBean device_info;
        public MaintainUserInfoBean maintain_user_info;
        public String pried_cnt;
        public String pried_dialog_text;
        public String pried_jump_url;
        public List<String> special_tags;
        public List<String> store_tag_texts;
        public List<StoreRawButtonsResp.SchemaBean> buttons;
        public List<TagBean> tags;
        /**
         * Primitive flags, false for every new row until set.
         */
        public boolean showDeviceList;
        public boolean showDetailInfo;
        public StoreMoreDataEntity moreDataEntity;
        public List<StatisticsDataBean> statistics_data;
        public String store_revenue;
        public String statistics_data_period_text;

        public static class MaintainUserInfoBean {
            public String toast_msg;
            public String user_name;
            public String user_id;
        }

        public static class StatisticsDataBean {
            public String title;
            public String number_val;
            public String small_val;
            public String compare_rate;
            public String compare_rate_color;
            public String jump_url;
        }

        public static class BatteryInfoBean {
            public String battery_num_text;
            /**
             * Boxed, like the flags in DeviceInfoBean, so it can be null as well as true or false.
             */
            public Boolean is_bind_device;
        }

        public static class DeviceInfoBean {
            public String device_num_text;
            public Boolean have_offline_device;
            public Boolean is_bind_device;
        }

        public static class TagBean {
            public String text;
            public String text_color;
            public String bg_color;
        }
    }

}
