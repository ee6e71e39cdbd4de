/*
 * Fills in the work order item binding: it reads nine views with ids from the inflated tree by
 * slot index and passes them, with the root, to the base constructor. No expressions are bound, so
 * the dirty mask only records a full invalidation, and executeBindings clears it without touching
 * any view. setVariable stores nothing.
 */
package com.renvodex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrarix.baselib.R;

public class ItemTodoWorkOrderBindingImpl extends ItemTodoWorkOrderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 9 follow the listing order here; for example, tvNavigation gets slot 9 and
        // comes back as bindings[9].
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(com.renvodex.R.id.tvStatus, 2);
        sViewsWithIds.put(com.renvodex.R.id.ivStoreTag, 3);
        sViewsWithIds.put(com.renvodex.R.id.flexTagLayout, 4);
        sViewsWithIds.put(com.renvodex.R.id.tvStoreNameTag, 5);
        sViewsWithIds.put(com.renvodex.R.id.tvStoreName, 6);
        sViewsWithIds.put(com.renvodex.R.id.tvBelongTag, 7);
        sViewsWithIds.put(com.renvodex.R.id.tvBelong, 8);
        sViewsWithIds.put(com.renvodex.R.id.tvNavigation, 9);
    }

    public ItemTodoWorkOrderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: slot 0 is the root and slots 1 to 9 hold the views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemTodoWorkOrderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order; for example,
        // flexTagLayout comes from slot 4 and tvTitle, passed last, comes from slot 1.
        super(bindingComponent, root, 0
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (com.renvodex.view.FlexTagLayoutStartWithText) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the root's layout tag, then setRootTag marks the root with this binding before
        // the first invalidation.
        this.clRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single flag 0x1 means a full refresh; the next executeBindings clears it.
                mDirtyFlags = 0x1L;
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
        // Returns true for any id and discards the value; no other method in this binding reads
        // it.
        boolean variableSet = true;
            return variableSet;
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
        // Resetting the mask is the whole pass; after it, hasPendingBindings returns false.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
