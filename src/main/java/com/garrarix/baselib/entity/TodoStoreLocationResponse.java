package com.garrarix.baselib.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办地图的门店点位：门店列表及地图显示参数（缩放级别、重叠判定距离、可导航最大距离），
 * 以及地图筛选面板用到的筛选条件结构。
 */
public class TodoStoreLocationResponse extends BaseRsp {

    /**
     * Starts empty, so when the key is missing the list is empty rather than null.
     */
    public List<ListBean> list = new ArrayList<>();
    /**
     * 地图缩放级别
     */
    public float zoom_level;
    /**
     * 网点重叠判定距离（米），小于等于0时客户端沿用默认值
     */
    public float overlap_range;
    /**
     * 可执行网点导航的最大距离（米）
     */
    public float navigation_distance;
    /**
     * 地图筛选面板的筛选条件
     */
    public List<SearchCondition> search_condition;

    /**
     * 地图上的一个门店
     */
    public static class ListBean {
        /**
         * The only private field here, so both the JSON binding and callers go through setStore_id
         * and getStore_id.
         */
        private String store_id;
        public String batch_id;
        public String name;
        public String address;
        public String telephone;
        /**
         * 距离（米）
         */
        public float distance;
        /**
         * 1 可执行，其它不可执行
         */
        public int status;
        /**
         * Null when the response has no location for the store.
         */
        public Location location;
        public StoreIcon store_icon;
        /**
         * 异常标签
         */
        public List<ColorText> abnormal;
        public List<TagBean> tags;
        /**
         * 待处理设备
         */
        public List<HandleDevice> handle_device;
        /**
         * 执行按钮
         */
        public Button btn;
        /**
         * The annotation maps the custom_tag key, because the Java name differs from it.
         */
        @JSONField(name = "custom_tag")
        public CustomTag customTag;
        @JSONField(name = "device_move")
        public TodoStoreDeviceResp.DeviceMove deviceMove;
        /**
         * This and the next two buttons come from pry_btn, declare_btn and custom_btn. Each
         * follows the Button rule that an empty schema leaves it disabled.
         */
        @JSONField(name = "pry_btn")
        public Button pryBtn;
        @JSONField(name = "declare_btn")
        public Button declareBtn;
        @JSONField(name = "custom_btn")
        public Button customBtn;
        /**
         * 已申报的异常，非空时显示角标
         */
        @JSONField(name = "declare_abnormal")
        public List<ColorText> declareAbnormal;

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }
    }

    /**
     * 门店坐标
     */
    public static class Location {
        /**
         * When the location object is present but a value is missing, the value reads as 0.0,
         * which cannot be told apart from a real zero coordinate.
         */
        public double latitude;
        public double longitude;
    }

    /**
     * 门店图标：底图 icon，四角的角标图片，以及图标中间绘制的数字
     */
    public static class StoreIcon {
        public String icon;
        /**
         * 左上角标
         */
        public String icon_lu;
        /**
         * 左下角标
         */
        public String icon_ld;
        /**
         * 右上角标
         */
        public String icon_ru;
        /**
         * 右下角标
         */
        public String icon_rd;
        /**
         * Kept as a string and drawn as given, with no numeric parsing.
         */
        public String num;
    }

    /**
     * 带颜色的文字标签，color 为 #RRGGBB
     */
    public static class ColorText {
        public String text;
        public String color;
    }

    /**
     * Carries only a label, with no colour of its own.
     */
    public static class TagBean {
        public String label;
    }

    /**
     * 自定义任务标签，value 为任务说明
     */
    public static class CustomTag {
        public String text;
        public String color;
        public String value;
    }

    /**
     * sn, type and desc describe one device waiting to be handled at the store.
     */
    public static class HandleDevice {
        public String sn;
        public String type;
        public String desc;
        /**
         * 设备类型标记，如 "彩宝"
         */
        public String type_tag;
    }

    /**
     * 按钮：value 为按钮文字，schema 为点击后的跳转，空时按钮不可用
     */
    public static class Button {
        /**
         * Both fields are null when absent, which counts as empty and leaves the button disabled.
         */
        public String value;
        public String schema;
    }

    /**
     * 地图筛选条件
     */
    public static class SearchCondition {
        public String value;
        public String text;
        /**
         * 大于0表示默认开启
         */
        public int isDefault;
        /**
         * Null when the response omits it.
         */
        public List<Item> items;
        /**
         * 电池数量区间，可为空
         */
        public BatteryNum battery_num;
    }

    /**
     * 筛选条件下的一组选项
     */
    public static class Item {
        public String value;
        public String text;
        public List<SubItem> sub;

        /**
         * Third level of the filter tree. Each sub item has its own default flag, separate from
         * its parent condition's flag.
         */
        public static class SubItem {
            public String value;
            public String text;
            /**
             * 大于0表示默认选中
             */
            public int isDefault;
        }
    }

    /**
     * 电池数量区间：min/max 为允许输入的范围，default_min/default_max 为默认填入的值
     */
    public static class BatteryNum {
        public String value;
        public String text;
        /**
         * min and max are ints, but default_min and default_max are strings. The defaults must be
         * parsed before they are compared with the range; for example, default_min "2" with min 0
         * and max 20 parses to 2, which lies within the range. An empty default cannot be parsed.
         */
        public int min;
        public int max;
        public String default_min;
        public String default_max;
    }
}
