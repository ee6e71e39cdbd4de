/*
 * Wraps the item_store_tag layout, whose only exposed view is ivTag, and supplies static factories
 * that inflate the layout or attach to an existing view. All overloads funnel into DataBindingUtil
 * or ViewDataBinding.bind with R.layout.item_store_tag and cast the result to this type. The
 * shorter overloads just supply the default binding component.
 */
package com.renvodex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvodex.R;

/**
 * Binding for item_store_tag.xml.
 */
public abstract class ItemStoreTagBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivTag;

  protected ItemStoreTagBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivTag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTag = ivTag;
  }

  @NonNull
  public static ItemStoreTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemStoreTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When attachToRoot is true, the inflated views are added to root. With attachToRoot false,
    // root only supplies layout parameters.
    return (ItemStoreTagBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_store_tag, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStoreTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemStoreTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ItemStoreTagBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_store_tag, null, false, component);
  }

  public static ItemStoreTagBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemStoreTagBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an item_store_tag layout, because the cast assumes the library
    // returns the binding for that layout id.
    return (ItemStoreTagBinding)bind(component, view, R.layout.item_store_tag);
  }
}
