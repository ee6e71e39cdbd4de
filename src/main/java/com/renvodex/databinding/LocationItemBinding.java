/*
 * Gives typed access to the five views of the location_item layout: address, distance, status and
 * name texts plus a selection image. The static inflate overloads inflate that layout through
 * DataBindingUtil and cast the result to this type, while bind wraps a view that is already
 * inflated. Overloads without a component fall back to the default binding component. The view
 * fields are set once, by the constructor, which the generated implementation calls with the views
 * it found in the layout.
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
 * Binding for location_item.xml.
 */
public abstract class LocationItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView address;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView locationStatus;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView selectStatus;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the implementation
   * passes 0.
   */
  protected LocationItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView address, TextView distance, TextView locationStatus, TextView name, ImageView selectStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.distance = distance;
    this.locationStatus = locationStatus;
    this.name = name;
    this.selectStatus = selectStatus;
  }

  @NonNull
  public static LocationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LocationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (LocationItemBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.location_item, root, attachToRoot, component);
  }

  @NonNull
  public static LocationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LocationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With no parent and attachToRoot false, the returned root stays detached for the caller to
    // add.
    return (LocationItemBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.location_item, null, false, component);
  }

  public static LocationItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LocationItemBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view is expected to be the root of an inflated location_item layout, since that layout
    // id is passed along.
    return (LocationItemBinding)bind(component, view, R.layout.location_item);
  }
}
