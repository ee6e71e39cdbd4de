/*
 * Holds buttons, each with action, schema, code, value, icon, jump URL, toast text, red point and
 * a display index.
 */
package com.garrarix.baselib.entity;

import java.util.List;

public class StoreRawButtonsResp extends BaseRsp {

    public List<SchemaBean> buttons;

    public static class SchemaBean {

        public String action;
        public String schema;
        public String code;
        public String value;
        public String icon;//使用IconFont自带svg图标
        public String jumpUrl;
        public String toast_msg;
        public String red_point;
        /**
         * Primitive int, so a button without it set gets index 0.
         */
        public int display_index;
    }
}
