/*
 * Gives typed access to the views of the item_mine_assets layout: the ConstraintLayout root
 * clRoot, the View line and the TextViews tvAssetsCount and tvAssetsName. Each inflate overload
 * ends in DataBindingUtil.inflate with R.layout.item_mine_assets, and each bind overload ends in
 * the base bind with the same id. The library then builds the matching subclass, which finds the
 * views and passes them to the protected constructor. Overloads without a component fill in
 * DataBindingUtil.getDefaultComponent().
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
 * Binding for item_mine_assets.xml.
 */
public abstract class ItemMineAssetsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvAssetsCount;

  @NonNull
  public final TextView tvAssetsName;

  /**
   * The fields are final, so the views stay fixed for the life of the binding. Arguments must come
   * in this exact order: tvAssetsCount and tvAssetsName are both TextView, so swapping them still
   * compiles.
   */
  protected ItemMineAssetsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clRoot, View line, TextView tvAssetsCount, TextView tvAssetsName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.line = line;
    this.tvAssetsCount = tvAssetsCount;
    this.tvAssetsName = tvAssetsName;
  }

  @NonNull
  public static ItemMineAssetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMineAssetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast holds because the library maps this layout id to a subclass of this type; any other
    // layout's binding would throw ClassCastException here.
    return (ItemMineAssetsBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_mine_assets, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMineAssetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMineAssetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Passes no parent and attachToRoot false, so the view gets no parent layout parameters and is
    // left unattached for the caller to place.
    return (ItemMineAssetsBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_mine_assets, null, false, component);
  }

  public static ItemMineAssetsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemMineAssetsBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemMineAssetsBinding)bind(component, view, R.layout.item_mine_assets);
  }
}
