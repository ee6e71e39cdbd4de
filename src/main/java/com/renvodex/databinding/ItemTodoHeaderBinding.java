/*
 * Exposes the single RecyclerView of the item_todo_header layout and offers static factories to
 * inflate that layout or wrap an already inflated view. The short overloads supply
 * DataBindingUtil.getDefaultComponent() and delegate. Every path fetches the binding by
 * R.layout.item_todo_header and casts it to this type.
 */
package com.renvodex.databinding;

import android.support.v7.widget.RecyclerView;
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
 * Binding for item_todo_header.xml.
 */
public abstract class ItemTodoHeaderBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvHeader;

  /**
   * The rvHeader reference is final, so it stays the same view for as long as the binding exists.
   */
  protected ItemTodoHeaderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RecyclerView rvHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvHeader = rvHeader;
  }

  @NonNull
  public static ItemTodoHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTodoHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot decides whether the inflated view is added to root or root merely lends its
    // layout params.
    return (ItemTodoHeaderBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_todo_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTodoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTodoHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ItemTodoHeaderBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_todo_header, null, false, component);
  }

  public static ItemTodoHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemTodoHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Looks up the binding by layout id, so the view should have been inflated from
    // item_todo_header.
    return (ItemTodoHeaderBinding)bind(component, view, R.layout.item_todo_header);
  }
}
