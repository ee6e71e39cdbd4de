/*
 * Declares typed, final references to the formDivider view and the formRow LinearLayout of the
 * form row layout, plus static inflate and bind entry points. All overloads resolve to
 * R.layout.item_rank_content_form_row and substitute the default DataBindingComponent when none is
 * given. They cast the library's ViewDataBinding result to this type, and that cast throws if the
 * layout is bound to another class.
 */
package com.renvodex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvodex.R;

/**
 * Binding for item_rank_content_form_row.xml.
 */
public abstract class ItemRankContentFormRowBinding extends ViewDataBinding {
  @NonNull
  public final View formDivider;

  @NonNull
  public final LinearLayout formRow;

  /**
   * The two views arrive already found and cast by the subclass; this constructor only stores
   * them.
   */
  protected ItemRankContentFormRowBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, View formDivider, LinearLayout formRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.formDivider = formDivider;
    this.formRow = formRow;
  }

  @NonNull
  public static ItemRankContentFormRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which stays null unless the app sets one through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemRankContentFormRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ItemRankContentFormRowBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_rank_content_form_row, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRankContentFormRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemRankContentFormRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Same as the three-argument form with a null parent and attachToRoot false.
    return (ItemRankContentFormRowBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_rank_content_form_row, null, false, component);
  }

  public static ItemRankContentFormRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemRankContentFormRowBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Wraps a view already inflated from this layout rather than inflating a new one.
    return (ItemRankContentFormRowBinding)bind(component, view, R.layout.item_rank_content_form_row);
  }
}
