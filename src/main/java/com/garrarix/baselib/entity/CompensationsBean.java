/*
 * One selectable option in the store cancellation dialog, pairing display text with the value that
 * is submitted.
 */
package com.garrarix.baselib.entity;

/**
 * 门店注销弹窗中的一个选项（补偿方式或注销原因）：label 为展示文字，value 为提交值。
 * isChecked 是客户端的单选状态，不由接口下发。
 */
public class CompensationsBean {
    private String label;
    private String value;
    /**
     * Defaults to false. The bean does not enforce single choice, so the caller must clear the
     * other options when it checks one.
     */
    private boolean isChecked;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
