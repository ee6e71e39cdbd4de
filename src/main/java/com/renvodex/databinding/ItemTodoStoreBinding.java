/*
 * Gives typed access to the item_todo_store layout: it holds its six views as final fields and
 * three bindable strings (navigation text, name and location), whose setters a subclass must
 * supply. The static inflate overloads build the view tree through DataBindingUtil and cast the
 * result to this type. The bind overloads attach to a tree that is already inflated. Overloads
 * without a component use the default component. The getters only read the protected fields, so a
 * new value reaches the screen only after the subclass setter asks for a rebind.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvodex.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public abstract class ItemTodoStoreBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final TagFlowLayout flowLayout;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNavigation;

  /**
   * These fields are written only by the subclass setters, and the getters return the last value
   * set, which is null until a setter runs.
   */
  @Bindable
  protected String mNavigationStr;

  @Bindable
  protected String mName;

  @Bindable
  protected String mLocation;

  /**
   * Stores the view references that the subclass pulls from the inflated tree; _localFieldCount
   * goes to the base class as the number of observable fields it should track.
   */
  protected ItemTodoStoreBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clRoot, TagFlowLayout flowLayout, ImageView ivTag,
      TextView tvLocation, TextView tvName, TextView tvNavigation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.flowLayout = flowLayout;
    this.ivTag = ivTag;
    this.tvLocation = tvLocation;
    this.tvName = tvName;
    this.tvNavigation = tvNavigation;
  }

  /**
   * Abstract so that the subclass, besides storing the value, can mark it dirty and schedule a
   * rebind.
   */
  public abstract void setNavigationStr(@Nullable String navigationStr);

  @Nullable
  public String getNavigationStr() {
    return mNavigationStr;
  }

  public abstract void setName(@Nullable String name);

  @Nullable
  public String getName() {
    return mName;
  }

  public abstract void setLocation(@Nullable String location);

  @Nullable
  public String getLocation() {
    return mLocation;
  }

  @NonNull
  public static ItemTodoStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true the new tree is added to root; the cast holds only because
   * R.layout.item_todo_store produces this binding type.
   */
  @NonNull
  public static ItemTodoStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ItemTodoStoreBinding)DataBindingUtil.inflate(inflater, R.layout.item_todo_store, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTodoStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * to a container itself.
   */
  @NonNull
  public static ItemTodoStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ItemTodoStoreBinding)DataBindingUtil.inflate(inflater, R.layout.item_todo_store, null, false, component);
  }

  public static ItemTodoStoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an inflated item_todo_store layout, or the cast to this type does
   * not hold.
   */
  public static ItemTodoStoreBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ItemTodoStoreBinding)bind(component, view, R.layout.item_todo_store);
  }
}
