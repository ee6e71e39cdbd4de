/*
 * Binds countStr to tvCount and title to tvTitle in item_header_tips. Each setter stores its
 * value, sets its dirty bit, notifies observers of the property id and requests a rebind.
 * executeBindings later swaps out the accumulated bits and writes only the TextViews whose bit, or
 * the full-rebind bit, is set, so several setter calls before a frame can be served by one pass.
 */
package com.renvodex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvodex.R;

/**
 * Binds countStr, title; dirty bits 0x1 countStr, 0x2 title, and 0x4L forces a full rebind.
 */
public class ItemHeaderTipsBindingImpl extends ItemHeaderTipsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only divider is listed; the other three views fill slots 0 to 2 from their binding tags,
        // which the constructor clears afterwards.
        sViewsWithIds.put(R.id.divider, 3);
    }

    public ItemHeaderTipsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: clRoot 0, tvCount 1, tvTitle 2, divider 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemHeaderTipsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.clRoot.setTag(null);
        this.tvCount.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside both masks in executeBindings, so both TextViews are rewritten.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids match those passed to notifyPropertyChanged: 2 for countStr, 6 for title.
        if (2 == variableId) {
            setCountStr((String) variable);
        }
        else if (6 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCountStr(@Nullable String CountStr) {
        this.mCountStr = CountStr;
        synchronized(this) {
            // OR keeps a bit already set by the other setter, so both changes survive until the
            // next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        // Schedules executeBindings rather than running it, so repeated calls before it runs
        // collapse into one update.
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String countStr = mCountStr;
        java.lang.String title = mTitle;
        // Example: flags 0x2 from setTitle alone give 0x2 & 0x5 = 0, leaving tvCount untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCount, countStr);
        }
        // Both the initial all-ones value and 0x4 pass this test, so the first pass always writes
        // tvTitle.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): countStr
        flag 1 (0x2L): title
        flag 2 (0x4L): null
    flag mapping end*/
}
