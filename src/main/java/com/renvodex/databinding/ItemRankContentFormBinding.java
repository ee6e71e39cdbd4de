/*
 * Declares typed, final references to the four cell TextViews and the RadiusConstraintLayout group
 * of the rank form cell layout, plus static entry points to obtain a binding. Each inflate
 * overload ends in DataBindingUtil.inflate with R.layout.item_rank_content_form and each bind
 * overload in ViewDataBinding.bind. Overloads without a component use the default
 * DataBindingComponent, and the result is cast to this type.
 */
package com.renvodex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrarix.baselib.view.RadiusConstraintLayout;
import com.renvodex.R;

/**
 * Binding for item_rank_content_form.xml.
 */
public abstract class ItemRankContentFormBinding extends ViewDataBinding {
  @NonNull
  public final TextView formCellFourTv;

  @NonNull
  public final TextView formCellOneTv;

  @NonNull
  public final TextView formCellThreeTv;

  @NonNull
  public final TextView formCellTwoTv;

  @NonNull
  public final RadiusConstraintLayout rankFormCellGroup;

  /**
   * Subclasses must pass the four TextViews in this parameter order; the compiler cannot catch two
   * of them swapped, which would bind the wrong cell.
   */
  protected ItemRankContentFormBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView formCellFourTv, TextView formCellOneTv, TextView formCellThreeTv, TextView formCellTwoTv, RadiusConstraintLayout rankFormCellGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.formCellFourTv = formCellFourTv;
    this.formCellOneTv = formCellOneTv;
    this.formCellThreeTv = formCellThreeTv;
    this.formCellTwoTv = formCellTwoTv;
    this.rankFormCellGroup = rankFormCellGroup;
  }

  @NonNull
  public static ItemRankContentFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemRankContentFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When attachToRoot is false, root only supplies layout params for the inflated view.
    return (ItemRankContentFormBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_rank_content_form, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRankContentFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemRankContentFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent is given, so the view comes back detached and without parent layout params.
    return (ItemRankContentFormBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_rank_content_form, null, false, component);
  }

  public static ItemRankContentFormBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemRankContentFormBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Binds a view already inflated from this layout; a view that already carries a binding gets
    // that binding back.
    return (ItemRankContentFormBinding)bind(component, view, R.layout.item_rank_content_form);
  }
}
