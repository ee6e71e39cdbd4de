/*
 * Gives typed access to the item_more_custom_filter layout's FlexTagLayout flowTagLayout and
 * TextView tvTitle; the root view is not exposed as a field. Inflate overloads end in
 * DataBindingUtil.inflate with R.layout.item_more_custom_filter, and bind overloads end in the
 * base bind with that id. The library's subclass then passes the found views to the protected
 * constructor. Overloads without a component substitute DataBindingUtil.getDefaultComponent().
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
import com.renvodex.view.FlexTagLayout;

/**
 * Binding for item_more_custom_filter.xml.
 */
public abstract class ItemMoreCustomFilterBinding extends ViewDataBinding {
  @NonNull
  public final FlexTagLayout flowTagLayout;

  @NonNull
  public final TextView tvTitle;

  /**
   * Both fields are final and set once; flowTagLayout comes before tvTitle to match the order in
   * which subclasses pass them.
   */
  protected ItemMoreCustomFilterBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FlexTagLayout flowTagLayout, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flowTagLayout = flowTagLayout;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemMoreCustomFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMoreCustomFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot true adds the view to root; false uses root only for layout parameters.
    return (ItemMoreCustomFilterBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_more_custom_filter, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMoreCustomFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMoreCustomFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and does not attach, so the caller adds the root view itself.
    return (ItemMoreCustomFilterBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_more_custom_filter, null, false, component);
  }

  public static ItemMoreCustomFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemMoreCustomFilterBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemMoreCustomFilterBinding)bind(component, view, R.layout.item_more_custom_filter);
  }
}
