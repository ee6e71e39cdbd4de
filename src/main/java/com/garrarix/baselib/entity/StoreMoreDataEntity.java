/*
 * Holds extra store data: merchant name and link, a classification string and price text.
 */
package com.garrarix.baselib.entity;

public class StoreMoreDataEntity extends BaseRsp {

    public MerchantInfoBean merchant_info;
    public String store_classify;
    public String price_text;

    public static class MerchantInfoBean {
        public String merchant_name;
        public String jump_url;
    }
}
