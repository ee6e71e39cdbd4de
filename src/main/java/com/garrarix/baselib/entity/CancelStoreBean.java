/*
 * Result of submitting a store cancellation; it adds only the approval link to the base response
 * fields.
 */
package com.garrarix.baselib.entity;

/**
 * 门店注销提交结果，approval_url 非空时需要打开审批单。
 */
public class CancelStoreBean extends BaseRsp {
    private String approval_url;

    public String getApproval_url() {
        return approval_url;
    }

    public void setApproval_url(String approval_url) {
        this.approval_url = approval_url;
    }
}
