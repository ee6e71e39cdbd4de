/*
 * Carries a paged list of device entries. total_count, current_page, total_page and limit describe
 * the page, devices holds the entries, and is_have_auth is a separate flag. Each DevicesBean entry
 * groups one device's sn, slot and battery counts, online status text and colours, tags, distance,
 * income, size and a btn list. Every field is private and is reached only through a getter and
 * setter pair that stores or returns the value as given, with no checks, copying or conversion, so
 * whatever fills the object decides all of its contents.
 */
package com.garrarix.baselib.entity;

import java.util.ArrayList;
import java.util.List;

public class DeviceStoreGetstoredevicev2Entity extends BaseRsp {
    private String all_device_url;
    /**
     * The paging values are primitive ints. If their setters are never called, each one reports 0
     * instead of null, so a 0 here cannot be told apart from an unset value.
     */
    private int total_count;
    private int current_page;
    private int total_page;
    private int limit;
    /**
     * Null until setDevices is called. getDevices returns this same list object, so a caller that
     * adds or removes entries changes the entity itself.
     */
    private List<DevicesBean> devices;
    /**
     * Boxed Boolean that can be null. Writing if (entity.getIs_have_auth()), or assigning it to a
     * boolean, unboxes it and throws NullPointerException when it was never set.
     */
    private Boolean is_have_auth;


    public String getAll_device_url() {
        return all_device_url;
    }

    public void setAll_device_url(String all_device_url) {
        this.all_device_url = all_device_url;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public List<DevicesBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DevicesBean> devices) {
        this.devices = devices;
    }

    public Boolean getIs_have_auth() {
        return is_have_auth;
    }

    public void setIs_have_auth(Boolean is_have_auth) {
        this.is_have_auth = is_have_auth;
    }

    /**
     * One device entry, with counts of two kinds. battery_sum, available_sum, slot_sum and
     * is_online are ints that default to 0. ios_sum, type_c_sum, android_sum, slot_num and
     * battery_total_num are Strings that default to null and must be parsed before any arithmetic:
     * Integer.parseInt on "12" gives 12 but throws on null.
     */
    public static class DevicesBean {
        private String sn;
        private int battery_sum;
        private String battery_online;
        private int available_sum;
        private int is_online;
        private String online_desc;
        private int slot_sum;
        private String ios_sum;
        private String type_c_sum;
        private String android_sum;
        private String type_desc;
        private String online_color;
        private String url;
        private String device_tag;
        private String device_logo;
        private String slot_num;
        private String online_bgColor;
        /**
         * Typed as ArrayList rather than List, so setDevice_status_tag rejects other List
         * implementations at compile time. Changing it to List would change the getter's return
         * type for every caller.
         */
        private ArrayList<DeviceStatusTag> device_status_tag;
        private String battery_total_num;
        private String distance;
        /**
         * Follows the same null rule as is_have_auth: unset means null, and unboxing it without a
         * check throws.
         */
        private Boolean have_wet_wipes_layer;
        private String income;
        private String size;
        /**
         * Null until setBtn runs; getBtn hands back the stored list itself.
         */
        private List<StoreDetailsMenuBean> btn;

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public List<StoreDetailsMenuBean> getBtn() {
            return btn;
        }

        public void setBtn(List<StoreDetailsMenuBean> btn) {
            this.btn = btn;
        }

        public int getSlot_sum() {
            return slot_sum;
        }

        public void setSlot_sum(int slot_sum) {
            this.slot_sum = slot_sum;
        }

        public String getIos_sum() {
            return ios_sum;
        }

        public void setIos_sum(String ios_sum) {
            this.ios_sum = ios_sum;
        }

        public String getType_c_sum() {
            return type_c_sum;
        }

        public void setType_c_sum(String type_c_sum) {
            this.type_c_sum = type_c_sum;
        }

        public String getAndroid_sum() {
            return android_sum;
        }

        public void setAndroid_sum(String android_sum) {
            this.android_sum = android_sum;
        }

        public int getIs_online() {
            return is_online;
        }

        public void setIs_online(int is_online) {
            this.is_online = is_online;
        }

        public int getAvailable_sum() {
            return available_sum;
        }

        public void setAvailable_sum(int available_sum) {
            this.available_sum = available_sum;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public int getBattery_sum() {
            return battery_sum;
        }

        public void setBattery_sum(int battery_sum) {
            this.battery_sum = battery_sum;
        }

        public String getBattery_online() {
            return battery_online;
        }

        public void setBattery_online(String battery_online) {
            this.battery_online = battery_online;
        }

        public String getOnline_desc() {
            return online_desc;
        }

        public void setOnline_desc(String online_desc) {
            this.online_desc = online_desc;
        }

        public String getOnline_color() {
            return online_color;
        }

        public void setOnline_color(String online_color) {
            this.online_color = online_color;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType_desc() {
            return type_desc;
        }

        public void setType_desc(String type_desc) {
            this.type_desc = type_desc;
        }

        public String getDevice_tag() {
            return device_tag;
        }

        public void setDevice_tag(String device_tag) {
            this.device_tag = device_tag;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getDevice_logo() {
            return device_logo;
        }

        public void setDevice_logo(String device_logo) {
            this.device_logo = device_logo;
        }

        public String getSlot_num() {
            return slot_num;
        }

        public void setSlot_num(String slot_num) {
            this.slot_num = slot_num;
        }

        public String getOnline_bgColor() {
            return online_bgColor;
        }

        public void setOnline_bgColor(String online_bgColor) {
            this.online_bgColor = online_bgColor;
        }

        public ArrayList<DeviceStatusTag> getDevice_status_tag() {
            return device_status_tag;
        }

        public void setDevice_status_tag(ArrayList<DeviceStatusTag> device_status_tag) {
            this.device_status_tag = device_status_tag;
        }

        public String getBattery_total_num() {
            return battery_total_num;
        }

        public void setBattery_total_num(String battery_total_num) {
            this.battery_total_num = battery_total_num;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public Boolean getHave_wet_wipes_layer() {
            return have_wet_wipes_layer;
        }

        public void setHave_wet_wipes_layer(Boolean have_wet_wipes_layer) {
            this.have_wet_wipes_layer = have_wet_wipes_layer;
        }
    }
}
