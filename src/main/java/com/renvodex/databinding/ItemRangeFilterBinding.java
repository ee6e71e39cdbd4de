/*
 * Gives typed access to the item_range_filter layout's RangeSeekBar rangeSeekBar, from the
 * com.jaygoo.widget library, and its TextViews tvRange and tvTitle; the root is not exposed. Every
 * inflate overload ends in DataBindingUtil.inflate with R.layout.item_range_filter, and every bind
 * overload ends in the base bind with that id. The library's subclass then passes the found views
 * to the protected constructor. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.renvodex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaygoo.widget.RangeSeekBar;
import com.renvodex.R;

/**
 * Binding for item_range_filter.xml.
 */
public abstract class ItemRangeFilterBinding extends ViewDataBinding {
  @NonNull
  public final RangeSeekBar rangeSeekBar;

  @NonNull
  public final TextView tvRange;

  @NonNull
  public final TextView tvTitle;

  /**
   * tvRange and tvTitle share a type, so passing them swapped compiles but crosses the two fields.
   */
  protected ItemRangeFilterBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RangeSeekBar rangeSeekBar, TextView tvRange, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rangeSeekBar = rangeSeekBar;
    this.tvRange = tvRange;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemRangeFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemRangeFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast relies on the library mapping this layout id to a subclass of this type.
    return (ItemRangeFilterBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_range_filter, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRangeFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemRangeFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates detached, with no parent layout parameters.
    return (ItemRangeFilterBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_range_filter, null, false, component);
  }

  public static ItemRangeFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemRangeFilterBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemRangeFilterBinding)bind(component, view, R.layout.item_range_filter);
  }
}
