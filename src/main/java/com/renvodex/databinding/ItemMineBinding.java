/*
 * Gives typed access to the item_mine layout's ConstraintLayout root clRoot and its TextViews
 * tvCount and tvText. Both inflate paths end in DataBindingUtil.inflate with R.layout.item_mine,
 * and both bind paths end in the base bind with that id. The library then creates the subclass
 * that finds the views and fills the final fields through the protected constructor. Variants
 * without a component use DataBindingUtil.getDefaultComponent().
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
 * Binding for item_mine.xml.
 */
public abstract class ItemMineBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvText;

  /**
   * tvCount and tvText share a type, so only the caller keeps their order; swapping them compiles
   * and silently crosses the two labels.
   */
  protected ItemMineBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clRoot, TextView tvCount, TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.tvCount = tvCount;
    this.tvText = tvText;
  }

  @NonNull
  public static ItemMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot true adds the new view to root; false uses root only for layout parameters.
    return (ItemMineBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_mine, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent and attachToRoot false, so the view gets no parent layout parameters and is left
    // unattached.
    return (ItemMineBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_mine, null, false, component);
  }

  public static ItemMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemMineBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemMineBinding)bind(component, view, R.layout.item_mine);
  }
}
