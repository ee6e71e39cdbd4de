/*
 * Lists departments, each with value, label, label toast, a select flag and its own
 * last-department flag, beside a top-level is_last_department.
 */
package com.garrarix.baselib.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class StoreUserDepartmentResp extends BaseRsp {

    public boolean is_last_department;
    public List<ListBean> list;

    public static class ListBean implements Cloneable{
        public String value;
        /**
         * Maps the JSON key lable, spelled that way, to label; the toast below likewise maps
         * lable_toast.
         */
        @JSONField(name = "lable")
        public String label;
        @JSONField(name = "lable_toast")
        public String label_toast;
        public boolean select;
        public boolean is_last_department;

        @Override
        public String toString() {
            return "ListBean{" +
                    "label_toast='" + label_toast + '\'' +
                    ", label='" + label + '\'' +
                    ", value='" + value + '\'' +
                    ", select=" + select +
                    ", is_last_department=" + is_last_department +
                    '}';
        }

        /**
         * Shallow copy through Object.clone; all fields are strings and booleans, so select on the
         * copy toggles without touching the source. The catch returns null, but since the class
         * implements Cloneable, Object.clone doesn't throw here.
         */
        @Override
        public ListBean clone() {
            ListBean listBean = null;
            try {
                listBean = (ListBean) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return listBean;
        }
    }
}
