/*
 * Holds the calendar's log tag and shared date formatters for day and month strings.
 */
package com.renvodex.view.timeselect;

import java.text.SimpleDateFormat;

public class MNConst {
    public static final String TAG = "MNCalendar";
    public static final SimpleDateFormat sdf_yyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat sdf_yyyy_MM = new SimpleDateFormat("yyyy-MM");
}
