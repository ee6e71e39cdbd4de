/*
 * Holds a list of picker options. Each SelectionBean has a label, value, type and children of the
 * same type for cascading levels, and shows its label in a picker through IPickerViewData.
 * RegionSelection is a separate plain holder for four region strings.
 */
package com.garrarix.baselib.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/***
 *  下拉框数据
 */

public class DashboardSelectionResp extends BaseRsp {
    public List<SelectionBean> list;


    public static class SelectionBean implements IPickerViewData {
        /**
         * label : 华北大区
         * value : 10000
         * children : [{"label":"华北大区","value":"510000"}]
         */

        public String label;
        public String value;
        public String type;

        public List<SelectionBean> children;

        public SelectionBean() {
        }

        public SelectionBean(String label) {
            this.label = label;
        }

        @Override
        public String getPickerViewText() {
            return label;
        }
    }


    public static class RegionSelection {

        public String province;
        public String city;
        public String city_manager;
        public String region;

    }


}
