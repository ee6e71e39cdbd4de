/*
 * Provides static inflate and bind entry points for the store duration filter layout, which
 * exposes no views as fields. Every overload resolves to R.layout.item_store_duration_filter and
 * uses the default DataBindingComponent when none is given. The library's ViewDataBinding result
 * is cast to this type, and callers reach the layout only through getRoot.
 */
package com.renvodex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvodex.R;

/**
 * Binding for item_store_duration_filter.xml.
 */
public abstract class ItemStoreDurationFilterBinding extends ViewDataBinding {
  /**
   * Only the root and the local field count reach the superclass; there are no view fields to
   * store.
   */
  protected ItemStoreDurationFilterBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemStoreDurationFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemStoreDurationFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, root only contributes layout params.
    return (ItemStoreDurationFilterBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_store_duration_filter, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStoreDurationFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemStoreDurationFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflated detached, with no parent layout params.
    return (ItemStoreDurationFilterBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_store_duration_filter, null, false, component);
  }

  public static ItemStoreDurationFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemStoreDurationFilterBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Wraps an existing view of this layout; a view that is already bound returns its binding.
    return (ItemStoreDurationFilterBinding)bind(component, view, R.layout.item_store_duration_filter);
  }
}
