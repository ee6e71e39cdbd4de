/*
 * Gives typed access to the icon and text views of item_home_drawer_menu, with static factories
 * that inflate that layout or bind to an existing tree from it. Factories without a component
 * supply DataBindingUtil.getDefaultComponent(), and all cast the library's result to this type.
 */
package com.renvodex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvodex.R;

/**
 * Binding for item_home_drawer_menu.xml.
 */
public abstract class ItemHomeDrawerMenuBinding extends ViewDataBinding {
  /**
   * Filled from bindings[1], the slot sViewsWithIds assigns to menuIcon.
   */
  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final TextView menuText;

  /**
   * Called only by subclasses; the ImageView and TextView come from slots 1 and 2 of their
   * bindings array.
   */
  protected ItemHomeDrawerMenuBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView menuIcon, TextView menuText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menuIcon = menuIcon;
    this.menuText = menuText;
  }

  @NonNull
  public static ItemHomeDrawerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters for the new tree.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeDrawerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ItemHomeDrawerMenuBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_home_drawer_menu, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeDrawerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeDrawerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates detached, with no parent layout parameters.
    return (ItemHomeDrawerMenuBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_home_drawer_menu, null, false, component);
  }

  public static ItemHomeDrawerMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemHomeDrawerMenuBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // view must belong to an item_home_drawer_menu tree, since that layout id selects the binding
    // built.
    return (ItemHomeDrawerMenuBinding)bind(component, view, R.layout.item_home_drawer_menu);
  }
}
