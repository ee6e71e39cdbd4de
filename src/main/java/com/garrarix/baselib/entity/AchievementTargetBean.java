/*
 * Describes a goal card: a title, a day count, a route, description entries and a list of goal
 * rows. Each row sets a target value against a current value and a right-hand value, next to a
 * percent string, a raw percent and a numeric target_percent.
 */
package com.garrarix.baselib.entity;

import java.util.List;

/***
 *     业绩目标
 *     moreDataRoute 目标路由
 *     current_value 预计总业绩
 */

public class AchievementTargetBean extends BaseRsp {

    public String moreDataRoute;
    public String title;
    public int days;
    public List<ItemListBean> itemList;
    public List<DescriptionBean> description;

    /**
     * Reuses the row's nested TargetValueBean, so the card-level figure has the same prefix,
     * value, suffix and raw_value shape as each row's values.
     */
    public ItemListBean.TargetValueBean current_value;


    public static class DescriptionBean extends BaseRsp{
        public String title;
        public String subTitle;

    }

    public static class ItemListBean extends BaseRsp {


        public TargetValueBean target_value;

        public static class TargetValueBean extends BaseRsp {
            public String prefix;
            public String value;
            public String suffix;
            public String raw_value;
        }


        public TargetValueBean current_value;

        public String title;

        public String percent; // 完成百分比
        public int isGrowUp;
        public String msg;
        public String moreDataRoute;
        public double target_percent;
        public String key;
        public String relate_value;
        public TargetValueBean right_value;
        public String raw_percent;

    }

}
