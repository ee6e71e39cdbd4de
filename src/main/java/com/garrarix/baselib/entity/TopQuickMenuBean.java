package com.garrarix.baselib.entity;

/**
 * 快捷菜单列表
 */
public class TopQuickMenuBean extends BaseRsp{

    /**
     * url : jdx://order_apply_sale_return
     * name : 售后申请
     */

    public String url;
    /**
     * Shortcut entry opened through its scheme url.
     */
    public String icon;
    public String name;
}
