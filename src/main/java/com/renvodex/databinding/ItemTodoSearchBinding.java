/*
 * Exposes the root ConstraintLayout and name TextView of item_todo_search as final fields, with
 * static factories that inflate the layout or wrap an existing view of it. Overloads lacking a
 * component supply DataBindingUtil.getDefaultComponent() and delegate. All of them resolve the
 * binding by R.layout.item_todo_search and cast it to this type.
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
 * Binding for item_todo_search.xml.
 */
public abstract class ItemTodoSearchBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final TextView tvName;

  /**
   * Subclasses supply clRoot then tvName; neither field can be reassigned afterwards.
   */
  protected ItemTodoSearchBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clRoot, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemTodoSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTodoSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, root contributes only layout params and the caller must add the
    // view.
    return (ItemTodoSearchBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_todo_search, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTodoSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTodoSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Passing a null parent means the inflated root gets no container layout params.
    return (ItemTodoSearchBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_todo_search, null, false, component);
  }

  public static ItemTodoSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemTodoSearchBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view should come from item_todo_search, because the binding is looked up by that layout
    // id.
    return (ItemTodoSearchBinding)bind(component, view, R.layout.item_todo_search);
  }
}
