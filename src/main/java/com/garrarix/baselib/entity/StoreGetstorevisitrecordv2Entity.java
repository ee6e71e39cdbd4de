/*
 * Visit records shown on the store detail page: a total count and a list of records, each with
 * text, colours, feedback lines and a detail link. The count and the list arrive independently, so
 * total_count can exceed list.size(). A caller deciding whether to offer more records should
 * compare the two instead of assuming they match.
 */
package com.garrarix.baselib.entity;

import java.util.List;

/**
 * 门店详情中的拜访记录，total_count 为记录总数（list 可能只是其中一部分）。
 */
public class StoreGetstorevisitrecordv2Entity extends BaseRsp {
    /**
     * Is 0 when the response omits it, which is the int default.
     */
    private int total_count;
    /**
     * Null rather than empty when absent, so check it before iterating.
     */
    private List<ListBean> list;

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 一条拜访记录；颜色字段为不带 # 的 6 位十六进制，如 "19CD82"。
     */
    public static class ListBean {
        /**
         * Date text, shown as received and not reformatted.
         */
        private String date;
        private String visitor;
        private String visit_type;
        /**
         * Same six-hex-digit form as the other colour field; it is null when absent.
         */
        private String visit_type_color;
        private String visit_distance;
        private String distance_label_color;
        /**
         * Each string is one feedback line. The list is null when absent and may be empty.
         */
        private List<String> feedback;
        private String visit_detail_url;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getVisitor() {
            return visitor;
        }

        public void setVisitor(String visitor) {
            this.visitor = visitor;
        }

        public String getVisit_type() {
            return visit_type;
        }

        public void setVisit_type(String visit_type) {
            this.visit_type = visit_type;
        }

        public String getVisit_type_color() {
            return visit_type_color;
        }

        public void setVisit_type_color(String visit_type_color) {
            this.visit_type_color = visit_type_color;
        }

        public String getVisit_distance() {
            return visit_distance;
        }

        public void setVisit_distance(String visit_distance) {
            this.visit_distance = visit_distance;
        }

        public String getDistance_label_color() {
            return distance_label_color;
        }

        public void setDistance_label_color(String distance_label_color) {
            this.distance_label_color = distance_label_color;
        }

        public List<String> getFeedback() {
            return feedback;
        }

        public void setFeedback(List<String> feedback) {
            this.feedback = feedback;
        }

        public String getVisit_detail_url() {
            return visit_detail_url;
        }

        public void setVisit_detail_url(String visit_detail_url) {
            this.visit_detail_url = visit_detail_url;
        }
    }
}
