/*
 * Gives typed access to the five views of item_switch_account, including a SimpleCornerTextView,
 * and provides static inflate and bind factories for that layout. The factories differ only in
 * whether they inflate into a parent, inflate detached or wrap an existing view, and in whether
 * they use the default DataBindingUtil component. No variables are declared, so these fields are
 * the only way callers put data into the row.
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

import com.garrarix.baselib.view.SimpleCornerTextView;
import com.renvodex.R;

/**
 * Binding for item_switch_account.xml.
 */
public abstract class ItemSwitchAccountBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icLoginStatus;

  @NonNull
  public final SimpleCornerTextView nowLoginedTv;

  @NonNull
  public final TextView tvJob;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTag;

  /**
   * The root view is not among these parameters, because the subclass keeps it separately. The
   * subclass passes 0 for _localFieldCount because nothing is observed.
   */
  protected ItemSwitchAccountBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView icLoginStatus, SimpleCornerTextView nowLoginedTv, TextView tvJob, TextView tvName, TextView tvTag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icLoginStatus = icLoginStatus;
    this.nowLoginedTv = nowLoginedTv;
    this.tvJob = tvJob;
    this.tvName = tvName;
    this.tvTag = tvTag;
  }

  @NonNull
  public static ItemSwitchAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSwitchAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, root only supplies layout parameters and the row stays unattached.
    return (ItemSwitchAccountBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_switch_account, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSwitchAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSwitchAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ItemSwitchAccountBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_switch_account, null, false, component);
  }

  public static ItemSwitchAccountBinding bind(@NonNull View view) {
    // Wraps a view already inflated from item_switch_account, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemSwitchAccountBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemSwitchAccountBinding)bind(component, view, R.layout.item_switch_account);
  }
}
