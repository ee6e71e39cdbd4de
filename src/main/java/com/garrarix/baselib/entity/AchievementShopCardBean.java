/*
 * Holds a card with a title, a list of category rows, description entries of the
 * AchievementTargetBean.DescriptionBean type and selectable filters. Each category row has three
 * RevenueBean metrics, and each metric pairs a value with a rate.
 */
package com.garrarix.baselib.entity;

import java.util.ArrayList;
import java.util.List;

public class AchievementShopCardBean extends BaseRsp {
   public String title;
   public ArrayList<ItemListBean> itemList;
   public List<AchievementTargetBean.DescriptionBean> description;
   public List<FilterListBean> filterList;

    /**
     * Splits one figure into raw_value, value, prefix and suffix strings.
     */
    public static class ValueBean extends BaseRsp{
        public String raw_value;
        public String value;
        public String prefix;
        public String suffix;

    }

    public static class FilterListBean {
        public String title;
        public String filterValue;
        /**
         * An int flag, not a boolean; DataModelEntity.isBooleanTrue counts any non-zero value as
         * chosen.
         */
        public int isChoose;

    }

    public static class ItemListBean extends BaseRsp{

        public String categoryName;

        public RevenueBean revenue;
        public RevenueBean count;
        public RevenueBean profit;




    }


    public static class RevenueBean extends BaseRsp{
        public String title;
        public ValueBean value;
        public ValueBean rate;

    }
}
