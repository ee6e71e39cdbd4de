/*
 * Declares typed, final references to the topTabTipIv ImageView and the topTabTv
 * SimpleCornerTextView of the rank top layout, with static inflate and bind entry points. Every
 * overload ends in DataBindingUtil or ViewDataBinding with R.layout.item_rank_top and casts the
 * result to this type. Overloads without a component use the default one.
 */
package com.renvodex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrarix.baselib.view.SimpleCornerTextView;
import com.renvodex.R;

/**
 * Binding for item_rank_top.xml.
 */
public abstract class ItemRankTopBinding extends ViewDataBinding {
  @NonNull
  public final ImageView topTabTipIv;

  @NonNull
  public final SimpleCornerTextView topTabTv;

  /**
   * The parameter order is the image view first, then the text view; both are stored unchanged.
   */
  protected ItemRankTopBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView topTabTipIv, SimpleCornerTextView topTabTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topTabTipIv = topTabTipIv;
    this.topTabTv = topTabTv;
  }

  @NonNull
  public static ItemRankTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemRankTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true the inflated view is added to root at once; with false, root is used
    // only for layout params.
    return (ItemRankTopBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_rank_top, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRankTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemRankTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ItemRankTopBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_rank_top, null, false, component);
  }

  public static ItemRankTopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemRankTopBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Returns the binding for an existing view of this layout; a view that is already bound gets
    // its existing binding.
    return (ItemRankTopBinding)bind(component, view, R.layout.item_rank_top);
  }
}
