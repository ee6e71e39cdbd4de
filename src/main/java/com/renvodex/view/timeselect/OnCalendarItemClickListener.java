/*
 * Callback for a tap or a long press on a calendar date.
 */
package com.renvodex.view.timeselect;

import java.util.Date;

public interface OnCalendarItemClickListener {
    void onClick(Date date);
    void onLongClick(Date date);
}
