/*
 * Holds the configuration for store search: hosts and page URLs, legend groups for store level
 * colors, classification icons, profit levels and map point types, plus filters, sorts,
 * descriptions and quick filters for the list and map pages. Filter and sort options share
 * ListBean, whose identity rests on label and value only, so a copied option stays equal to its
 * source however select changes. SortsBean copies deep through ListBean.copy, so toggling select
 * on a copy leaves the source untouched.
 */
package com.garrarix.baselib.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class StoreSearchConfigResp extends BaseRsp {
    public String dortaren_host;//地图相关接口
    public String old_map_url;//旧版地图H5网页地址
    public String approval_store_url;//待审批门店H5网页地址

    public StoreLevelColors store_level_colors;
    public StoreTypeIcon classify_icons;//门店分类
    public ProfitLevels gross_profit_levels;//利润等级
    public List<FiltersBean> filters;
    public List<SortsBean> sorts;
    public List<DataModelEntity.ExplainTextBean> description;
    public PointPositionTypes point_position_types;//地图点位状态
    /**
     * Each inner list is one group of quick-filter options.
     */
    public List<List<ListBean>> list_quick_filters;//列表页快捷筛选
    public List<MapQuickFilter> map_quick_filters;//地图页快捷筛选


    public static class FiltersBean {
        /**
         * type : 'select'
         * title : '门店标签'
         * key : 'store_label'
         * list : [{ label: '标签111', value: 'll111', type: 'test' },]
         */
        public String type;
        public String title;
        public String key;
        public String startDuration;
        public String endDuration;
        public int[] range;
        public List<ListBean> list;

        /**
         * True only when both start and end are non-null and non-empty: start "2" with end ""
         * gives false, as does a null start.
         */
        public boolean isEtDurationSelected() {
            return startDuration != null && !startDuration.isEmpty() &&
                    endDuration != null && !endDuration.isEmpty();
        }
    }

    public static class ListBean {
        public boolean default_select;

        public String label;
        public String value;
        public String type;
        public boolean select;
        public boolean disabled;
        public String symbol;

        public ListBean() {
        }

        /**
         * Makes a new ListBean with label, value, type, select and disabled; default_select and
         * symbol start at their defaults, false and null. Called on a MapQuickFilter it still
         * returns a plain ListBean, so icon isn't carried.
         */
        @NotNull
        public ListBean copy() {
            ListBean listItem = new ListBean();

            listItem.label = label;
            listItem.value = value;
            listItem.type = type;
            listItem.select = select;
            listItem.disabled = disabled;

            return listItem;
        }

        /**
         * Matches on label and value only, so select, disabled and type don't affect contains or
         * indexOf lookups. The getClass check means a MapQuickFilter never equals a ListBean with
         * the same label and value.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ListBean listBean = (ListBean) o;
            return Objects.equals(label, listBean.label) &&
                    Objects.equals(value, listBean.value);
        }

        /**
         * Agrees with equals by mixing only label and value, with null counting as 0: label "a"
         * (97) and value "b" (98) give 97 * 31 + 98 = 3105.
         */
        @Override
        public int hashCode() {
            return (label != null ? label.hashCode() : 0) * 31 +
                    (value != null ? value.hashCode() : 0);
        }

        /**
         * Shows label, value, type and select; disabled, default_select and symbol aren't printed.
         */
        @Override
        public String toString() {
            return "ListBean{" +
                    "label='" + label + '\'' +
                    ", value='" + value + '\'' +
                    ", type='" + type + '\'' +
                    ", select=" + select +
                    '}';
        }
    }

    /**
     * Adds an icon to a quick-filter option; equals and hashCode still use only label and value.
     */
    public static class MapQuickFilter extends ListBean {
        public String icon;
    }


    public static class SortsBean {
        /**
         * type : 'map'
         * title : '导航'
         * list : [{ label: '标签111', value: 'll111', type: 'test' },]
         */
        public String type;
        public String title;
        public List<ListBean> list;

        /**
         * Copies title and type and builds a fresh list from ListBean.copy of each option, so
         * later select changes don't reach the source. A null list throws NullPointerException in
         * the loop.
         */
        public SortsBean copy() {
            SortsBean sortsBean = new SortsBean();
            sortsBean.title = title;
            sortsBean.type = type;
            sortsBean.list = new ArrayList<>();
            for (ListBean listBean : list) {
                sortsBean.list.add(listBean.copy());
            }
            return sortsBean;
        }
    }

    public static class PointPositionTypes {
        public String title;
        public List<PointPositionEntity> items;
    }

    public static class PointPositionEntity {
        public String icon;
        public String label;
        public String code;
    }

    public static class StoreLevelColors {
        public String title;
        public List<StoreLevelEntity> items;
    }

    public static class StoreLevelEntity {
        public String label;
        public String color;
    }

    public static class StoreTypeIcon {
        public String title;
        public List<StoreTypeIconEntity> items;
    }

    public static class StoreTypeIconEntity {
        public String label;
        public String icon;
    }

    public static class ProfitLevels {
        public String title;
        public List<String> items;
    }
}
