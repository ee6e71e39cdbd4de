/*
 * A week header over a RecyclerView grid of seven columns. CalendarAdapter.build lays out
 * config.countMonth months as a full-width title cell followed by blank cells and day cells.
 * isEnabled decides which days can be tapped, and onDayClick turns taps into startDate and
 * endDate, then rebinds every cell to repaint the start, end and in-between days. setConfig must
 * run before use, and it clears any range that was picked.
 */
package com.renvodex.view.timeselect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Vertical month-by-month calendar: a week header over a scrolling list of months. A tap picks the
 * start day, a second tap the end day (or the only day in single mode); days after today, and days
 * outside the configured period, cannot be picked.
 */
public class MNCalendarVertical extends LinearLayout {
    /**
     * Starts on Sunday, which matches the blank-cell count in build.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private MNCalendarVerticalConfig config = new MNCalendarVerticalConfig();
    private final LinearLayout weekBar;
    private final RecyclerView recyclerView;
    /**
     * Created before the constructor body runs, so the span lookup can read its cells.
     */
    private final CalendarAdapter adapter = new CalendarAdapter();
    private Date startDate;
    private Date endDate;
    private OnCalendarRangeChooseListener rangeChooseListener;
    private OnCalendarItemClickListener itemClickListener;

    public MNCalendarVertical(Context context) {
        this(context, null);
    }

    public MNCalendarVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        weekBar = new LinearLayout(context);
        weekBar.setOrientation(HORIZONTAL);
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(36)));
        recyclerView = new RecyclerView(context);
        GridLayoutManager manager = new GridLayoutManager(context, 7);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Title cells fill the whole row of seven; every other cell takes one column.
                return adapter.cells.get(position).title != null ? 7 : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // Builds the months with the default config, so the view is usable before any setConfig
        // call.
        setConfig(config);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public MNCalendarVerticalConfig getConfig() {
        return config;
    }

    /** Applies the look and limits and rebuilds the months; any picked range is cleared. */
    public void setConfig(MNCalendarVerticalConfig config) {
        this.config = config;
        startDate = null;
        endDate = null;
        weekBar.removeAllViews();
        for (String w : WEEK) {
            TextView tv = new TextView(getContext());
            tv.setText(w);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor(config.colorWeek));
            weekBar.addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        adapter.build();
        // Jumps to the last cell, the latest month, when the config asks for it.
        if (config.moveToBottom && adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /** The picked start day, or null. */
    public Date getStartDate() {
        return startDate;
    }

    /** The picked end day, or null while only the start is picked. */
    public Date getEndDate() {
        return endDate;
    }

    public void setOnCalendarRangeChooseListener(OnCalendarRangeChooseListener listener) {
        rangeChooseListener = listener;
    }

    public void setOnCalendarItemClickListener(OnCalendarItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Midnight of the date in the default time zone, so day comparisons ignore the time of day.
     */
    private static Calendar dayOf(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static long daysBetween(Date from, Date to) {
        // Rounds instead of truncating, so a 23- or 25-hour day across a daylight-saving change
        // still counts as one day.
        return Math.round((dayOf(to).getTimeInMillis() - dayOf(from).getTimeInMillis()) / 86400000.0);
    }

    /**
     * Today is read afresh on every bind, so the enabled days shift once midnight passes.
     */
    private boolean isEnabled(Date day) {
        Date today = dayOf(new Date()).getTime();
        long fromToday = daysBetween(today, day);
        // Future days are never enabled; today is enabled only when todayClickable is set.
        if (fromToday > 0 || (fromToday == 0 && !config.todayClickable)) return false;
        // With a limit of periodTime 30, a day 29 days back is allowed and one 30 days back is
        // not.
        if (config.timeChoseLimit && config.periodTime > 0 && -fromToday >= config.periodTime) return false;
        return true;
    }

    private void onDayClick(Date day) {
        // Every tap on an enabled day is reported, even one that only restarts the range.
        if (itemClickListener != null) itemClickListener.onClick(day);
        // Single mode only ever sets startDate, so rangeChooseListener never fires.
        if (config.single) {
            startDate = day;
            endDate = null;
        } else if (startDate == null || endDate != null || day.before(startDate)) {
            startDate = day;
            endDate = null;
        } else if (config.periodTime > 0 && daysBetween(startDate, day) + 1 > config.periodTime) {
            // Too long a range starts over from the tapped day.
            startDate = day;
            endDate = null;
        } else {
            // Reached when the tap is on or after the start and the inclusive span fits. With
            // periodTime 7 and a start on the 1st, a tap on the 7th spans 6 + 1 = 7 days and ends
            // the range; a tap on the 8th spans 8 and starts over. Tapping the start day again
            // gives a one-day range.
            endDate = day;
            if (rangeChooseListener != null) rangeChooseListener.onRangeDate(startDate, endDate);
        }
        // Repaints all cells, because both the old and the new range need repainting.
        adapter.notifyDataSetChanged();
    }

    /**
     * A cell with a title is a month header, a cell with a day is a date, and a cell with neither
     * is a blank filler.
     */
    private static class Cell {
        String title;
        Date day;
    }

    private class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<Cell> cells = new ArrayList<>();

        /**
         * Starts from the first day of the current month, goes back monthOffset months, then adds
         * countMonth months going forward.
         */
        void build() {
            cells.clear();
            SimpleDateFormat titleFormat = new SimpleDateFormat(config.titleFormat, Locale.CHINA);
            Calendar month = dayOf(new Date());
            month.set(Calendar.DAY_OF_MONTH, 1);
            month.add(Calendar.MONTH, -config.monthOffset);
            for (int m = 0; m < config.countMonth; m++) {
                Cell title = new Cell();
                title.title = titleFormat.format(month.getTime());
                cells.add(title);
                // DAY_OF_WEEK minus SUNDAY is the number of blanks before day 1; a month that
                // starts on a Wednesday (4) gets 3 blanks.
                int blanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
                for (int i = 0; i < blanks; i++) cells.add(new Cell());
                int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
                // A clone, so filling in days does not move the month cursor.
                Calendar day = (Calendar) month.clone();
                for (int d = 1; d <= days; d++) {
                    day.set(Calendar.DAY_OF_MONTH, d);
                    Cell cell = new Cell();
                    cell.day = day.getTime();
                    cells.add(cell);
                }
                month.add(Calendar.MONTH, 1);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // View type 0 is a title and 1 is a day or a blank, matching the span lookup.
            return cells.get(position).title != null ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            tv.setGravity(viewType == 0 ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(viewType == 0 ? 40 : 44)));
            if (viewType == 0) tv.setPadding(dp(16), 0, dp(16), 0);
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView tv = (TextView) holder.itemView;
            final Cell cell = cells.get(position);
            // Views are recycled, so the listener and background are cleared before every bind.
            tv.setOnClickListener(null);
            tv.setBackground(null);
            if (cell.title != null) {
                tv.setText(cell.title);
                tv.setTextColor(Color.parseColor(config.colorTitle));
                return;
            }
            if (cell.day == null) {
                tv.setText("");
                return;
            }
            tv.setText(String.valueOf(dayOf(cell.day).get(Calendar.DAY_OF_MONTH)));
            boolean enabled = isEnabled(cell.day);
            // Matched by whole days, so the time part of the stored dates does not matter.
            boolean isStart = startDate != null && daysBetween(startDate, cell.day) == 0;
            boolean isEnd = endDate != null && daysBetween(endDate, cell.day) == 0;
            // Strictly between start and end, so the end cells keep their solid look.
            boolean inRange = startDate != null && endDate != null
                    && daysBetween(startDate, cell.day) > 0 && daysBetween(cell.day, endDate) > 0;
            int accent = Color.parseColor(config.colorStartAndEndBg);
            if (isStart || isEnd) {
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(accent);
                bg.setCornerRadius(dp(4));
                tv.setBackground(bg);
                tv.setTextColor(Color.WHITE);
            } else if (inRange) {
                // Alpha 40 out of 255 gives a light tint of the start-and-end colour.
                tv.setBackgroundColor(Color.argb(40, Color.red(accent), Color.green(accent), Color.blue(accent)));
                tv.setTextColor(Color.parseColor(config.colorSolar));
            } else {
                tv.setTextColor(Color.parseColor(enabled ? config.colorSolar : config.colorBeforeToday));
            }
            // Disabled days get no listener, so taps on them do nothing.
            if (enabled) {
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClick(cell.day);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return cells.size();
        }
    }
}
