/*
 * Holds one store's detail: identity, address, distance and coordinates, level, tag lists,
 * classification, maintainer and signer names, a mark flag and background images. Three nested
 * types add merchant info with action buttons, the title lists for each tab and per-tab permission
 * flags. Every field is private and reached through a plain getter and setter pair that passes
 * references straight through, so lists handed in or out stay shared with the caller. Primitive
 * booleans read false until set, while object fields, lists included, stay null until set.
 */
package com.garrarix.baselib.entity;

import java.util.List;

public class StoresDetailInfoEntity extends BaseRsp {

    private String store_name;
    private String store_id;
    private String full_address;
    private String distance;
    /**
     * Coordinates are Strings here, while StoresDetailInfoRequest sends them as Doubles, so map
     * use needs parsing first.
     */
    private String latitude;
    private String longitude;
    private String store_level;
    private String store_level_icon;
    private MerchantInfoBean merchant_info;
    private TabShowConfigBean tab_show_config;
    private List<String> special_tags;
    private List<String> store_tag_texts;
    /**
     * Exposed as getClassfiy and setClassfiy with the spelling as it stands.
     */
    private String classfiy;
    private String maintain_user_name;
    private String sign_user_name;
    private List<String> anomaly_tag_texts;
    /**
     * Primitive, so false until set.
     */
    private boolean is_mark;
    private List<String> bg_imgs;
    /**
     * Null until set; callers must check it before reading any permission flag.
     */
    private TabAuthConfig tab_auth_config;

    public TabAuthConfig getTab_auth_config() {
        return tab_auth_config;
    }

    /**
     * Stores the given object itself; no copy is made.
     */
    public void setTab_auth_config(TabAuthConfig tab_auth_config) {
        this.tab_auth_config = tab_auth_config;
    }

    public List<String> getBg_imgs() {
        return bg_imgs;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through here.
     */
    public void setBg_imgs(List<String> bg_imgs) {
        this.bg_imgs = bg_imgs;
    }

    /**
     * Getter named with the is prefix on top of the field's own is_, in the JavaBean is-getter
     * form for a boolean.
     */
    public boolean isIs_mark() {
        return is_mark;
    }

    public void setIs_mark(boolean is_mark) {
        this.is_mark = is_mark;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getFull_address() {
        return full_address;
    }

    public void setFull_address(String full_address) {
        this.full_address = full_address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getStore_level() {
        return store_level;
    }

    public void setStore_level(String store_level) {
        this.store_level = store_level;
    }

    public String getStore_level_icon() {
        return store_level_icon;
    }

    public void setStore_level_icon(String store_level_icon) {
        this.store_level_icon = store_level_icon;
    }

    public String getClassfiy() {
        return classfiy;
    }

    public void setClassfiy(String classfiy) {
        this.classfiy = classfiy;
    }

    public String getMaintain_user_name() {
        return maintain_user_name;
    }

    public void setMaintain_user_name(String maintain_user_name) {
        this.maintain_user_name = maintain_user_name;
    }

    public String getSign_user_name() {
        return sign_user_name;
    }

    public void setSign_user_name(String sign_user_name) {
        this.sign_user_name = sign_user_name;
    }

    public MerchantInfoBean getMerchant_info() {
        return merchant_info;
    }

    public void setMerchant_info(MerchantInfoBean merchant_info) {
        this.merchant_info = merchant_info;
    }

    public TabShowConfigBean getTab_show_config() {
        return tab_show_config;
    }

    public void setTab_show_config(TabShowConfigBean tab_show_config) {
        this.tab_show_config = tab_show_config;
    }

    /**
     * Returns the stored list itself, as the other list getters do, so changing the result changes
     * this entity.
     */
    public List<String> getSpecial_tags() {
        return special_tags;
    }

    public void setSpecial_tags(List<String> special_tags) {
        this.special_tags = special_tags;
    }

    public List<String> getStore_tag_texts() {
        return store_tag_texts;
    }

    public void setStore_tag_texts(List<String> store_tag_texts) {
        this.store_tag_texts = store_tag_texts;
    }

    public List<String> getAnomaly_tag_texts() {
        return anomaly_tag_texts;
    }

    public void setAnomaly_tag_texts(List<String> anomaly_tag_texts) {
        this.anomaly_tag_texts = anomaly_tag_texts;
    }




    /**
     * Merchant block: name, detail link, a list of action buttons and two flags, each private
     * behind getters and setters.
     */
    public static class MerchantInfoBean {

        private String name;
        private String merchant_detail_url;
        private List<ActionBtnBean> action_btn;
        /**
         * Both flags are primitives, false until set.
         */
        private boolean is_have_auth;
        private boolean is_bind_merchant;

        public boolean isIs_have_auth() {
            return is_have_auth;
        }

        public void setIs_have_auth(boolean is_have_auth) {
            this.is_have_auth = is_have_auth;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMerchant_detail_url() {
            return merchant_detail_url;
        }

        public void setMerchant_detail_url(String merchant_detail_url) {
            this.merchant_detail_url = merchant_detail_url;
        }

        public boolean isIs_bind_merchant() {
            return is_bind_merchant;
        }

        public void setIs_bind_merchant(boolean is_bind_merchant) {
            this.is_bind_merchant = is_bind_merchant;
        }

        /**
         * Returns the stored button list itself, or null when none was set.
         */
        public List<ActionBtnBean> getAction_btn() {
            return action_btn;
        }

        public void setAction_btn(List<ActionBtnBean> action_btn) {
            this.action_btn = action_btn;
        }

        /**
         * One action button with label, sub label, action and schema strings, all null until set.
         */
        public static class ActionBtnBean {
            private String label;
            private String sub_label;
            private String action;
            private String schema;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getSub_label() {
                return sub_label;
            }

            public void setSub_label(String sub_label) {
                this.sub_label = sub_label;
            }

            public String getAction() {
                return action;
            }

            public void setAction(String action) {
                this.action = action;
            }

            public String getSchema() {
                return schema;
            }

            public void setSchema(String schema) {
                this.schema = schema;
            }
        }
    }

    /**
     * Holds four title lists, one each for the top, data, order and visit tabs; any of them can be
     * null.
     */
    public static class TabShowConfigBean {
        private List<String> top_title_list;
        private List<String> data_title_list;
        private List<String> order_title_list;
        private List<String> visit_title_list;

        public List<String> getTop_title_list() {
            return top_title_list;
        }

        public void setTop_title_list(List<String> top_title_list) {
            this.top_title_list = top_title_list;
        }

        public List<String> getData_title_list() {
            return data_title_list;
        }

        public void setData_title_list(List<String> data_title_list) {
            this.data_title_list = data_title_list;
        }

        public List<String> getOrder_title_list() {
            return order_title_list;
        }

        public void setOrder_title_list(List<String> order_title_list) {
            this.order_title_list = order_title_list;
        }

        public List<String> getVisit_title_list() {
            return visit_title_list;
        }

        public void setVisit_title_list(List<String> visit_title_list) {
            this.visit_title_list = visit_title_list;
        }
    }

    /**
     * One permission flag per tab or section, nine in all. Each is a primitive and reads false
     * until set to true.
     */
    public static class TabAuthConfig {
        private boolean income_data;
        private boolean visit_data;
        private boolean device_data;
        private boolean trend_data;
        private boolean visit_record_data;
        private boolean statistics_data;
        private boolean frame_manage;
        private boolean device_manage;
        private boolean order_data;

        /**
         * Getters and setters here follow a different order from the fields; each still reads and
         * writes only its own matching field.
         */
        public boolean isStatistics_data() {
            return statistics_data;
        }

        public void setStatistics_data(boolean statistics_data) {
            this.statistics_data = statistics_data;
        }

        public boolean isDevice_data() {
            return device_data;
        }

        public void setDevice_data(boolean device_data) {
            this.device_data = device_data;
        }

        public boolean isTrend_data() {
            return trend_data;
        }

        public void setTrend_data(boolean trend_data) {
            this.trend_data = trend_data;
        }

        public boolean isVisit_record_data() {
            return visit_record_data;
        }

        public void setVisit_record_data(boolean visit_record_data) {
            this.visit_record_data = visit_record_data;
        }

        public boolean isDevice_manage() {
            return device_manage;
        }

        public void setDevice_manage(boolean device_manage) {
            this.device_manage = device_manage;
        }

        public boolean isFrame_manage() {
            return frame_manage;
        }

        public void setFrame_manage(boolean frame_manage) {
            this.frame_manage = frame_manage;
        }

        public boolean isIncome_data() {
            return income_data;
        }

        public void setIncome_data(boolean income_data) {
            this.income_data = income_data;
        }

        public boolean isOrder_data() {
            return order_data;
        }

        public void setOrder_data(boolean order_data) {
            this.order_data = order_data;
        }

        public boolean isVisit_data() {
            return visit_data;
        }

        public void setVisit_data(boolean visit_data) {
            this.visit_data = visit_data;
        }
    }
}
