/*
 * One cell of the member cooperation grid; label, arrow, action, schema and toast_msg are all
 * plain strings. A padding cell has every field null, so code that reads a cell must accept a null
 * action and label. In such a cell neither the jump branch nor the toast branch applies.
 */
package com.garrarix.baselib.entity;

/**
 * 会员合作模式中的一格：action 为 jump 时打开 schema，为 toast 时弹出 toast_msg；空对象用于补齐两列网格。
 */
public class StoresDetailVipContractEntity extends BaseRsp {
    private String label;
    private String arrow;
    private String action;
    private String schema;
    private String toast_msg;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getArrow() {
        return arrow;
    }

    public void setArrow(String arrow) {
        this.arrow = arrow;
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

    public String getToast_msg() {
        return toast_msg;
    }

    public void setToast_msg(String toast_msg) {
        this.toast_msg = toast_msg;
    }
}
