/*
 * Gives typed access to the item_mine_stats layout's ConstraintLayout root clRoot and its
 * TextViews tvStatsCount and tvStatsName. Every inflate overload ends in DataBindingUtil.inflate
 * with R.layout.item_mine_stats, and every bind overload ends in the base bind with that id. The
 * library then builds the subclass that locates the views and hands them to the protected
 * constructor. Overloads without a component substitute DataBindingUtil.getDefaultComponent().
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
 * Binding for item_mine_stats.xml.
 */
public abstract class ItemMineStatsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final TextView tvStatsCount;

  @NonNull
  public final TextView tvStatsName;

  /**
   * tvStatsCount and tvStatsName are both TextView, so a swapped argument order compiles and
   * crosses the count and name fields.
   */
  protected ItemMineStatsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clRoot, TextView tvStatsCount, TextView tvStatsName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.tvStatsCount = tvStatsCount;
    this.tvStatsName = tvStatsName;
  }

  @NonNull
  public static ItemMineStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMineStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true the new view is added to root; with false, root only supplies layout
    // parameters.
    return (ItemMineStatsBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_mine_stats, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMineStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMineStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and no attach, so the caller must add the returned root view itself.
    return (ItemMineStatsBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_mine_stats, null, false, component);
  }

  public static ItemMineStatsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemMineStatsBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast relies on the library mapping R.layout.item_mine_stats to a subclass of this type.
    return (ItemMineStatsBinding)bind(component, view, R.layout.item_mine_stats);
  }
}
