/*
 * Concrete binding for the store details layout: it finds every view once, hands them to the
 * abstract parent, and applies one fixed styling step. The public constructor has mapBindings fill
 * a 46-slot array from the root, using sViewsWithIds for lookups by id. The private constructor
 * then casts each slot into the parent's parameter list. Pending work is a single bit in
 * mDirtyFlags, guarded by synchronized(this): invalidateAll sets it and requests a rebind, and
 * executeBindings takes and clears it, then calls setDinFont on the nine number TextViews. No
 * variables or observable fields take part.
 */
package com.renvodex.databinding;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvodex.R;
import com.renvodex.view.LineHorEventChart;
import com.garrarix.baselib.bindingadapter.ViewBindingsKt;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FragmentStoreDetailsDataBindingImpl extends FragmentStoreDetailsDataBinding {

    /**
     * Set to null, so mapBindings is given no included-layout data.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, here slots 10 to 45. Slot 0 is the
        // root, and slots 1 to 9 have no entry, so mapBindings finds those views through their
        // tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clOrderData, 10);
        sViewsWithIds.put(R.id.tvOrderTag, 11);
        sViewsWithIds.put(R.id.tvOrderDes, 12);
        sViewsWithIds.put(R.id.indicatorRevenueAndOrder, 13);
        sViewsWithIds.put(R.id.clOrderStat, 14);
        sViewsWithIds.put(R.id.tvIncome, 15);
        sViewsWithIds.put(R.id.tvAvgIncome, 16);
        sViewsWithIds.put(R.id.tvOrderStat, 17);
        sViewsWithIds.put(R.id.tvInAvgOrder, 18);
        sViewsWithIds.put(R.id.tvTotalDataTag, 19);
        sViewsWithIds.put(R.id.tvTotalData, 20);
        sViewsWithIds.put(R.id.tvReturnTag, 21);
        sViewsWithIds.put(R.id.tvReturnData, 22);
        sViewsWithIds.put(R.id.tvBorrowTag, 23);
        sViewsWithIds.put(R.id.tvBorrowData, 24);
        sViewsWithIds.put(R.id.groupOrderLineTag, 25);
        sViewsWithIds.put(R.id.clSelectedValue, 26);
        sViewsWithIds.put(R.id.tvSelectedTime, 27);
        sViewsWithIds.put(R.id.tvSelectedData1, 28);
        sViewsWithIds.put(R.id.tvSelectedData2, 29);
        sViewsWithIds.put(R.id.tabRevenueAndOrder, 30);
        sViewsWithIds.put(R.id.lineOrder, 31);
        sViewsWithIds.put(R.id.lineChart, 32);
        sViewsWithIds.put(R.id.clDeviceData, 33);
        sViewsWithIds.put(R.id.tvDeviceDataTag, 34);
        sViewsWithIds.put(R.id.tvDeviceDataTime, 35);
        sViewsWithIds.put(R.id.bgDeviceData, 36);
        sViewsWithIds.put(R.id.tvSignDevice, 37);
        sViewsWithIds.put(R.id.tvBindDevice, 38);
        sViewsWithIds.put(R.id.tvOfflineDevice, 39);
        sViewsWithIds.put(R.id.tvSlot, 40);
        sViewsWithIds.put(R.id.tvBattery, 41);
        sViewsWithIds.put(R.id.space, 42);
        sViewsWithIds.put(R.id.llNoData, 43);
        sViewsWithIds.put(R.id.ivNoData, 44);
        sViewsWithIds.put(R.id.tvNoData, 45);
    }
    // views
    @NonNull
    private final NestedScrollView mboundView0;

    public FragmentStoreDetailsDataBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 46 is the slot count: indices 0 to 45, one past the highest value in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    private FragmentStoreDetailsDataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is cast from the slot recorded for its id. For example, bgDeviceData comes
        // from bindings[36], matching R.id.bgDeviceData mapped to 36. The 0 means no observable
        // fields are tracked.
        super(bindingComponent, root, 0
            , (View) bindings[36]
            , (ConstraintLayout) bindings[33]
            , (ConstraintLayout) bindings[10]
            , (ConstraintLayout) bindings[14]
            , (ConstraintLayout) bindings[26]
            , (Group) bindings[25]
            , (MagicIndicator) bindings[13]
            , (ImageView) bindings[44]
            , (LineHorEventChart) bindings[32]
            , (View) bindings[31]
            , (LinearLayout) bindings[43]
            , (Space) bindings[42]
            , (MagicIndicator) bindings[30]
            , (TextView) bindings[16]
            , (TextView) bindings[2]
            , (TextView) bindings[41]
            , (TextView) bindings[9]
            , (TextView) bindings[38]
            , (TextView) bindings[6]
            , (TextView) bindings[24]
            , (TextView) bindings[23]
            , (TextView) bindings[34]
            , (TextView) bindings[35]
            , (TextView) bindings[18]
            , (TextView) bindings[4]
            , (TextView) bindings[15]
            , (TextView) bindings[1]
            , (TextView) bindings[45]
            , (TextView) bindings[39]
            , (TextView) bindings[7]
            , (TextView) bindings[12]
            , (TextView) bindings[17]
            , (TextView) bindings[3]
            , (TextView) bindings[11]
            , (TextView) bindings[22]
            , (TextView) bindings[21]
            , (TextView) bindings[28]
            , (TextView) bindings[29]
            , (TextView) bindings[27]
            , (TextView) bindings[37]
            , (TextView) bindings[5]
            , (TextView) bindings[40]
            , (TextView) bindings[8]
            , (TextView) bindings[20]
            , (TextView) bindings[19]
            );
        this.mboundView0 = (NestedScrollView) bindings[0];
        // The root and the nine number views (slots 1 to 9) were found by tag, and their tags are
        // cleared here once they are captured.
        this.mboundView0.setTag(null);
        this.tvAvgIncomeNum.setTag(null);
        this.tvBatteryNum.setTag(null);
        this.tvBindDeviceNum.setTag(null);
        this.tvInAvgOrderNum.setTag(null);
        this.tvIncomeNum.setTag(null);
        this.tvOfflineDeviceNum.setTag(null);
        this.tvOrderStatNum.setTag(null);
        this.tvSignDeviceNum.setTag(null);
        this.tvSlotNum.setTag(null);
        // Stores this binding on the root so DataBindingUtil can later return it for that view.
        setRootTag(root);
        // Marks the binding dirty so the first executeBindings applies the fonts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x1 is the only flag this class uses and it
                // covers every binding.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for later instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
            // Ignores both arguments, stores nothing and returns true for every id.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a rebind requested while the updates below
            // run sets the flag again and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 0x1 is checked; it is set by every invalidateAll, and therefore on the first
        // pass after construction.
        if ((dirtyFlags & 0x1L) != 0) {

                // Applies setDinFont with true to the nine number TextViews only, the same views
                // whose tags the constructor cleared; their label views keep the font set in the
                // layout.
                ViewBindingsKt.setDinFont(this.tvAvgIncomeNum, true);
                ViewBindingsKt.setDinFont(this.tvBatteryNum, true);
                ViewBindingsKt.setDinFont(this.tvBindDeviceNum, true);
                ViewBindingsKt.setDinFont(this.tvInAvgOrderNum, true);
                ViewBindingsKt.setDinFont(this.tvIncomeNum, true);
                ViewBindingsKt.setDinFont(this.tvOfflineDeviceNum, true);
                ViewBindingsKt.setDinFont(this.tvOrderStatNum, true);
                ViewBindingsKt.setDinFont(this.tvSignDeviceNum, true);
                ViewBindingsKt.setDinFont(this.tvSlotNum, true);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
