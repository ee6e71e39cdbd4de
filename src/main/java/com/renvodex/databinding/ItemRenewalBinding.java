/*
 * Declares typed, final references to the tvName, tvRenewal and tvTime TextViews of the renewal
 * item layout, with static inflate and bind entry points. Every overload resolves to
 * R.layout.item_renewal and uses the default DataBindingComponent when none is passed. The
 * library's result is then cast to this type.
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
 * Binding for item_renewal.xml.
 */
public abstract class ItemRenewalBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRenewal;

  @NonNull
  public final TextView tvTime;

  /**
   * All three views are TextViews, so a subclass that passes them in the wrong order still
   * compiles but fills the wrong fields.
   */
  protected ItemRenewalBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView tvName, TextView tvRenewal, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
    this.tvRenewal = tvRenewal;
    this.tvTime = tvTime;
  }

  @NonNull
  public static ItemRenewalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemRenewalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // DataBindingUtil returns a ViewDataBinding, which is narrowed here to this type.
    return (ItemRenewalBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_renewal, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRenewalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemRenewalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates without a parent, so the root gets no parent layout params.
    return (ItemRenewalBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_renewal, null, false, component);
  }

  public static ItemRenewalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemRenewalBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Binds an existing renewal item view instead of inflating one.
    return (ItemRenewalBinding)bind(component, view, R.layout.item_renewal);
  }
}
