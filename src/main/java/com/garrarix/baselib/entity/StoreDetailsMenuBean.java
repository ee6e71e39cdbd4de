/*
 * One entry of the store detail "more" menu, holding only plain strings. The code that reads the
 * entry branches on action, using schema for jump and value for custom, and the bean itself has no
 * behaviour. Every field is null when the response omits it, so the reader must allow a missing
 * action or label.
 */
package com.garrarix.baselib.entity;

/**
 * 门店详情"更多"菜单中的一项：action 为 jump 时打开 schema，为 custom 时按 value 执行本地操作（如 storeCancel）。
 */
public class StoreDetailsMenuBean extends BaseRsp {
    private String label;
    private String icon;
    private String action;
    private String schema;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
