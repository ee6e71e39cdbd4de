/*
 * Dashboard data made of time-dimension pages, each with top-level tiles, optional sub tiles, help
 * entries and a jump link. Tiles flagged for pulling start as placeholders and receive their
 * values later through DataBean.update, which overwrites only text, percent and is_up.
 * HelpListBean implements Parcelable, so the help list can be written to and restored from a
 * Parcel.
 */
package com.garrarix.baselib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据中心看板：list 中每一项是一个时间维度（如今日、本月）的数据页。
 */
public class DashboardResponse extends BaseRsp {

    /**
     * Unlike the lists inside each page, this one has no initializer, so it is null when the
     * response omits it.
     */
    public List<DayDataBean> list;

    /**
     * 一个时间维度的数据页
     */
    public static class DayDataBean {
        public String title;
        public String sub_title;
        /**
         * 数据更新时间文案
         */
        public String update_date;
        /**
         * 1 表示默认选中的页
         */
        public int is_default;
        public String jump_title;
        public String jump_url;
        /**
         * 指标说明，点问号时展示
         */
        public List<HelpListBean> help_list = new ArrayList<>();
        /**
         * 一级指标
         */
        public List<DataBean> list = new ArrayList<>();

        /**
         * 一个指标格子。tiles 不为空时，点击后在下方展开二级指标（group 为其标题）。
         * is_need_pull 为 1 时数值需要再用 type 单独拉取，拉到之前显示 "-"。
         */
        public static class DataBean {
            public String type;
            public String title;
            public String title_color;
            public String text;
            public String percent;
            /**
             * "1" 上升，"0" 下降，空不显示趋势
             */
            public String is_up;
            public int is_need_pull;
            public String url;
            public String group;
            /**
             * Has the same type as the tile, so a sub tile can carry its own tiles. It is null
             * when the response omits it, and in that case there is nothing to expand.
             */
            public List<DataBean> tiles;

            /**
             * Copies the values of a separately pulled item into this tile. The tile keeps its
             * own type, title and sub tiles.
             */
            public void update(DataBean item) {
                // A null pull result leaves the tile unchanged, so it keeps whatever text it
                // already had.
                if (item == null) {
                    return;
                }
                // The three fields are replaced even when the pulled values are null; for example,
                // item.text being null clears this tile's text. The tile's type, title, url, group
                // and tiles are never touched.
                text = item.text;
                percent = item.percent;
                is_up = item.is_up;
            }
        }

        /**
         * 一条指标说明
         */
        public static class HelpListBean implements Parcelable {
            public String title;
            public String summary;

            /**
             * No-argument constructor; title and summary stay null until they are set.
             */
            public HelpListBean() {
            }

            /**
             * Reads title and then summary, the same order that writeToParcel writes them.
             * Changing one order without the other would swap the two fields.
             */
            protected HelpListBean(Parcel in) {
                title = in.readString();
                summary = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(title);
                dest.writeString(summary);
            }

            @Override
            public int describeContents() {
                // No file descriptors are written, so no content flags are reported.
                return 0;
            }

            /**
             * Parcelable needs this CREATOR to rebuild single instances and typed arrays from a
             * Parcel.
             */
            public static final Creator<HelpListBean> CREATOR = new Creator<HelpListBean>() {
                @Override
                public HelpListBean createFromParcel(Parcel in) {
                    return new HelpListBean(in);
                }

                @Override
                public HelpListBean[] newArray(int size) {
                    return new HelpListBean[size];
                }
            };
        }
    }
}
