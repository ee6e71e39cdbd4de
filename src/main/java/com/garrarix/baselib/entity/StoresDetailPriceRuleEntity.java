/*
 * Response model for a store's price rule: a display text for the price, a flag for whether a
 * price adjustment entry is shown, and the address that entry uses. Fields are private and reached
 * through getters and setters named after the snake_case keys.
 */
package com.garrarix.baselib.entity;

public class StoresDetailPriceRuleEntity extends BaseRsp {

    /**
     * price_text : 10~20/日
     * is_show_adjust_price : true
     * adjust_price_url : test
     */

    private String price_text;
    private boolean is_show_adjust_price;
    private String adjust_price_url;

    public String getPrice_text() {
        return price_text;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public boolean isIs_show_adjust_price() {
        return is_show_adjust_price;
    }

    public void setIs_show_adjust_price(boolean is_show_adjust_price) {
        this.is_show_adjust_price = is_show_adjust_price;
    }

    public String getAdjust_price_url() {
        return adjust_price_url;
    }

    public void setAdjust_price_url(String adjust_price_url) {
        this.adjust_price_url = adjust_price_url;
    }
}
