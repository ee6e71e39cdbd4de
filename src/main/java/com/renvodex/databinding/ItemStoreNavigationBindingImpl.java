/*
 * Keeps ivIcon in step with the imgUrl variable. Setters and invalidateAll raise bits in
 * mDirtyFlags under the object's lock and ask for a rebind; executeBindings later takes and clears
 * those bits and pushes the URL to the image adapter. The views come from one mapBindings pass,
 * whose array slots are fixed by sViewsWithIds and by the layout's binding tags.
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
 * Binds imgUrl; dirty bits 0x1 imgUrl, and 0x2L forces a full rebind.
 */
public class ItemStoreNavigationBindingImpl extends ItemStoreNavigationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only tvTitle and tvRedPoint are looked up by id here. Slots 0 and 1 are filled from the
        // tags that the constructor clears afterwards.
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.tvRedPoint, 3);
    }

    public ItemStoreNavigationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemStoreNavigationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameter order follows the base constructor, not slot order, so tvRedPoint takes slot 3
        // and tvTitle takes slot 2, matching the table above. Swapping them would hand each field
        // the other view.
        super(bindingComponent, root, 0
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.clRoot.setTag(null);
        this.ivIcon.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones field value with the full-rebind bit 0x2, so the first
        // executeBindings applies imgUrl even if the setter is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Id 1 is the imgUrl property id that is also passed to notifyPropertyChanged. Any other
        // id returns false, and a non-String value throws ClassCastException.
        if (1 == variableId) {
            setImgUrl((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setImgUrl(@Nullable String ImgUrl) {
        this.mImgUrl = ImgUrl;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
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
            // Copying and zeroing the flags together under the lock means a setter that runs
            // during this pass raises a fresh bit and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String imgUrl = mImgUrl;
        if ((dirtyFlags & 0x3L) != 0) {
            // The "imgUrl" adapter takes a non-null url, so a missing one leaves the image as is.
            if (imgUrl != null) {
                com.garrarix.baselib.bindingadapter.ViewBindingsKt.setImgUrl(this.ivIcon, imgUrl);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): imgUrl
        flag 1 (0x2L): null
    flag mapping end*/
}
