/*
 * Holds the calendar's colors, title pattern, picking mode and date limits as package-private
 * fields with defaults, filled in through the nested builder. Setters can be called in any order;
 * each writes one field and returns the same builder for chaining.
 */
package com.renvodex.view.timeselect;

/**
 * Look and limits of {@link MNCalendarVertical}, made with {@link Builder}.
 */
public class MNCalendarVerticalConfig {
    /**
     * Off unless the builder turns it on; the colors below are hex strings in the form of these
     * defaults.
     */
    boolean showLunar = false;
    String colorWeek = "#333333";
    String titleFormat = "yyyy年MM月";
    String colorTitle = "#333333";
    String colorSolar = "#333333";
    String colorStartAndEndBg = "#fc7f1a";
    String colorBeforeToday = "#BBBBBB";
    /** true: one day is picked; false: a start and an end day are picked. */
    boolean single = false;
    /** How many months are listed. */
    int countMonth = 6;
    /** Whether the list opens scrolled to its last month. */
    boolean moveToBottom = false;
    /** How many months before the current one the list starts. */
    int monthOffset = 0;
    /** Longest range in days (start and end included); 0 means no limit. */
    int periodTime = 0;
    /** Whether days more than periodTime days before today are disabled. */
    boolean timeChoseLimit = false;
    /** Whether today can be picked (later days never can). */
    boolean todayClickable = false;

    /**
     * Writes straight into one config created along with the builder, so nothing is copied when
     * build is called.
     */
    public static class Builder {
        private final MNCalendarVerticalConfig config = new MNCalendarVerticalConfig();

        public Builder setMnCalendar_showLunar(boolean showLunar) { config.showLunar = showLunar; return this; }
        public Builder setMnCalendar_colorWeek(String color) { config.colorWeek = color; return this; }
        public Builder setMnCalendar_titleFormat(String format) { config.titleFormat = format; return this; }
        public Builder setMnCalendar_colorTitle(String color) { config.colorTitle = color; return this; }
        public Builder setMnCalendar_colorSolar(String color) { config.colorSolar = color; return this; }
        public Builder setMnCalendar_colorStartAndEndBg(String color) { config.colorStartAndEndBg = color; return this; }
        public Builder setMnCalendar_colorBeforeToday(String color) { config.colorBeforeToday = color; return this; }
        public Builder setMnCalendar_issingine(boolean single) { config.single = single; return this; }
        /**
         * Fewer than one month is raised to one, so 0 or -3 both give a one-month list.
         */
        public Builder setMnCalendar_countMonth(int count) { config.countMonth = Math.max(1, count); return this; }
        public Builder setMnCalendar_moveToBottom(boolean moveToBottom) { config.moveToBottom = moveToBottom; return this; }
        /**
         * Taken as given, with no clamping; a negative value is stored unchanged.
         */
        public Builder setMonthOffset(int offset) { config.monthOffset = offset; return this; }
        public Builder setPeriodTime(int days) { config.periodTime = days; return this; }
        public Builder setTimeChoseLimit(boolean limit) { config.timeChoseLimit = limit; return this; }
        public Builder isTodayClickable(boolean clickable) { config.todayClickable = clickable; return this; }

        /**
         * Returns the builder's own instance every time, so a setter called after build still
         * changes the config already handed out.
         */
        public MNCalendarVerticalConfig build() { return config; }
    }
}
