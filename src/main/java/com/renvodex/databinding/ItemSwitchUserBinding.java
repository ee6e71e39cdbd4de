/*
 * Gives typed access to item_switch_user's root LinearLayout llUser and its tvUserName text view,
 * and provides static inflate and bind factories for that layout. Every factory resolves to
 * DataBindingUtil or ViewDataBinding.bind with R.layout.item_switch_user. The overloads without a
 * component argument fill in the default one.
 */
package com.renvodex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvodex.R;

/**
 * Binding for item_switch_user.xml.
 */
public abstract class ItemSwitchUserBinding extends ViewDataBinding {
  /**
   * llUser is the same view as getRoot(), because the subclass passes slot 0 for it.
   */
  @NonNull
  public final LinearLayout llUser;

  @NonNull
  public final TextView tvUserName;

  protected ItemSwitchUserBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, LinearLayout llUser, TextView tvUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llUser = llUser;
    this.tvUserName = tvUserName;
  }

  @NonNull
  public static ItemSwitchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSwitchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot true adds the inflated row to root. False only uses root for layout parameters.
    return (ItemSwitchUserBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_switch_user, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSwitchUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSwitchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ItemSwitchUserBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_switch_user, null, false, component);
  }

  public static ItemSwitchUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemSwitchUserBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast assumes the view was inflated from item_switch_user; a view from another layout
    // cannot yield this binding type.
    return (ItemSwitchUserBinding)bind(component, view, R.layout.item_switch_user);
  }
}
