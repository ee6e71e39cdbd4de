/*
 * One tab of global search: its label, its hint, a scan switch that is false when absent, and the
 * result page link.
 */
package com.garrarix.baselib.entity.msg;

import com.garrarix.baselib.entity.BaseRsp;

/**
 * 全局搜索的一个搜索类型：text 为标签文字，placeholder 为输入框提示，scan_enable 表示可扫码输入，
 * jump_url 为搜索结果页地址。
 */
public class SearchTypeResp extends BaseRsp {
    public String text;
    public String placeholder;
    public boolean scan_enable;
    public String jump_url;
}
