/*
 * Declares typed, final references to the clRoot ConstraintLayout and the tvContent, tvTime and
 * tvVisitName TextViews of the shop visit record layout, with static inflate and bind entry
 * points. The overloads share one path: those without a component take the default one. All of
 * them end in DataBindingUtil or ViewDataBinding with R.layout.item_shop_visit_record, and the
 * result is cast to this type.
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
 * Binding for item_shop_visit_record.xml.
 */
public abstract class ItemShopVisitRecordBinding extends ViewDataBinding {
  /**
   * clRoot is the layout's root view itself, the same view that ItemShopVisitRecordBindingImpl
   * gets from slot 0 and tags as root.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvVisitName;

  /**
   * Three TextViews share one type, so their order here must match what the subclass passes.
   */
  protected ItemShopVisitRecordBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clRoot, TextView tvContent, TextView tvTime, TextView tvVisitName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.tvVisitName = tvVisitName;
  }

  @NonNull
  public static ItemShopVisitRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemShopVisitRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When root is null, attachToRoot has no parent to attach to and the view comes back detached.
    return (ItemShopVisitRecordBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_shop_visit_record, root, attachToRoot, component);
  }

  @NonNull
  public static ItemShopVisitRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemShopVisitRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ItemShopVisitRecordBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_shop_visit_record, null, false, component);
  }

  public static ItemShopVisitRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemShopVisitRecordBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Reuses an already inflated view of this layout; a view that is already bound gets its
    // binding back.
    return (ItemShopVisitRecordBinding)bind(component, view, R.layout.item_shop_visit_record);
  }
}
