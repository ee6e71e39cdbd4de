/*
 * Gives typed access to the views of item_header_tips and holds two bindable strings, countStr and
 * title, whose setters are abstract and supplied by a subclass. Getters return the last stored
 * value straight from the protected fields, which only the subclass setters write. Static
 * factories inflate the layout or bind to an existing tree, passing
 * DataBindingUtil.getDefaultComponent() when no component is given, and cast the result to this
 * type.
 */
package com.renvodex.databinding;

import android.support.constraint.ConstraintLayout;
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
 * Binding for item_header_tips.xml.
 */
public abstract class ItemHeaderTipsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTitle;

  /**
   * Last value passed to setCountStr; null until set.
   */
  @Bindable
  protected String mCountStr;

  @Bindable
  protected String mTitle;

  /**
   * Only the view fields are set here; the two strings stay null until the setters run.
   */
  protected ItemHeaderTipsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clRoot, View divider, TextView tvCount, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.divider = divider;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
  }

  /**
   * The subclass stores the value and schedules a rebind of tvCount.
   */
  public abstract void setCountStr(@Nullable String countStr);

  @Nullable
  public String getCountStr() {
    return mCountStr;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ItemHeaderTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the tree joins root or only borrows its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHeaderTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ItemHeaderTipsBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_header_tips, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHeaderTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHeaderTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ItemHeaderTipsBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_header_tips, null, false, component);
  }

  public static ItemHeaderTipsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemHeaderTipsBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The layout id chooses the binding built for view.
    return (ItemHeaderTipsBinding)bind(component, view, R.layout.item_header_tips);
  }
}
