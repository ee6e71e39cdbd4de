/*
 * Response model for one statistics tile: a title, a main value, a smaller secondary value, a
 * comparison rate with its colour, and a jump target. Every value is kept as a String, numbers
 * included, so formatted text such as the sample "+31.7%" is stored as is and not parsed.
 */
package com.garrarix.baselib.entity;

public class StoresDetailStatisticsDataEntity extends BaseRsp {
    /**
     * jump_url : 网点订单页面
     * title : 当前借出
     * number_val : 25
     * small_val : 总量：123
     * compare_rate : +31.7%
     * compare_rate_color : #F84127
     */

    private String jump_url;
    private String title;
    private String number_val;
    private String small_val;
    private String compare_rate;
    /**
     * Held as text, a hex colour string in the sample, so the caller must parse it before use.
     */
    private String compare_rate_color;

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNumber_val() {
        return number_val;
    }

    public void setNumber_val(String number_val) {
        this.number_val = number_val;
    }

    public String getSmall_val() {
        return small_val;
    }

    public void setSmall_val(String small_val) {
        this.small_val = small_val;
    }

    public String getCompare_rate() {
        return compare_rate;
    }

    public void setCompare_rate(String compare_rate) {
        this.compare_rate = compare_rate;
    }

    public String getCompare_rate_color() {
        return compare_rate_color;
    }

    public void setCompare_rate_color(String compare_rate_color) {
        this.compare_rate_color = compare_rate_color;
    }
}
