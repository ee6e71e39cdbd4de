/*
 * Carries a ranking payload: filter tabs with text, key and an active flag, plus rank data made of
 * column titles and ranking rows. Each row holds its rank, weekly and monthly values split into
 * prefix, value and suffix text, and optional nested rows.
 */
package com.garrarix.baselib.entity;

import java.util.ArrayList;

public class RankingBean extends BaseRsp{

    public ArrayList<FilterTabs> tabs;
    public RankData rankData;
    public boolean isBd;

    public static class FilterTabs{
        public String text;
        public boolean active;
        public String key;
    }

    public static class RankData{
        public ArrayList<RankingTitle> title;
        public ArrayList<Ranking> list;
    }

    public static class RankingTitle{
        public String text;
        public String key;
    }

    public static class Ranking{

        public String id;
        public String name;
        public int rank;
        public String schema;
        public String totalSchema;
        public boolean isMyTeam;
        public String thisWeek;
        public String thisWeekSuffix;
        public String thisWeekPrefix;
        public String thisMonth;
        public String thisMonthSuffix;
        public String thisMonthPrefix;
        public String type;
        /**
         * Holds rows of the same Ranking type, so a row can nest child rows to any depth; it stays
         * null when no children are set.
         */
        public ArrayList<Ranking> sibling;


    }
}
