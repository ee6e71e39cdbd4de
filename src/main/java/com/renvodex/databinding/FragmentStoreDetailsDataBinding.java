/*
 * Gives typed, final access to the views of the fragment_store_details_data layout, along with the
 * static ways to obtain a binding for it. Each inflate overload ends in DataBindingUtil.inflate
 * with that layout id. Each bind overload wraps a view tree that already exists. Overloads without
 * a component pass DataBindingUtil.getDefaultComponent(). The protected constructor hands the
 * component, root and local field count to ViewDataBinding and then stores each view, so a
 * subclass must look the views up and pass them in. Every view field is set once there and never
 * changes.
 */
package com.renvodex.databinding;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvodex.R;
import com.renvodex.view.LineHorEventChart;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Abstract, so only a subclass that supplies the looked-up views can be created; callers get
 * instances through inflate or bind.
 */
public abstract class FragmentStoreDetailsDataBinding extends ViewDataBinding {
    @NonNull
    public final View bgDeviceData;
    @NonNull
    public final ConstraintLayout clDeviceData;
    @NonNull
    public final ConstraintLayout clOrderData;
    @NonNull
    public final ConstraintLayout clOrderStat;
    @NonNull
    public final ConstraintLayout clSelectedValue;
    /**
     * A ConstraintLayout Group, so setting its visibility applies to every view it references in
     * the layout.
     */
    @NonNull
    public final Group groupOrderLineTag;
    /**
     * indicatorRevenueAndOrder and tabRevenueAndOrder are two separate MagicIndicator views with
     * similar names, and each is tied to its own layout id.
     */
    @NonNull
    public final MagicIndicator indicatorRevenueAndOrder;
    @NonNull
    public final ImageView ivNoData;
    /**
     * Typed as LineHorEventChart, so callers can use that class's own methods without a cast.
     */
    @NonNull
    public final LineHorEventChart lineChart;
    @NonNull
    public final View lineOrder;
    @NonNull
    public final LinearLayout llNoData;
    @NonNull
    public final Space space;
    @NonNull
    public final MagicIndicator tabRevenueAndOrder;
    @NonNull
    public final TextView tvAvgIncome;
    @NonNull
    public final TextView tvAvgIncomeNum;
    @NonNull
    public final TextView tvBattery;
    @NonNull
    public final TextView tvBatteryNum;
    @NonNull
    public final TextView tvBindDevice;
    @NonNull
    public final TextView tvBindDeviceNum;
    @NonNull
    public final TextView tvBorrowData;
    @NonNull
    public final TextView tvBorrowTag;
    @NonNull
    public final TextView tvDeviceDataTag;
    @NonNull
    public final TextView tvDeviceDataTime;
    @NonNull
    public final TextView tvInAvgOrder;
    @NonNull
    public final TextView tvInAvgOrderNum;
    @NonNull
    public final TextView tvIncome;
    @NonNull
    public final TextView tvIncomeNum;
    @NonNull
    public final TextView tvNoData;
    @NonNull
    public final TextView tvOfflineDevice;
    @NonNull
    public final TextView tvOfflineDeviceNum;
    @NonNull
    public final TextView tvOrderDes;
    @NonNull
    public final TextView tvOrderStat;
    @NonNull
    public final TextView tvOrderStatNum;
    @NonNull
    public final TextView tvOrderTag;
    @NonNull
    public final TextView tvReturnData;
    @NonNull
    public final TextView tvReturnTag;
    @NonNull
    public final TextView tvSelectedData1;
    @NonNull
    public final TextView tvSelectedData2;
    @NonNull
    public final TextView tvSelectedTime;
    @NonNull
    public final TextView tvSignDevice;
    @NonNull
    public final TextView tvSignDeviceNum;
    @NonNull
    public final TextView tvSlot;
    @NonNull
    public final TextView tvSlotNum;
    @NonNull
    public final TextView tvTotalData;
    @NonNull
    public final TextView tvTotalDataTag;

    /**
     * A subclass passes the views by position, so adding, removing or reordering a parameter
     * changes which view lands in which field for every caller. _localFieldCount is the number of
     * observable fields the subclass tracks.
     */
    protected FragmentStoreDetailsDataBinding(DataBindingComponent _bindingComponent, View _root,
            int _localFieldCount, View bgDeviceData, ConstraintLayout clDeviceData,
            ConstraintLayout clOrderData, ConstraintLayout clOrderStat,
            ConstraintLayout clSelectedValue, Group groupOrderLineTag,
            MagicIndicator indicatorRevenueAndOrder, ImageView ivNoData, LineHorEventChart lineChart,
            View lineOrder, LinearLayout llNoData, Space space, MagicIndicator tabRevenueAndOrder,
            TextView tvAvgIncome, TextView tvAvgIncomeNum, TextView tvBattery,
            TextView tvBatteryNum, TextView tvBindDevice, TextView tvBindDeviceNum,
            TextView tvBorrowData, TextView tvBorrowTag, TextView tvDeviceDataTag,
            TextView tvDeviceDataTime, TextView tvInAvgOrder, TextView tvInAvgOrderNum,
            TextView tvIncome, TextView tvIncomeNum, TextView tvNoData, TextView tvOfflineDevice,
            TextView tvOfflineDeviceNum, TextView tvOrderDes, TextView tvOrderStat,
            TextView tvOrderStatNum, TextView tvOrderTag, TextView tvReturnData,
            TextView tvReturnTag, TextView tvSelectedData1, TextView tvSelectedData2,
            TextView tvSelectedTime, TextView tvSignDevice, TextView tvSignDeviceNum,
            TextView tvSlot, TextView tvSlotNum, TextView tvTotalData, TextView tvTotalDataTag) {
        // Java requires super to run first, so component, root and field count are recorded before
        // any view is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.bgDeviceData = bgDeviceData;
        this.clDeviceData = clDeviceData;
        this.clOrderData = clOrderData;
        this.clOrderStat = clOrderStat;
        this.clSelectedValue = clSelectedValue;
        this.groupOrderLineTag = groupOrderLineTag;
        this.indicatorRevenueAndOrder = indicatorRevenueAndOrder;
        this.ivNoData = ivNoData;
        this.lineChart = lineChart;
        this.lineOrder = lineOrder;
        this.llNoData = llNoData;
        this.space = space;
        this.tabRevenueAndOrder = tabRevenueAndOrder;
        this.tvAvgIncome = tvAvgIncome;
        this.tvAvgIncomeNum = tvAvgIncomeNum;
        this.tvBattery = tvBattery;
        this.tvBatteryNum = tvBatteryNum;
        this.tvBindDevice = tvBindDevice;
        this.tvBindDeviceNum = tvBindDeviceNum;
        this.tvBorrowData = tvBorrowData;
        this.tvBorrowTag = tvBorrowTag;
        this.tvDeviceDataTag = tvDeviceDataTag;
        this.tvDeviceDataTime = tvDeviceDataTime;
        this.tvInAvgOrder = tvInAvgOrder;
        this.tvInAvgOrderNum = tvInAvgOrderNum;
        this.tvIncome = tvIncome;
        this.tvIncomeNum = tvIncomeNum;
        this.tvNoData = tvNoData;
        this.tvOfflineDevice = tvOfflineDevice;
        this.tvOfflineDeviceNum = tvOfflineDeviceNum;
        this.tvOrderDes = tvOrderDes;
        this.tvOrderStat = tvOrderStat;
        this.tvOrderStatNum = tvOrderStatNum;
        this.tvOrderTag = tvOrderTag;
        this.tvReturnData = tvReturnData;
        this.tvReturnTag = tvReturnTag;
        this.tvSelectedData1 = tvSelectedData1;
        this.tvSelectedData2 = tvSelectedData2;
        this.tvSelectedTime = tvSelectedTime;
        this.tvSignDevice = tvSignDevice;
        this.tvSignDeviceNum = tvSignDeviceNum;
        this.tvSlot = tvSlot;
        this.tvSlotNum = tvSlotNum;
        this.tvTotalData = tvTotalData;
        this.tvTotalDataTag = tvTotalDataTag;
    }

    @NonNull
    public static FragmentStoreDetailsDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component, which may be null; the four-argument overload
        // accepts a null component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentStoreDetailsDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // When attachToRoot is true, the new view is added to root; when it is false, root only
        // supplies layout parameters. The cast relies on the binding made for this layout id being
        // of this class.
        return ((FragmentStoreDetailsDataBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_store_details_data, root, attachToRoot, component));
    }

    @NonNull
    public static FragmentStoreDetailsDataBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent, using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentStoreDetailsDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent component) {
        // A null parent with false means the inflated root is neither attached nor given parent
        // layout parameters, so the caller must add it to a container.
        return ((FragmentStoreDetailsDataBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_store_details_data, null, false, component));
    }

    public static FragmentStoreDetailsDataBinding bind(@NonNull View view) {
        // Same as the two-argument bind, but with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentStoreDetailsDataBinding bind(@NonNull View view,
            @Nullable DataBindingComponent component) {
        // Calls ViewDataBinding's static bind with this layout id to wrap a view already inflated
        // from it, instead of inflating again.
        return (FragmentStoreDetailsDataBinding)bind(component, view, R.layout.fragment_store_details_data);
    }
}
