/*
 * Holds a page total and a list of matching stores, each with only a name and an id, both with
 * readable toString forms.
 */
package com.garrarix.baselib.entity;

import java.util.List;

public class StoreSearchResp extends BaseRsp {
    public PageBean page;
    public List<ListBean> list;

    /**
     * Page prints in Object's default class-and-hash form because PageBean has no toString, while
     * list items print through ListBean's own form.
     */
    @Override
    public String toString() {
        return "StoreSearchResp{" +
                "page=" + page +
                ", list=" + list +
                '}';
    }


    public static class PageBean {
        public Integer total;
    }

    public static class ListBean {
        public String store_name;
        public String store_id;

        @Override
        public String toString() {
            return "ListBean{" +
                    "store_name='" + store_name + '\'' +
                    ", store_id='" + store_id + '\'' +
                    '}';
        }
    }

}
