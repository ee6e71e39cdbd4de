/*
 * Response body holding the QR-code replacement page's texts: two lists whose items each hold one
 * string, the explanation lines and the step labels.
 */
package com.renvodex.bean;

import com.garrarix.baselib.entity.BaseRsp;

import java.util.List;

/**
 * Texts of the QR-code replacement page (/bapi/jd_hero/device_qr_code_v4/config): the
 * explanation lines and the labels of the three steps.
 */
public class ChangeQrCodePageDesBean extends BaseRsp {

    public List<DescriptionBean> description;
    public List<StepsBean> steps;

    public static class DescriptionBean {
        public String text;
    }

    public static class StepsBean {
        public String text;
    }
}
