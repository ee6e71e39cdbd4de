/*
 * Binds the two strings title and value to two TextViews. Each setter stores its string, sets its
 * own dirty bit under the instance lock, notifies listeners and requests a rebind. setVariable
 * routes the numeric variable ids 6 and 7 to those setters. executeBindings snapshots and clears
 * the bits, then rewrites only the views whose bit, or the full-rebind bit, was set. The
 * constructor marks everything dirty, so both views are written on the first pass even if no
 * setter has been called.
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
 * Binds title, value; dirty bits 0x1 title, 0x2 value, and 0x4L forces a full rebind.
 */
public class ItemDataCenterAssetBindingImpl extends ItemDataCenterAssetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by id; mapBindings still fills slots 1 and 2 with the two TextViews
        // the constructor casts.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public ItemDataCenterAssetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the root plus the two bound TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemDataCenterAssetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags on the two bound TextViews as well as on the root, leaving them free for
        // other uses.
        this.tvTitle.setTag(null);
        this.tvValue.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initializer with 0x4 alone, so the first pass writes both texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit; it is set alone, replacing any pending field bits,
                // which it already covers.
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
        // 6 and 7 are the same ids the setters pass to notifyPropertyChanged; a non-String
        // argument fails the cast with ClassCastException, and null is accepted.
        if (6 == variableId) {
            setTitle((String) variable);
        }
        else if (7 == variableId) {
            setValue((String) variable);
        }
        else {
            // An unknown id is reported back as not set, and neither field changes.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable String Title) {
        // The field is written before the bit is set, so a pass that sees the bit also sees the
        // new string.
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners are told about the change at once, while the view text changes only when the
        // requested rebind runs.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setValue(@Nullable String Value) {
        this.mValue = Value;
        synchronized(this) {
            // ORed in, so bits from other setters that are still pending are kept.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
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
        // Read after the flags are cleared, so a setter running now sets its bit again and gets a
        // later pass.
        java.lang.String title = mTitle;
        java.lang.String value = mValue;
        // 0x5 is the title bit 0x1 plus the full bit 0x4. For example, after setTitle alone the
        // flags are 0x1: 0x1 & 0x5 is nonzero, so tvTitle is written, and 0x1 & 0x6 is 0, so
        // tvValue is left alone.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
        }
        // 0x6 is the value bit 0x2 plus 0x4; after invalidateAll, 0x4 matches both masks, so both
        // views are written.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvValue, value);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): value
        flag 2 (0x4L): null
    flag mapping end*/
}
