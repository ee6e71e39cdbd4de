/*
 * Exposes the list and three text views of the item_time_filter layout as final fields, with
 * static factories that inflate that layout or wrap an existing view of it. Shorter overloads add
 * DataBindingUtil.getDefaultComponent() and delegate. All paths resolve the binding by
 * R.layout.item_time_filter and cast it to this type.
 */
package com.renvodex.databinding;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvodex.R;

/**
 * Binding for item_time_filter.xml.
 */
public abstract class ItemTimeFilterBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvTime;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters are in alphabetical field order, not view order: rvTime, tvEndTime, tvStartTime,
   * tvTitle. Subclasses must match this order.
   */
  protected ItemTimeFilterBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RecyclerView rvTime, TextView tvEndTime, TextView tvStartTime, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvTime = rvTime;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemTimeFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTimeFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When attachToRoot is false, root only provides layout params; when true, the inflated view
    // is added to it.
    return (ItemTimeFilterBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_time_filter, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTimeFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTimeFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates without a parent, so the result carries no container layout params until it is
    // added somewhere.
    return (ItemTimeFilterBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_time_filter, null, false, component);
  }

  public static ItemTimeFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemTimeFilterBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view is expected to come from item_time_filter, since the binding is looked up by that
    // layout id.
    return (ItemTimeFilterBinding)bind(component, view, R.layout.item_time_filter);
  }
}
