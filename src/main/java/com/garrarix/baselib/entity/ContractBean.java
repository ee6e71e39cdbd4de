/*
 * Display model for one contract row. Its two helpers turn the raw term fields into label text and
 * substitute defaults when the response leaves them null or empty.
 */
package com.garrarix.baselib.entity;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 合同列表中的一份合同。带颜色的文字字段的颜色为 "#RRGGBB" 字符串。
 */
public class ContractBean {
    /**
     * 商户名称
     */
    public ColorText merchant_name;
    /**
     * 合同类型文案
     */
    public String type_text;
    /**
     * 合同状态
     */
    public ColorText contract_status;
    /**
     * 商务条件
     */
    public String business_condition;
    /**
     * 毛利标签，显示在商务条件之后
     */
    public ColorText gross_tag;
    /**
     * 自动续约提示，空时不显示
     */
    public String auto_renewal_tip;
    /**
     * 期限的标题，如 "合同期限"
     */
    public String term_title;
    /**
     * The start and end times are shown as received, because getTermStr does no date parsing or
     * formatting.
     */
    public String start_time;
    public String end_time;
    /**
     * 到期标签，如 "即将到期"
     */
    public ColorText expire_tag;
    /**
     * 签约人
     */
    public String signed_user;
    public ArrayList<DeviceStatusTag> tags;
    public String contract_detail_url;
    public String merchant_detail_url;

    /**
     * 期限标题，接口未给出时为 "合同期限："
     */
    public String getTermTitleStr() {
        // TextUtils.isEmpty treats null and "" alike, so either one yields the default. The
        // full-width colon is appended in both cases; for example, "服务期限" becomes "服务期限：".
        return (TextUtils.isEmpty(term_title) ? "合同期限" : term_title) + "：";
    }

    /**
     * 期限，如 "2023-01-01 至 2024-12-31"；起止都没有时为 "-"，只有一端时另一端显示 "-"。
     */
    public String getTermStr() {
        // An empty string counts as missing here, the same as null.
        boolean noStart = TextUtils.isEmpty(start_time);
        boolean noEnd = TextUtils.isEmpty(end_time);
        if (noStart && noEnd) {
            return "-";
        }
        // With start "2023-01-01" and end null, this gives "2023-01-01 至 -".
        return (noStart ? "-" : start_time) + " 至 " + (noEnd ? "-" : end_time);
    }

    /**
     * 文字及其颜色
     */
    public static class ColorText {
        public String text;
        public String text_color;
    }
}
