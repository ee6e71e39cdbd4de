/*
 * Holds a loss flag, loss text and amount, a maximum upload count, and two lists of the same entry
 * type, compensate and cause. Each field is private and reached only through its own getter and
 * setter pair.
 */
package com.garrarix.baselib.entity;

import java.util.List;

public class StoreCancelDetailCasesEntity extends BaseRsp {
    private boolean is_loss;
    private String loss_text;
    /**
     * Kept as text, so any arithmetic on the amount must parse it first.
     */
    private String loss_amount;//元为单位
    /**
     * Primitive, so it reads 0 until set rather than null.
     */
    private int max_upload_num;
    private List<CompensationsBean> compensate;
    private List<CompensationsBean> cause;

    /**
     * Boolean getter that adds the is prefix on top of the field's own is_ name, in the JavaBean
     * is-getter form.
     */
    public boolean isIs_loss() {
        return is_loss;
    }

    public void setIs_loss(boolean is_loss) {
        this.is_loss = is_loss;
    }

    public String getLoss_text() {
        return loss_text;
    }

    public void setLoss_text(String loss_text) {
        this.loss_text = loss_text;
    }

    public String getLoss_amount() {
        return loss_amount;
    }

    public void setLoss_amount(String loss_amount) {
        this.loss_amount = loss_amount;
    }

    public int getMax_upload_num() {
        return max_upload_num;
    }

    public void setMax_upload_num(int max_upload_num) {
        this.max_upload_num = max_upload_num;
    }

    public List<CompensationsBean> getCompensate() {
        return compensate;
    }

    public void setCompensate(List<CompensationsBean> compensate) {
        this.compensate = compensate;
    }

    public List<CompensationsBean> getCause() {
        return cause;
    }

    public void setCause(List<CompensationsBean> cause) {
        this.cause = cause;
    }
}
