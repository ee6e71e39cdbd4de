/*
 * Gives typed access to the six id'd views of item_duration_filter: a title, a RecyclerView, and
 * two EditTexts, each with a TextView beside it. Static factories inflate that layout or bind to
 * an existing tree from it. Each factory passes R.layout.item_duration_filter to DataBindingUtil
 * or ViewDataBinding.bind, supplying DataBindingUtil.getDefaultComponent() when no component is
 * given, and casts the result to this type.
 */
package com.renvodex.databinding;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvodex.R;

/**
 * Binding for item_duration_filter.xml.
 */
public abstract class ItemDurationFilterBinding extends ViewDataBinding {
  /**
   * Filled from bindings[5] by the subclass, the slot sViewsWithIds gives etDurationEnd.
   */
  @NonNull
  public final EditText etDurationEnd;

  @NonNull
  public final EditText etDurationStart;

  @NonNull
  public final RecyclerView rvDuration;

  @NonNull
  public final TextView tvDurationEndTag;

  @NonNull
  public final TextView tvDurationStartTag;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters are in field-name order, not slot order, so the subclass must pass each slot to the
   * matching parameter, e.g. slot 5 first, to etDurationEnd.
   */
  protected ItemDurationFilterBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, EditText etDurationEnd, EditText etDurationStart, RecyclerView rvDuration, TextView tvDurationEndTag, TextView tvDurationStartTag, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etDurationEnd = etDurationEnd;
    this.etDurationStart = etDurationStart;
    this.rvDuration = rvDuration;
    this.tvDurationEndTag = tvDurationEndTag;
    this.tvDurationStartTag = tvDurationStartTag;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemDurationFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new tree to root; false only takes layout parameters from root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDurationFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ItemDurationFilterBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_duration_filter, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDurationFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDurationFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A null parent and attachToRoot false yield a detached tree.
    return (ItemDurationFilterBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_duration_filter, null, false, component);
  }

  public static ItemDurationFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemDurationFilterBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Binds view's existing tree instead of inflating; the layout id tells the library which
    // binding to create.
    return (ItemDurationFilterBinding)bind(component, view, R.layout.item_duration_filter);
  }
}
