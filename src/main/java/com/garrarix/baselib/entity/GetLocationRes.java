/*
 * Holds one page of location items plus paging counts. fastjson's @JSONField maps snake_case keys
 * such as total_pages onto camelCase fields. Each Item carries name, address and status strings, a
 * Button and an AreaInfo with province, city and area codes and names. All three nested classes
 * are Serializable, so serializing an Item writes its Button and AreaInfo with it.
 */
package com.garrarix.baselib.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetLocationRes extends BaseRsp {

    /**
     * The paging counts are declared as String, so callers must parse them before doing
     * arithmetic; unset fields are null.
     */
    @JSONField(name = "current_page")
    public String currentPage;
    @JSONField(name = "total_pages")
    public String totalPages;
    @JSONField(name = "total_count")
    public String totalCount;
    @JSONField(name = "page_size")
    public String pageSize;
    public List<Item> items;

    public static class Button implements Serializable {
        /**
         * text : 确认位置
         * color : #E52920
         */

        public String text;
        public String color;
    }

    public static class AreaInfo implements Serializable {

        @JSONField(name = "province_code")
        public String provinceCode;
        @JSONField(name = "province_name")
        public String provinceName;
        public String source_longitude;
        public String source_latitude;
        @JSONField(name = "city_code")
        public String cityCode;
        @JSONField(name = "city_name")
        public String cityName;
        @JSONField(name = "area_code")
        public String areaCode;
        @JSONField(name = "area_name")
        public String areaName;
    }

    public static class Item implements Serializable {

        public String id;
        public String name;
        public String tel;
        public String location;
        public String floor;
        @JSONField(name = "jd_store_id")
        public String jdStoreId;
        public String status;
        public Button button;
        @JSONField(name = "enable_select")
        public String enableSelect;
        public String address;
        @JSONField(name = "sub_name")
        public String subName ;
        @JSONField(name = "avg_consumption")
        public String avgConsumption;
        @JSONField(name = "main_name")
        public String mainName;
        @JSONField(name = "area_info")
        public AreaInfo areaInfo;
        /**
         * Starts as an empty string, so an Item whose distance is never assigned yields "" instead
         * of null.
         */
        public String distance = "";
    }
}
