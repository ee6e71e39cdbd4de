/*
 * Gives typed access to the ten views of the item_todo_work_order layout as final fields: the
 * root, a FlexTagLayoutStartWithText, a store tag image and seven TextViews. It has no bindable
 * variables. Subclasses supply the views through the constructor. The factories inflate the layout
 * through DataBindingUtil or attach to a tree that is already inflated, using the default
 * component when none is given. Code holding the binding sets all content through the fields.
 */
package com.renvodex.databinding;

import android.support.constraint.ConstraintLayout;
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
import com.renvodex.view.FlexTagLayoutStartWithText;

public abstract class ItemTodoWorkOrderBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final FlexTagLayoutStartWithText flexTagLayout;

  @NonNull
  public final ImageView ivStoreTag;

  @NonNull
  public final TextView tvBelong;

  @NonNull
  public final TextView tvBelongTag;

  @NonNull
  public final TextView tvNavigation;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvStoreName;

  @NonNull
  public final TextView tvStoreNameTag;

  @NonNull
  public final TextView tvTitle;

  /**
   * The views arrive in this parameter order, which differs from their slot order in the bindings
   * array, so a subclass must match each parameter by type and name.
   */
  protected ItemTodoWorkOrderBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clRoot, FlexTagLayoutStartWithText flexTagLayout,
      ImageView ivStoreTag, TextView tvBelong, TextView tvBelongTag, TextView tvNavigation,
      TextView tvStatus, TextView tvStoreName, TextView tvStoreNameTag, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.flexTagLayout = flexTagLayout;
    this.ivStoreTag = ivStoreTag;
    this.tvBelong = tvBelong;
    this.tvBelongTag = tvBelongTag;
    this.tvNavigation = tvNavigation;
    this.tvStatus = tvStatus;
    this.tvStoreName = tvStoreName;
    this.tvStoreNameTag = tvStoreNameTag;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemTodoWorkOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only because R.layout.item_todo_work_order produces this binding type; when
   * attachToRoot is true the tree is added to root.
   */
  @NonNull
  public static ItemTodoWorkOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ItemTodoWorkOrderBinding)DataBindingUtil.inflate(inflater, R.layout.item_todo_work_order, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTodoWorkOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * to a container itself.
   */
  @NonNull
  public static ItemTodoWorkOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ItemTodoWorkOrderBinding)DataBindingUtil.inflate(inflater, R.layout.item_todo_work_order, null, false, component);
  }

  public static ItemTodoWorkOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an inflated item_todo_work_order layout, or the cast to this type
   * does not hold.
   */
  public static ItemTodoWorkOrderBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ItemTodoWorkOrderBinding)bind(component, view, R.layout.item_todo_work_order);
  }
}
