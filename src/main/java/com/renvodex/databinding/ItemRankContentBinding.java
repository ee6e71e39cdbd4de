/*
 * Gives typed access to the item_rank_content layout's View contentDivider,
 * RankFormFirstColumnView formFirstColumn and LinearLayout rowGroup. Every inflate overload ends
 * in DataBindingUtil.inflate with R.layout.item_rank_content, and every bind overload ends in the
 * base bind with the same id. The library then creates the matching subclass, which passes the
 * views it finds to the protected constructor. Overloads without a component take
 * DataBindingUtil.getDefaultComponent().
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
import com.syvinia.view.visit.RankFormFirstColumnView;

/**
 * Binding for item_rank_content.xml.
 */
public abstract class ItemRankContentBinding extends ViewDataBinding {
  @NonNull
  public final View contentDivider;

  @NonNull
  public final RankFormFirstColumnView formFirstColumn;

  @NonNull
  public final LinearLayout rowGroup;

  /**
   * contentDivider is typed as a plain View, so any view fits it and a misplaced argument in that
   * position still compiles.
   */
  protected ItemRankContentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, View contentDivider, RankFormFirstColumnView formFirstColumn, LinearLayout rowGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentDivider = contentDivider;
    this.formFirstColumn = formFirstColumn;
    this.rowGroup = rowGroup;
  }

  @NonNull
  public static ItemRankContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemRankContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot true adds the view to root; false uses root only for layout parameters.
    return (ItemRankContentBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_rank_content, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRankContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemRankContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent and no attach, so the returned root view is left for the caller to place.
    return (ItemRankContentBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_rank_content, null, false, component);
  }

  public static ItemRankContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemRankContentBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Casts the base bind result to this type, which relies on the layout id mapping to a subclass
    // of it.
    return (ItemRankContentBinding)bind(component, view, R.layout.item_rank_content);
  }
}
