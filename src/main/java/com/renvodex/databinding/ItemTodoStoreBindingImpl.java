/*
 * Fills in the store item binding: it finds the views in the inflated tree by array index and
 * keeps a bit mask of which of the three strings changed. Each setter stores its value, sets its
 * bit under the object lock, notifies property listeners and requests a rebind. executeBindings
 * then takes and clears the mask in one locked step and writes only the TextViews whose bits were
 * set. invalidateAll sets the extra bit 0x8, which every text mask includes, so a full refresh
 * rewrites all three texts.
 */
package com.renvodex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvodex.R;

public class ItemTodoStoreBindingImpl extends ItemTodoStoreBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These two views carry no binding expressions and are reached by id; 4 and 5 are their
        // slots in the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivTag, 4);
        sViewsWithIds.put(R.id.flowLayout, 5);
    }

    public ItemTodoStoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills an array of 6 slots: 0 is the root
        // ConstraintLayout, 1 to 3 are the bound TextViews and 4 and 5 are the views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemTodoStoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (com.zhy.view.flowlayout.TagFlowLayout) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the layout tags on the bound views now that mapping is done; setRootTag then
        // marks the root with this binding.
        this.clRoot.setTag(null);
        this.tvLocation.setTag(null);
        this.tvName.setTag(null);
        this.tvNavigation.setTag(null);
        setRootTag(root);
        // Called last so the first pass writes all three texts, from fields that are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask instead of OR-ing into it, because 0x8 alone passes all three
                // tests in executeBindings.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from the first setter or invalidation until executeBindings resets the mask
        // to 0.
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
        if (8 == variableId) {
            setNavigationStr((String) variable);
        }
        else if (3 == variableId) {
            setName((String) variable);
        }
        else if (5 == variableId) {
            setLocation((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNavigationStr(@Nullable String NavigationStr) {
        this.mNavigationStr = NavigationStr;
        synchronized(this) {
            // Sets bit 0x1, then notifies listeners with id 8, the same id that setVariable
            // dispatches to this setter.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setName(@Nullable String Name) {
        this.mName = Name;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setLocation(@Nullable String Location) {
        this.mLocation = Location;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * No observable fields are registered (0 is passed to super), so no case applies and every
     * change is reported as unhandled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the mask and clears it under the lock, so that a setter running
        // meanwhile marks its bit again for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String navigationStr = mNavigationStr;
        java.lang.String name = mName;
        java.lang.String location = mLocation;
        // 0xc is 0x4 (location) plus 0x8 (full refresh); for example, after only setName the mask
        // is 0x2, so only the 0xa test passes and only tvName is rewritten.
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLocation, location);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, name);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNavigation, navigationStr);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): navigationStr
        flag 1 (0x2L): name
        flag 2 (0x4L): location
        flag 3 (0x8L): null
    flag mapping end*/
}
