/*
 * Concrete binding for the achievement key data item. mapBindings fills an 8-slot array: slot 0 is
 * the root ConstraintLayout and slots 1 to 7 come from sViewsWithIds. The private constructor
 * casts those slots into the parent's fields. mDirtyFlags, guarded by synchronized(this), tracks
 * pending work, but executeBindings only clears it, so a rebind changes no view.
 */
package com.renvodex.databinding;

import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvodex.R;
import com.garrarix.baselib.view.SimpleCornerTextView;

public class ItemAchievementKeyDataBindingImpl extends ItemAchievementKeyDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every child view here is found by id in slots 1 to 7, so only the root is left for tag
        // lookup.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.keyDataPbTv, 2);
        sViewsWithIds.put(R.id.keyDataPbBgBottom, 3);
        sViewsWithIds.put(R.id.keyDataPbBgMiddle, 4);
        sViewsWithIds.put(R.id.keyDataPbBgTop, 5);
        sViewsWithIds.put(R.id.keyDataLeft, 6);
        sViewsWithIds.put(R.id.keyDataRight, 7);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemAchievementKeyDataBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root plus the seven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemAchievementKeyDataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order; for example, keyDataLeft
        // is bindings[6], matching R.id.keyDataLeft mapped to 6.
        super(bindingComponent, root, 0
            , (TextView) bindings[6]
            , (SimpleCornerTextView) bindings[3]
            , (SimpleCornerTextView) bindings[4]
            , (SimpleCornerTextView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[7]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this binding on the root so DataBindingUtil can find it from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
            // Accepts any id and stores nothing.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Nothing follows the clear, because no view in this layout has a binding to apply.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
