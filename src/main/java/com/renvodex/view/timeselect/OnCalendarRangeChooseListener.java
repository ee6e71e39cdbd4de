/*
 * Callback that receives both ends of a chosen calendar date range.
 */
package com.renvodex.view.timeselect;

import java.util.Date;

/**
 * 选择多选时，选中的日期范围回调
 */
public interface OnCalendarRangeChooseListener {
    void onRangeDate(Date startDate, Date endDate);
}
