/*
 * Workbench notice text together with an optional detail link.
 */
package com.garrarix.baselib.entity;

/**
 * 工作台公告，url 非空时显示"详情"入口。
 */
public class NoticeResponse extends BaseRsp {
    public String content;
    public String url;
}
