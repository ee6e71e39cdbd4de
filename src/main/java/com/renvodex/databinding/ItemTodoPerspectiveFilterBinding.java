/*
 * Exposes the root ConstraintLayout and title TextView of item_todo_perspective_filter as final
 * fields, along with static factories that inflate the layout or wrap a view already inflated from
 * it. Overloads without a component fill in DataBindingUtil.getDefaultComponent() and delegate.
 * Each path resolves the binding by R.layout.item_todo_perspective_filter and casts the result to
 * this type.
 */
package com.renvodex.databinding;

import android.support.constraint.ConstraintLayout;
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
 * Binding for item_todo_perspective_filter.xml.
 */
public abstract class ItemTodoPerspectiveFilterBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final TextView tvTitle;

  /**
   * Subclasses pass clRoot first and tvTitle second; both references are final.
   */
  protected ItemTodoPerspectiveFilterBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clRoot, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemTodoPerspectiveFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTodoPerspectiveFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // If attachToRoot is true the view is added to root; otherwise root, when non-null, only
    // supplies layout params.
    return (ItemTodoPerspectiveFilterBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_todo_perspective_filter, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTodoPerspectiveFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTodoPerspectiveFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflating with a null parent and attachToRoot false leaves the root without container layout
    // params.
    return (ItemTodoPerspectiveFilterBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_todo_perspective_filter, null, false, component);
  }

  public static ItemTodoPerspectiveFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemTodoPerspectiveFilterBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must come from item_todo_perspective_filter, since the binding is chosen by that
    // layout id.
    return (ItemTodoPerspectiveFilterBinding)bind(component, view, R.layout.item_todo_perspective_filter);
  }
}
