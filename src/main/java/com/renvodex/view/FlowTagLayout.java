/*
 * Each addTag call appends a label to tagList and a matching TextView at the same index. The index
 * captured in the listeners relies on tagList and the children staying aligned. The text size,
 * colours and gap come from the ftl_ styled attributes, with fixed defaults. selectedIndex
 * switches on highlight mode: while it is below zero, taps are only reported and tags keep their
 * own colours. Once it is set, refreshSelected repaints every tag in either the highlight colours
 * or the default colours.
 */
package com.renvodex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrarix.baselib.entity.StoreListEntity;
import com.renvodex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapping row of text tags. Tags can be tapped (one of them can be shown as selected) and
 * long-pressed; store tags may bring their own text and background colours.
 */
public class FlowTagLayout extends ViewGroup {

    public interface OnTagClickListener {
        void tagClick(int index);
    }

    public interface OnTagLongClickListener {
        void onTagLongClick(View source, int position);
    }

    private final List<String> tagList = new ArrayList<>();
    private OnTagClickListener tagClickListener;
    private OnTagLongClickListener tagLongClickListener;
    /**
     * -1 means no tag highlighted and taps do not move the highlight; setSelectedTag turns this
     * on.
     */
    private int selectedIndex = -1;
    /**
     * Read from ftl_horizontalPadding (default 6dp), but used both between tags and between rows.
     */
    private final int spacing;
    /**
     * Stored in pixels, which is why addTag sets the size with COMPLEX_UNIT_PX.
     */
    private final float textSizePx;
    private final int textColor;
    private final int bgColor;

    public FlowTagLayout(Context context) {
        this(context, null);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowTagLayout);
        spacing = a.getDimensionPixelSize(R.styleable.FlowTagLayout_ftl_horizontalPadding, dp(6));
        textSizePx = a.getDimension(R.styleable.FlowTagLayout_ftl_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        textColor = a.getColor(R.styleable.FlowTagLayout_ftl_textColor, Color.parseColor("#666666"));
        bgColor = a.getColor(R.styleable.FlowTagLayout_ftl_bgColor, Color.parseColor("#F4F5F6"));
        // Recycled only after every value has been read from the array.
        a.recycle();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The labels added so far, in order; cleared only by the caller. */
    public List<String> getTagList() {
        // Returns the live list, so caller changes show up directly and can break the
        // index-to-child match.
        return tagList;
    }

    public void addTag(String label) {
        addTag(label, null);
    }

    public void addTags(List<String> labels) {
        addTags(labels, null);
    }

    /** Appends a tag per label; store tag beans, in the same order, give each tag its colours. */
    public void addTags(List<String> labels, List<StoreListEntity.ListBean.TagBean> beans) {
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            // Beans are matched by position; a shorter or null beans list leaves the remaining
            // tags in the default colours.
            addTag(labels.get(i), beans != null && i < beans.size() ? beans.get(i) : null);
        }
    }

    private void addTag(String label, StoreListEntity.ListBean.TagBean bean) {
        // Read before addView, so the first tag gets 0, the second 1, and so on, the same position
        // it takes in tagList.
        final int index = getChildCount();
        tagList.add(label);
        TextView tv = new TextView(getContext());
        tv.setText(label);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        tv.setPadding(dp(6), dp(2), dp(6), dp(2));
        // An empty or unparsable colour string falls back to the attribute colour.
        tv.setTextColor(parseColor(bean == null ? null : bean.text_color, textColor));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(2));
        bg.setColor(parseColor(bean == null ? null : bean.bg_color, bgColor));
        tv.setBackground(bg);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap moves the highlight only once highlighting is on; the listener is told
                // either way.
                if (selectedIndex >= 0) {
                    selectedIndex = index;
                    refreshSelected();
                }
                if (tagClickListener != null) {
                    tagClickListener.tagClick(index);
                }
            }
        });
        tv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (tagLongClickListener == null) {
                    // Returning false leaves the long press unconsumed when no one listens.
                    return false;
                }
                tagLongClickListener.onTagLongClick(v, index);
                return true;
            }
        });
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // With highlighting on, the new tag is painted straight away in the normal colours.
        refreshSelected();
    }

    private static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            // Accepts the formats Color.parseColor takes, such as #RRGGBB or #AARRGGBB; anything
            // else throws IllegalArgumentException, which is caught below.
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    public void setTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    public void setTagLongClickListener(OnTagLongClickListener listener) {
        tagLongClickListener = listener;
    }

    /** Shows the tag at index as selected (green) and the others as normal, and reports it as clicked. */
    public void setSelectedTag(int index) {
        selectedIndex = index;
        refreshSelected();
        // An index at or past the end highlights nothing and skips the report; a negative index
        // turns off highlight mode and skips the report.
        if (tagClickListener != null && index >= 0 && index < tagList.size()) {
            tagClickListener.tagClick(index);
        }
    }

    private void refreshSelected() {
        // Without a selection, tags keep their per-tag bean colours.
        if (selectedIndex < 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof TextView)) {
                continue;
            }
            boolean selected = i == selectedIndex;
            child.setSelected(selected);
            ((TextView) child).setTextColor(selected ? Color.parseColor("#19CD82") : textColor);
            if (child.getBackground() instanceof GradientDrawable) {
                ((GradientDrawable) child.getBackground()).setColor(selected ? Color.parseColor("#1A19CD82") : bgColor);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        boolean constrained = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take up no space and do not advance the row; onLayout skips them in
            // the same way.
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Example with no padding, maxWidth 200, spacing 12 and tags 90 wide: the second tag
            // fits at x = 102 (102 + 90 = 192), and the third would end at 294, so it wraps.
            if (constrained && x > getPaddingLeft() && x + child.getMeasuredWidth() + getPaddingRight() > maxWidth) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // The width excludes the gap after the last tag and takes the widest row.
            usedWidth = Math.max(usedWidth, x - spacing + getPaddingRight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Uses r - l, so rows match the measurement when the parent gives the measured width.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() + getPaddingRight() > maxWidth) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
