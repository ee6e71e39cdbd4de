/*
 * Gives typed access to the one id'd TextView of the item_duration layout, with static factories
 * that inflate the layout or bind to an existing tree from it. Overloads lacking a component
 * argument delegate with DataBindingUtil.getDefaultComponent(), and all of them cast the library's
 * result to this type.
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

import com.renvodex.R;

/**
 * Binding for item_duration.xml.
 */
public abstract class ItemDurationBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvDurationFilter;

  /**
   * Called from the subclass with the TextView it found at slot 1 of its bindings array; the field
   * is final afterwards.
   */
  protected ItemDurationBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView tvDurationFilter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDurationFilter = tvDurationFilter;
  }

  @NonNull
  public static ItemDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated tree is added to root or only uses root for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ItemDurationBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_duration, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates without a parent, so the result is unattached.
    return (ItemDurationBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_duration, null, false, component);
  }

  public static ItemDurationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemDurationBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The layout id given here selects which binding is built for view.
    return (ItemDurationBinding)bind(component, view, R.layout.item_duration);
  }
}
