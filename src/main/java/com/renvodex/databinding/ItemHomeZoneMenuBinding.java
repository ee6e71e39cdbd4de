/*
 * Gives typed access to the RecyclerView and title TextView of item_home_zone_menu, plus static
 * factories that inflate that layout or bind to an existing tree from it. Overloads without a
 * component supply DataBindingUtil.getDefaultComponent(); all cast the library's result to this
 * type.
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
 * Binding for item_home_zone_menu.xml.
 */
public abstract class ItemHomeZoneMenuBinding extends ViewDataBinding {
  /**
   * Filled from bindings[2] even though it is declared first; the subclass reorders slots to match
   * this constructor.
   */
  @NonNull
  public final RecyclerView menuRv;

  @NonNull
  public final TextView menuTitle;

  /**
   * Parameter order is menuRv then menuTitle, the reverse of their slots 2 and 1.
   */
  protected ItemHomeZoneMenuBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RecyclerView menuRv, TextView menuTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menuRv = menuRv;
    this.menuTitle = menuTitle;
  }

  @NonNull
  public static ItemHomeZoneMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new tree to root; false only borrows root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeZoneMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ItemHomeZoneMenuBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_home_zone_menu, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeZoneMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeZoneMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent is given, so the returned tree is detached.
    return (ItemHomeZoneMenuBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_home_zone_menu, null, false, component);
  }

  public static ItemHomeZoneMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemHomeZoneMenuBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The layout id decides which binding is created for view.
    return (ItemHomeZoneMenuBinding)bind(component, view, R.layout.item_home_zone_menu);
  }
}
