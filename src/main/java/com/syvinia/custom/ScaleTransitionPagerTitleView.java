/*
 * Works as a tab title for MagicIndicator's navigator, which calls onSelected and onDeselected as
 * pages change. Each call swaps the text colour and scale in one step, with no animated transition
 * between them. The colours and the minimum scale come only from the setters, so they must be set
 * before the tab is first selected or deselected.
 */
package com.syvinia.custom;

import android.content.Context;
import android.view.Gravity;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Tab title that shows the selected tab in the selected colour at full size and the other tabs in the normal
 * colour, scaled down to minScale.
 */
public class ScaleTransitionPagerTitleView extends android.support.v7.widget.AppCompatTextView implements IPagerTitleView {
    private int mNormalColor;
    private int mSelectedColor;
    /**
     * 0.9 draws a deselected tab at 90% of its size, scaled around the view's pivot, which
     * defaults to its centre.
     */
    private float mMinScale = 0.9f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        // 10 dp of horizontal padding on each side, converted to pixels for this screen.
        int padding = UIUtil.dip2px(context, 10.0);
        setPadding(padding, 0, padding, 0);
        // Keeps the title on one line so that every tab keeps the same height.
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        setScaleX(1.0f);
        setScaleY(1.0f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        setScaleX(mMinScale);
        setScaleY(mMinScale);
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public float getMinScale() {
        return mMinScale;
    }

    /**
     * Takes effect at the next onDeselected call. A tab that is already deselected keeps its old
     * scale until then.
     */
    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }
}
