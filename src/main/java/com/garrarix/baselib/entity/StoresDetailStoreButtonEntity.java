/*
 * Bottom button bar for the store detail page: a list of buttons, each with an action word and the
 * fields that action needs. Only some of message, url, value and schema matter for a given action.
 * The bean has no logic, so the reader must choose fields by action and is_phone. SchemaBean is
 * the entry type of the actionsheet list.
 */
package com.garrarix.baselib.entity;

import java.util.List;

/**
 * 门店详情页底部按钮栏
 */
public class StoresDetailStoreButtonEntity extends BaseRsp {

    /**
     * Null when the response omits it, so check it before building the bar.
     */
    private List<BottomBarsBean> bottom_bars;

    public List<BottomBarsBean> getBottom_bars() {
        return bottom_bars;
    }

    public void setBottom_bars(List<BottomBarsBean> bottom_bars) {
        this.bottom_bars = bottom_bars;
    }

    /**
     * 底部的一个按钮。action：toast 弹出 message；jump 打开 url；actionsheet 弹出 schema 列表，
     * 当 is_phone 为 1 时改用 value 中逗号分隔的电话号码生成列表。
     */
    public static class BottomBarsBean {
        private String icon;
        private String label;
        private String action;
        private String message;
        private String url;
        /**
         * Used only for phone buttons. For example, "A,B" splits into two entries, and any spaces
         * around the commas remain unless the reader trims them.
         */
        private String value;
        /**
         * Is 0 when omitted, so such a button uses the schema list. Only the value 1 switches to
         * phone numbers.
         */
        private int is_phone;
        /**
         * Null when absent. It is ignored when is_phone is 1, because the list then comes from
         * value.
         */
        private List<SchemaBean> schema;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getIs_phone() {
            return is_phone;
        }

        public void setIs_phone(int is_phone) {
            this.is_phone = is_phone;
        }

        public List<SchemaBean> getSchema() {
            return schema;
        }

        public void setSchema(List<SchemaBean> schema) {
            this.schema = schema;
        }

        /**
         * actionsheet 中的一项
         */
        public static class SchemaBean {
            private String label;
            private String action;
            private String url;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getAction() {
                return action;
            }

            public void setAction(String action) {
                this.action = action;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
