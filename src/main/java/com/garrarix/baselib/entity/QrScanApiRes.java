/*
 * Response carrying one CommonDialogBean under action_content.
 */
package com.garrarix.baselib.entity;

public class QrScanApiRes extends BaseRsp {
    public CommonDialogBean action_content;
}
