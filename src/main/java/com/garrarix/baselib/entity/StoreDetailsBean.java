/*
 * Basic store detail data: display text, images, coordinates, contacts, staff names and the owning
 * merchant. The favourite state is a public field that is also exposed through is_mark() and
 * set_mark, so both paths read and write the same value. Nested MerchantInfo reuses the action
 * button type from StoresDetailInfoEntity for merchants that are not yet linked.
 */
package com.garrarix.baselib.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店详情（v3）基础信息。is_mark 为收藏状态，收藏/取消收藏成功后由客户端用 set_mark 更新。
 */
public class StoreDetailsBean extends BaseRsp {
    public String store_name;
    public String store_level_icon;
    /**
     * 顶部轮播图
     */
    public ArrayList<String> bg_imgs;
    /**
     * 门店特殊标签图标
     */
    public ArrayList<String> special_tags;
    /**
     * 自动续约提示，空时不显示
     */
    public String auto_renewal_tip;
    public String full_address;
    public String distance;
    /**
     * The coordinates are kept as strings, so they must be parsed before use. An empty or missing
     * value cannot be parsed as a number.
     */
    public String latitude;
    public String longitude;
    /**
     * 营业时间
     */
    public String opening_hours;
    public boolean can_edit_opening_hours;
    public String opening_hours_url;
    public String contact_text;
    public String telephone;
    /**
     * 竞对情况
     */
    public String rival_text;
    public String create_time;
    public String sign_user_name;
    public String maintain_user_name;
    public String contract_sign_user;
    /**
     * 门店来源
     */
    public String source;
    /**
     * 分类（字段名与接口一致）
     */
    public String classfiy;
    public String latest_claim_time;
    public MerchantInfo merchant_info;

    /**
     * Filled from the response and later overwritten locally by set_mark. Since the field is
     * public, writing it directly has the same effect.
     */
    public boolean is_mark;

    /**
     * 是否已收藏
     */
    public boolean is_mark() {
        return is_mark;
    }

    public void set_mark(boolean is_mark) {
        this.is_mark = is_mark;
    }

    /**
     * 门店所属商户
     */
    public static class MerchantInfo {
        public String name;
        /**
         * 是否有查看商户的权限
         */
        public boolean is_have_auth;
        /**
         * 是否已关联商户
         */
        public boolean is_bind_merchant;
        public String merchant_detail_url;
        /**
         * 未关联时可选的操作
         */
        public List<StoresDetailInfoEntity.MerchantInfoBean.ActionBtnBean> action_btn;
    }
}
