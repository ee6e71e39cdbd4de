/*
 * Supplies the static ways to get this binding type for item_data_center_asset, holds its two
 * TextViews, and declares two bindable strings, title and value. Callers set the strings through
 * the abstract setters, which the implementation turns into dirty bits and a rebind that copies
 * the strings into the views. The getters return whatever was last stored, without touching the
 * views. The component-less inflate and bind overloads fill in DataBindingUtil's default component
 * and delegate.
 */
package com.renvodex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvodex.R;

/**
 * Binding for item_data_center_asset.xml.
 */
public abstract class ItemDataCenterAssetBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvValue;

  /**
   * Written only by the implementation's setTitle; it is null until set, and executeBindings
   * passes it as is to tvTitle.
   */
  @Bindable
  protected String mTitle;

  /**
   * Written only by the implementation's setValue; it is null until set, and it is shown in
   * tvValue on the next pass.
   */
  @Bindable
  protected String mValue;

  protected ItemDataCenterAssetBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView tvTitle, TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
  }

  /**
   * The implementation stores the string, marks it dirty and schedules a rebind, so the text
   * changes on the next pass rather than at once.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    // Returns the stored string, which may differ from tvTitle's text until the pending pass runs.
    return mTitle;
  }

  public abstract void setValue(@Nullable String value);

  @Nullable
  public String getValue() {
    // Returns the last value set, or null if none has been set.
    return mValue;
  }

  @NonNull
  public static ItemDataCenterAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDataCenterAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot true with a non-null root adds the view to root; root also supplies the layout
    // params.
    return (ItemDataCenterAssetBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_data_center_asset, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDataCenterAssetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDataCenterAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Returns a detached view; the caller must add it to a container.
    return (ItemDataCenterAssetBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_data_center_asset, null, false, component);
  }

  public static ItemDataCenterAssetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemDataCenterAssetBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must come from this layout; the result is cast to this type.
    return (ItemDataCenterAssetBinding)bind(component, view, R.layout.item_data_center_asset);
  }
}
