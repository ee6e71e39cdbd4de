/*
 * Holds one page of per-store detail rows, with summed totals for the whole query and the paging
 * fields count, current_page, total_page and page_size.
 */
package com.garrarix.baselib.entity;

import java.util.List;

/***
 *     业绩钻取页
 */

public class AchievementTargetDetailBean extends BaseRsp {

    public  String sum_total_cost;
    public List<ContentBean> content;
    public int count;
    public int current_page;

    public String sum_income;

    public String sum_jys_income_curr;

    public String sum_jys_income_curr_rate;

    public int total_page;

    public int page_size;

    public String stat_period;

    public boolean resetPage = false;



    /**
     * Row fields carry the same names as the page's sum_ totals without the sum_ prefix, giving
     * one store's share.
     */
    public static class ContentBean extends BaseRsp {
        public String store_name;
        public String income;
        public String jys_income_curr;
        public String total_cost;
        public String jys_income_curr_rate;

    }



}
